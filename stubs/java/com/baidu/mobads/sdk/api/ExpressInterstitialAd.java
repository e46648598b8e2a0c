// Stand-in for the Baidu Mobads ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.LinkedHashMap;

import stubs.ads.AdStandIn;

/** load() fills; shown, the placeholder covers the activity until "×". eCPM level: the fixed AdStandIn.BAIDU_ECPM. */
public class ExpressInterstitialAd {
    private final Context context;
    private final String adPlaceId;
    private ExpressInterstitialListener listener;

    public ExpressInterstitialAd(Context context, String adPlaceId) {
        this.context = context;
        this.adPlaceId = adPlaceId;
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * The app SID is ignored in this stub, while the real SDK uses it to identify the app to its
     * ad service.
     */
    public void setAppSid(String appSid) {
    }

    /**
     * In this stub load() always reports a fill, with no request, where the real SDK can call
     * onAdFailed or onNoAd.
     */
    public void load() {
        AdStandIn.post(() -> {
            if (listener == null) return;
            listener.onADLoaded();
            listener.onAdCacheSuccess();
        });
    }

    public void show() {
        Activity activity = AdStandIn.activityOf(context);
        if (activity == null) {
            AdStandIn.post(() -> {
                if (listener != null) listener.onADExposureFailed();
            });
            return;
        }
        new AdStandIn.Placeholder(activity, "Baidu", adPlaceId, new AdStandIn.Events() {
            @Override
            public void shown() {
                if (listener != null) listener.onADExposed();
            }

            @Override
            public void clicked() {
                if (listener != null) listener.onAdClick();
            }

            @Override
            public void closed() {
                if (listener != null) listener.onAdClose();
            }
        }).showIn(activity);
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
}
