// Stand-in for the Hailiang ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.hailiang.advlib.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import stubs.ads.AdStandIn;

/**
 * An interstitial covers the activity until "×". A splash counts down (AdStandIn.SPLASH_MILLIS) to time-over, "×" skips; a reward video plays for
 * AdStandIn.VIDEO_MILLIS and then rewards. Its eCPM is the fixed AdStandIn.HAILIANG_ECPM: the SDK takes no price.
 */
public class IMultiAdObject {
    private final String adslotID;

    IMultiAdObject(String adslotID) {
        this.adslotID = adslotID;
    }

    public int getECPM() {
        return AdStandIn.HAILIANG_ECPM;
    }

    /**
     * Reports nothing in this stub, and neither does lossNotice; the Hailiang SDK sends the
     * bidding outcome to its ad server.
     */
    public void winNotice(int price) {
    }

    public void lossNotice(int price, String reason, String winner) {
    }

    public void showSplashView(ViewGroup container, SplashEventListener listener) {
        new AdStandIn.Placeholder(container.getContext(), "Hailiang", adslotID, new AdStandIn.Events() {
            private boolean over;

            @Override
            public void shown() {
                listener.onObShow();
            }

            @Override
            public void clicked() {
                listener.onObClicked();
            }

            @Override
            public void completed() {
                over = true;
                listener.onObTimeOver();
            }

            @Override
            public void closed() {
                if (!over) listener.onObSkip();
            }
        }).countdown(AdStandIn.SPLASH_MILLIS).showIn(container);
    }

    /**
     * Rewards are always granted once the countdown ends, and the Bundles are always empty; the
     * Hailiang SDK passes reward details in them.
     */
    public void showRewardVideo(Activity activity, AdRequestParam.ADRewardVideoListener listener) {
        new AdStandIn.Placeholder(activity, "Hailiang", adslotID, new AdStandIn.Events() {
            private boolean ended;

            @Override
            public void shown() {
                listener.onAdShow(new Bundle());
            }

            @Override
            public void clicked() {
                listener.onAdClick(new Bundle());
            }

            @Override
            public void completed() {
                ended = true;
                listener.onVideoComplete(new Bundle());
                listener.onReward(new Bundle());
            }

            @Override
            public void closed() {
                if (!ended) listener.onSkippedVideo(new Bundle());
                listener.onAdClose(new Bundle());
            }
        }).countdown(AdStandIn.VIDEO_MILLIS).showIn(activity);
    }

    public void showInteractionAd(Activity activity, AdRequestParam.ADInteractionListener listener) {
        new AdStandIn.Placeholder(activity, "Hailiang", adslotID, new AdStandIn.Events() {
            @Override
            public void shown() {
                listener.onADExposed();
            }

            @Override
            public void clicked() {
                listener.onAdClick();
            }

            @Override
            public void closed() {
                listener.onAdClose(new Bundle());
            }
        }).showIn(activity);
    }

    /**
     * Empty in this stub, since the placeholder owns no resources; the Hailiang SDK releases the
     * loaded ad here.
     */
    public void destroy() {
    }

    public interface SplashEventListener {
        void onObShow();

        void onObClicked();

        void onObSkip();

        void onObTimeOver();
    }
}
