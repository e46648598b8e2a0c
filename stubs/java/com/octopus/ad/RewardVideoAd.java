// Stand-in for the Octopus ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.octopus.ad;

import android.app.Activity;
import android.content.Context;

import stubs.ads.AdStandIn;

/**
 * The "video" covers the activity for AdStandIn.VIDEO_MILLIS; played to its end it rewards, "×" closes early.
 * Its price is the fixed AdStandIn.OCTOPUS_ECPM.
 */
public class RewardVideoAd {
    private final String adUnitId;
    private final RewardVideoAdListener listener;

    public RewardVideoAd(Context context, String adUnitId, RewardVideoAdListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void openAdInNativeBrowser(boolean open) {
    }

    public void loadAd() {
        AdStandIn.post(() -> {
            listener.onRewardVideoAdLoaded();
            listener.onRewardVideoCached(true);
        });
    }

    public void show(Activity activity) {
        new AdStandIn.Placeholder(activity, "Octopus", adUnitId, new AdStandIn.Events() {
            @Override
            public void shown() {
                listener.onRewardVideoAdShown();
            }

            @Override
            public void clicked() {
                listener.onRewardVideoAdClicked();
            }

            @Override
            public void completed() {
                listener.onRewardVideoAdComplete();
                listener.onRewarded(new RewardItem());
            }

            @Override
            public void closed() {
                listener.onRewardVideoAdClosed();
            }
        }).countdown(AdStandIn.VIDEO_MILLIS).showIn(activity);
    }

    public int getPrice() {
        return AdStandIn.OCTOPUS_ECPM;
    }

    public void sendWinNotice(int price) {
    }

    public void sendLossNotice(int price, String reason, String winner) {
    }

    public void destroy() {
    }
}
