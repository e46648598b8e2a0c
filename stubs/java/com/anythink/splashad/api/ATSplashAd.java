// Stand-in for the TopOn (AnyThink) ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;

import stubs.ads.AdStandIn;

/** loadAd() fills; shown, the placeholder counts down (AdStandIn.SPLASH_MILLIS) and dismisses, "×" skips. */
public class ATSplashAd {
    private final String placementId;
    private final ATSplashAdListener listener;
    private ATAdInfo adInfo;

    /**
     * This stub ignores fetchAdTimeout, unlike the TopOn SDK, which times out a slow load; loadAd
     * here always reports onAdLoaded(false) and never onAdLoadTimeout or onNoAdError.
     */
    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, int fetchAdTimeout) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        AdStandIn.post(() -> {
            adInfo = new ATAdInfo();
            listener.onAdLoaded(false);
        });
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(adInfo);
    }

    public void show(Activity activity, ViewGroup container) {
        ATAdInfo info = adInfo != null ? adInfo : new ATAdInfo();
        new AdStandIn.Placeholder(activity, "TopOn", placementId, new AdStandIn.Events() {
            @Override
            public void shown() {
                listener.onAdShow(info);
            }

            @Override
            public void clicked() {
                listener.onAdClick(info);
            }

            @Override
            public void closed() {
                listener.onAdDismiss(info, new ATSplashAdExtraInfo());
            }
        }).countdown(AdStandIn.SPLASH_MILLIS).showIn(container);
        adInfo = null;
    }
}
