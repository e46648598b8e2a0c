// Stand-in for the TopOn (AnyThink) ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;

import stubs.ads.AdStandIn;

/** load() fills; shown, the placeholder covers the activity until "×". */
public class ATInterstitial {
    private final String placementId;
    private ATInterstitialListener listener;
    private ATAdInfo adInfo;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        AdStandIn.post(() -> {
            adInfo = new ATAdInfo();
            if (listener != null) listener.onInterstitialAdLoaded();
        });
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(adInfo);
    }

    /**
     * Shows a placeholder even when nothing was loaded, unlike the TopOn SDK, which shows only a
     * ready ad; this stub's load() never reports onInterstitialAdLoadFail.
     */
    public void show(Activity activity) {
        ATAdInfo info = adInfo != null ? adInfo : new ATAdInfo();
        adInfo = null;
        new AdStandIn.Placeholder(activity, "TopOn", placementId, new AdStandIn.Events() {
            @Override
            public void shown() {
                if (listener != null) listener.onInterstitialAdShow(info);
            }

            @Override
            public void clicked() {
                if (listener != null) listener.onInterstitialAdClicked(info);
            }

            @Override
            public void closed() {
                if (listener != null) listener.onInterstitialAdClose(info);
            }
        }).showIn(activity);
    }
}
