// Stand-in for the Kuaishou ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.kwad.sdk.api;

import android.app.Activity;

import com.kwad.sdk.api.model.AdExposureFailedReason;

import stubs.ads.AdStandIn;

/**
 * The "video" covers the activity for AdStandIn.VIDEO_MILLIS; played to its end it rewards, "×" skips.
 * eCPM: the fixed AdStandIn.KS_ECPM.
 */
public class KsRewardVideoAd {
    private final String posId;
    private RewardAdInteractionListener listener;

    KsRewardVideoAd(String posId) {
        this.posId = posId;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        new AdStandIn.Placeholder(activity, "Kuaishou", posId, new AdStandIn.Events() {
            private boolean ended;

            @Override
            public void shown() {
                if (listener != null) listener.onVideoPlayStart();
            }

            @Override
            public void clicked() {
                if (listener != null) listener.onAdClicked();
            }

            @Override
            public void completed() {
                ended = true;
                if (listener == null) return;
                listener.onVideoPlayEnd();
                listener.onRewardVerify();
            }

            @Override
            public void closed() {
                if (listener == null) return;
                // Passes 0 as the play time however long the placeholder was shown; the Kuaishou
                // SDK passes the time actually played.
                if (!ended) listener.onVideoSkipToEnd(0);
                listener.onPageDismiss();
            }
        }).countdown(AdStandIn.VIDEO_MILLIS).showIn(activity);
    }

    public int getECPM() {
        return AdStandIn.KS_ECPM;
    }

    /**
     * Ignored in this stub, as is reportAdExposureFailed; the Kuaishou SDK reports the bid result
     * to its ad server. Step and extra reward callbacks are never fired here.
     */
    public void setBidEcpm(int ecpm, int highestLossEcpm) {
    }

    public void reportAdExposureFailed(int reason, AdExposureFailedReason failedReason) {
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoSkipToEnd(long playDuration);

        void onVideoPlayStart();

        void onRewardVerify();

        void onRewardStepVerify(int taskType, int currentTaskStatus);

        void onExtraRewardVerify(int extraRewardType);
    }
}
