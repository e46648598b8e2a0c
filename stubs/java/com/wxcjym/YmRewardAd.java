// Stand-in for the wxcjym ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.wxcjym;

import android.app.Activity;

import stubs.ads.AdStandIn;

/** The "video" covers the activity for AdStandIn.VIDEO_MILLIS; played to its end it rewards, "×" skips. */
public class YmRewardAd {
    private final String posId;
    private final YmLoadManager.RewardAdListener listener;

    YmRewardAd(String posId, YmLoadManager.RewardAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void showRewardAd(Activity activity) {
        new AdStandIn.Placeholder(activity, "wxcjym", posId, new AdStandIn.Events() {
            private boolean ended;

            @Override
            public void shown() {
                listener.O(posId, 0);
            }

            @Override
            public void clicked() {
                listener.Q(posId);
            }

            @Override
            public void completed() {
                ended = true;
                listener.P();
                listener.R(0);
            }

            @Override
            public void closed() {
                if (!ended) listener.onAdSkip(posId);
                listener.A();
            }
        }).countdown(AdStandIn.VIDEO_MILLIS).showIn(activity);
    }

    public void destroy() {
    }
}
