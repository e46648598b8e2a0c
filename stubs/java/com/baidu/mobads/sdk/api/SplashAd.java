// Stand-in for the Baidu Mobads ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.LinkedHashMap;

import stubs.ads.AdStandIn;

/**
 * load() fills; shown, the placeholder counts down (AdStandIn.SPLASH_MILLIS) and dismisses, "×" skips. Its eCPM
 * level is the fixed AdStandIn.BAIDU_ECPM: the SDK takes no price.
 */
public class SplashAd {
    private final String adPlaceId;
    private final SplashInteractionListener listener;

    /**
     * The context and request parameters are ignored in this stub, while the real SDK uses them to
     * make its request.
     */
    public SplashAd(Context context, String adPlaceId, RequestParameters parameters, SplashInteractionListener listener) {
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void setAppSid(String appSid) {
    }

    /**
     * In this stub load() always reports a fill, where the real SDK can call onAdFailed.
     */
    public void load() {
        AdStandIn.post(() -> {
            listener.onADLoaded();
            listener.onAdCacheSuccess();
        });
    }

    public void show(ViewGroup container) {
        new AdStandIn.Placeholder(container.getContext(), "Baidu", adPlaceId, new AdStandIn.Events() {
            private boolean ended;

            @Override
            public void shown() {
                listener.onAdPresent();
                listener.onAdExposed();
            }

            @Override
            public void clicked() {
                listener.onAdClick();
            }

            @Override
            public void completed() {
                ended = true;
            }

            @Override
            public void closed() {
                if (!ended) listener.onAdSkip();
                listener.onAdDismissed();
            }
        }).countdown(AdStandIn.SPLASH_MILLIS).showIn(container);
    }

    public String getECPMLevel() {
        return String.valueOf(AdStandIn.BAIDU_ECPM);
    }

    public void biddingSuccess(LinkedHashMap<String, Object> info, BiddingListener listener) {
        AdStandIn.post(() -> listener.onBiddingResult(true, "", new HashMap<>()));
    }

    public void biddingFail(LinkedHashMap<String, Object> info, BiddingListener listener) {
        AdStandIn.post(() -> listener.onBiddingResult(true, "", new HashMap<>()));
    }

    public void destroy() {
    }
}
