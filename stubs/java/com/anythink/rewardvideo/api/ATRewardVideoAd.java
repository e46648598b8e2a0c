// Stand-in for the TopOn (AnyThink) ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;

import stubs.ads.AdStandIn;

/** The "video" covers the activity for AdStandIn.VIDEO_MILLIS; played to its end it rewards, "×" closes early. */
public class ATRewardVideoAd {
    private final String placementId;
    private ATRewardVideoListener listener;
    private ATAdInfo adInfo;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        AdStandIn.post(() -> {
            adInfo = new ATAdInfo();
            if (listener != null) listener.onRewardedVideoAdLoaded();
        });
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(adInfo);
    }

    /**
     * Shows a placeholder even when nothing was loaded, unlike the TopOn SDK, which shows only a
     * ready ad; this stub never reports onRewardedVideoAdFailed or onRewardedVideoAdPlayFailed.
     */
    public void show(Activity activity) {
        ATAdInfo info = adInfo != null ? adInfo : new ATAdInfo();
        adInfo = null;
        new AdStandIn.Placeholder(activity, "TopOn", placementId, new AdStandIn.Events() {
            @Override
            public void shown() {
                if (listener != null) listener.onRewardedVideoAdPlayStart(info);
            }

            @Override
            public void clicked() {
                if (listener != null) listener.onRewardedVideoAdPlayClicked(info);
            }

            @Override
            public void completed() {
                if (listener == null) return;
                listener.onRewardedVideoAdPlayEnd(info);
                listener.onReward(info);
            }

            @Override
            public void closed() {
                if (listener != null) listener.onRewardedVideoAdClosed(info);
            }
        }).countdown(AdStandIn.VIDEO_MILLIS).showIn(activity);
    }
}
