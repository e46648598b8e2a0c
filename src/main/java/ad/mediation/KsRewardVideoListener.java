/*
 * Handles the "ks" reward video load result for a KsAdHolder, then passes playback events on to
 * the app's VideoAdListener. If the slot's flag in parentSession.timeoutFlags is already set,
 * onError and onRewardVideoAdLoad return early; otherwise they set it and handle the outcome. On
 * success the listener keeps the first ad, checks its eCPM against the stored floor when bidding,
 * and applies the discount. It then attaches the interaction listener and reports success. Reward
 * reporting uses parentSession.loaded to choose between a delayed report at play start and a
 * report at reward verification.
 */
package ad.mediation;

import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;

import java.util.List;

import ads.callback.VideoAdListener;
import ad.core.AdConfig;
import ad.core.AdHelper;
import ad.core.AdLoadCallback;
import ad.core.AdReporter;
import app.text.StringHelper;
import app.ad.AdUtils;

public class KsRewardVideoListener implements KsLoadManager.RewardVideoAdListener {
    public final AdLoadCallback resultCallback;
    public final VideoAdListener eventListener;
    public final Context context;
    public final KsAdHolder parentSession;
    public final String slotId;
    public final String appId;
    public final String posId;

    public KsRewardVideoListener(KsAdHolder ps, String ss, String si, AdLoadCallback rc, Context pc, String sa, VideoAdListener le) {
        parentSession = ps;
        slotId = ss;
        posId = si;
        resultCallback = rc;
        context = pc;
        appId = sa;
        eventListener = le;
    }

    @Override
    public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> list) {

    }

    @Override
    public void onError(int code, String message) {
        // Returns when the slot is already flagged, so an error arriving after the slot has been
        // handled is dropped.
        if (parentSession.timeoutFlags.get(slotId)) return;
        parentSession.timeoutFlags.put(slotId, true);
        parentSession.timeoutSeconds = 0;
        AdReporter.reportError("ks", slotId, posId, code);
        StringHelper.appendAndSave2(new StringBuilder().append("ks-").append(slotId).append("-").append(code).append("---"), message, "reward");
        if (resultCallback != null)
            resultCallback.onError("ks", slotId);
    }

    @Override
    public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
        if (parentSession.timeoutFlags.get(slotId)) return;
        parentSession.timeoutFlags.put(slotId, true);
        // A null or empty list still sets the slot's flag and is reported through onError.
        if (list != null && list.size() > 0) {
            parentSession.rewardVideoAd = list.get(0);
            parentSession.timeoutSeconds = 2;
            // With bidding on, the ad's eCPM must reach the stored bidEcpm floor. Below it, the
            // load is reported as an error; otherwise the ad's eCPM replaces the floor. Without
            // bidding, the stored bidEcpm is kept as the price.
            if (parentSession.bidding) {
                if (parentSession.rewardVideoAd.getECPM() < parentSession.bidEcpm) {
                    AdReporter.reportError("ks", slotId, posId, "bidding-eCpm<后台设定");
                    StringHelper.appendAndSave(new StringBuilder().append("ks-"), slotId, "-bidding-eCpm<后台设定", "reward");
                    if (resultCallback != null)
                        resultCallback.onError("ks", slotId);
                    return;
                } else {
                    parentSession.bidEcpm = parentSession.rewardVideoAd.getECPM();
                }
            }
            // Applies the discount, which is in parts per 10000: a bidEcpm of 1000 with an adPrice
            // of 1000 gives 1000 * 0.9 = 900, truncated to an int. This discounted value is what
            // the reports and onSuccess receive.
            parentSession.bidEcpm = (int) (parentSession.bidEcpm * ((10000 - parentSession.adPrice) / 10000d));
            AdReporter.reportLoaded("ks", parentSession.bidEcpm, parentSession.adPrice, slotId, posId);
            // The interaction listener is attached before onSuccess is called, so it is already in
            // place when the caller goes on to show the ad.
            parentSession.rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    AdReporter.reportClick(context, appId, "ks", slotId, parentSession.bidEcpm, parentSession.adPrice, parentSession.posId, posId);
                    if (eventListener != null)
                        eventListener.onClick();
                }

                @Override
                public void onPageDismiss() {
                    if (eventListener != null)
                        eventListener.onClose();
                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    AdUtils.logDebug("reward", "ks" + code + "---" + extra);
                }

                @Override
                public void onVideoPlayEnd() {
                    // Play end reaches the app as onSkip.
                    if (eventListener != null)
                        eventListener.onSkip();
                }

                @Override
                public void onVideoPlayStart() {
                    AdReporter.reportShow(context, appId, "ks", slotId, parentSession.bidEcpm, parentSession.adPrice, parentSession.posId, posId);
                    if (eventListener != null) {
                        eventListener.onShow();
                        eventListener.onVideoStart();
                    }
                    // When loaded is true, the reward is reported from a background thread one
                    // second after play starts; when it is false, onRewardVerify reports it. Both
                    // paths need a non-empty parentSession.posId, which is the last part of the
                    // digest.
                    if (parentSession.loaded) {
                        if (parentSession.posId != null && !parentSession.posId.equals("")) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException ignored) {
                                    }
                                    long ts = System.currentTimeMillis() / 1000;
                                    // The digest is built from appId, this listener's posId, the
                                    // timestamp in seconds and parentSession.posId, in that order,
                                    // and the report carries the same timestamp.
                                    String str = StringHelper.digestBuilder(new StringBuilder().append(appId).append(posId).append(ts).append(parentSession.posId));
                                    new AdReporter().reportReward(context, ts, appId, parentSession.posId, parentSession.appId, posId, str);
                                }
                            }).start();
                        }
                    }
                }

                @Override
                public void onVideoSkipToEnd(long duration) {
                }

                @Override
                public void onRewardVerify() {
                    if (!parentSession.loaded) {
                        if (parentSession.posId != null && !parentSession.posId.equals("")) {
                            long ts = System.currentTimeMillis() / 1000;
                            String str = StringHelper.digestBuilder(new StringBuilder().append(appId).append(posId).append(ts).append(parentSession.posId));
                            new AdReporter().reportReward(context, ts, appId, parentSession.posId, parentSession.appId, posId, str);
                        }
                    }
                    // The app receives a hash of posId with the sign key whether or not a reward
                    // report was sent.
                    if (eventListener != null)
                        eventListener.onResult(AdHelper.hash(posId + AdConfig.getSignKey()));
                }

                @Override
                public void onExtraRewardVerify(int extraType) {
                }

                @Override
                public void onRewardStepVerify(int taskType, int step) {
                }
            });
            if (resultCallback != null) {
                resultCallback.onSuccess("ks", slotId, parentSession.bidEcpm);
            }
            if (eventListener != null)
                eventListener.onLoad();
        } else {
            // Unlike onError, this path writes no error report or log before notifying the
            // callback.
            if (resultCallback != null)
                resultCallback.onError("ks", slotId);
        }
    }
}
