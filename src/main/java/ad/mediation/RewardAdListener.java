/*
 * Forwards reward video events to the app's VideoAdListener and reports show, click and reward.
 * loader.serverSideVerify picks the reward report path: when true, onAdShow starts a ReportTask
 * thread; when false, onRewardArrived reports directly. Both paths skip the report when rewardId
 * is null or empty.
 */
package ad.mediation;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import app.text.StringHelper;
import ad.core.AdConfig;
import ad.core.AdHelper;
import ad.core.AdReporter;
import ads.callback.VideoAdListener;

/**
 * 激励视频广告
 */
public class RewardAdListener implements TTRewardVideoAd.RewardAdInteractionListener {

    public final CsjAdLoader loader;
    public final Context context;
    public final String posId;
    public final String slotId;
    public final VideoAdListener listener;

    public RewardAdListener(CsjAdLoader loader, final Context context, final String slotId, final String adTag, final VideoAdListener videoAdListener) {
        this.loader = loader;
        this.context = context;
        this.posId = adTag;
        this.slotId = slotId;
        this.listener = videoAdListener;
    }

    @Override
    public void onAdShow() {
        AdReporter.reportShow(context, slotId, loader.platform, loader.slotKey, loader.price, loader.discount, loader.rewardId, posId);
        if (listener != null) {
            listener.onShow();
            listener.onVideoStart();
        }
        // A separate thread keeps ReportTask's one-second sleep off the caller's thread.
        if (loader.serverSideVerify && loader.rewardId != null && !loader.rewardId.equals("")) {
            new Thread(new ReportTask(this)).start();
        }
    }

    @Override
    public void onAdVideoBarClick() {
        AdReporter.reportClick(context, slotId, loader.platform, loader.slotKey, loader.price, loader.discount, loader.rewardId, posId);
        if (listener != null) {
            listener.onClick();
        }
    }

    @Override
    public void onAdClose() {
        if (listener != null) {
            listener.onClose();
        }
    }

    @Override
    public void onVideoComplete() {
        // Video completion is passed on as onSkip.
        if (listener != null) {
            listener.onSkip();
        }
    }

    @Override
    public void onVideoError() {
    }

    @Override
    public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {

    }

    @Override
    public void onRewardArrived(boolean b, int i, Bundle bundle) {
        // The app result is sent only when the SDK marks the reward valid, on both report paths.
        // Its value is a hash of posId plus the sign key, not the SDK's reward data.
        if (b) {
            if (!loader.serverSideVerify) {
                if (loader.rewardId != null && !loader.rewardId.equals("")) {
                    // Time is taken in whole seconds and used in both the signature and the
                    // report, so the two match.
                    long currentTime = System.currentTimeMillis() / 1000;
                    String sign = StringHelper.digestBuilder(new StringBuilder().append(slotId).append(posId).append(currentTime)
                            .append(loader.rewardId));
                    new AdReporter().reportReward(context, currentTime, slotId, loader.rewardId, loader.extra, posId, sign);
                }
            }
            if (listener != null) {
                listener.onResult(AdHelper.hash(posId + AdConfig.getSignKey()));
            }
        }
    }

    @Override
    public void onSkippedVideo() {

    }
}
