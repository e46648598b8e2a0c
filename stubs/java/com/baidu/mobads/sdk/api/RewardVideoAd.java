// Stand-in for the Baidu Mobads ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.LinkedHashMap;

import stubs.ads.AdStandIn;

/**
 * The "video" covers the activity for AdStandIn.VIDEO_MILLIS; played to its end it rewards, "×" skips. Its eCPM
 * level is the fixed AdStandIn.BAIDU_ECPM.
 */
public class RewardVideoAd {
    private final Context context;
    private final String adPlaceId;
    private final RewardVideoAdListener listener;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void setAppSid(String appSid) {
    }

    public void setDownloadAppConfirmPolicy(int policy) {
    }

    /**
     * In this stub load() always reports a loaded and downloaded video, with no request, where the
     * real SDK can call onAdFailed or onVideoDownloadFailed.
     */
    public void load() {
        AdStandIn.post(() -> {
            listener.onAdLoaded();
            listener.onVideoDownloadSuccess();
        });
    }

    public void show() {
        Activity activity = AdStandIn.activityOf(context);
        if (activity == null) {
            AdStandIn.post(() -> listener.onAdFailed("show needs an Activity context"));
            return;
        }
        new AdStandIn.Placeholder(activity, "Baidu", adPlaceId, new AdStandIn.Events() {
            private boolean ended;

            @Override
            public void shown() {
                listener.onAdShow();
            }

            @Override
            public void clicked() {
                listener.onAdClick();
            }

            @Override
            public void completed() {
                ended = true;
                listener.playCompletion();
                listener.onRewardVerify(true);
            }

            @Override
            public void closed() {
                // A skip always reports half played (0.5) in this stub, not the share actually
                // watched as the real SDK reports.
                if (!ended) listener.onAdSkip(0.5f);
                listener.onAdClose(ended ? 1f : 0.5f);
            }
        }).countdown(AdStandIn.VIDEO_MILLIS).showIn(activity);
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

    public interface RewardVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String reason);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();

        void onAdSkip(float playScale);

        void onRewardVerify(boolean rewardVerify);

        void onAdLoaded();
    }
}
