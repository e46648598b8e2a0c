/*
 * Handles one reward-video request. The first of loaded or failed-to-load sets slot.timedOut
 * through OctopusAdSlot.setTimedOut, and later load callbacks return early. A load checks for an
 * ad, applies the bidding floor held in slot.adType, discounts it by slot.sdkVersionCode and
 * signals loadCallback. A reward report, signed from the app id, unit id, timestamp and
 * slot.adSourceTag, is sent either on show or on reward depending on slot.hasLoaded, and the
 * reward result then goes to the callback.
 */
package ad.mediation;

import android.content.Context;

import com.octopus.ad.RewardItem;
import com.octopus.ad.RewardVideoAdListener;

import ad.core.AdConfig;
import ad.core.AdHelper;
import ad.core.AdLoadCallback;
import ad.core.AdReporter;
import app.ad.AdUtils;
import ads.callback.VideoAdListener;
import app.text.StringHelper;

public class OctopusRewardListener implements RewardVideoAdListener {
    public final OctopusAdSlot slot;
    public final String appId;
    public final String codeId;
    public final String unitId;
    public final Context context;
    public final VideoAdListener callback;
    public final AdLoadCallback loadCallback;

    public OctopusRewardListener(OctopusAdSlot slot, String appId, String unitId, Context context, VideoAdListener callback, String codeId, AdLoadCallback loadCallback) {
        this.slot = slot;
        this.appId = appId;
        this.codeId=codeId;
        this.unitId = unitId;
        this.context = context;
        this.callback = callback;
        this.loadCallback = loadCallback;
    }

    @Override
    public void onRewardVideoAdLoaded() {
        if (slot.timedOut) return;
        OctopusAdSlot.setTimedOut(slot, true);

        // The ad lives on the slot, so a loaded callback without it is treated as a load error.
        if (slot.rewardVideoAd==null) {
            AdReporter.reportError("zy", codeId, unitId, "ad=null");
            StringHelper.appendAndSave(StringHelper.newBuilder("zy-"), codeId, "-ad=null", slot.requestTag);

            // The same value is written on the floor failure below, while the failed-to-load path
            // leaves slot.sourceId unchanged.
            slot.sourceId = "1001";
            if (loadCallback!=null) loadCallback.onError("zy", codeId);
            return;
        }

        if (slot.biddingEnabled) {
            int eCpm = slot.rewardVideoAd.getPrice();
            // Here slot.adType is the floor: a price of 80 against a floor of 100 fails, while 120
            // replaces it.
            if (eCpm < slot.adType) {
                slot.sourceId = "1001";

                AdReporter.reportError("zy", codeId, unitId, "bidding-eCpm<后台设定");
                StringHelper.appendAndSave(StringHelper.newBuilder("zy-"), codeId, "-bidding-eCpm<后台设定", slot.requestTag);
                if (loadCallback!=null) loadCallback.onError("zy", codeId);

                return;
            } else  slot.adType = eCpm;
        }

        // apply the configured discount, given in ten-thousandths
        slot.adType = (int) ((10000 - slot.sdkVersionCode) / 10000.0 * slot.adType);

        // Reported after the discount: sdkVersionCode 1500 turns 120 into (8500/10000.0)*120 =
        // 102.
        AdReporter.reportLoaded("zy", slot.adType, slot.sdkVersionCode, codeId, unitId);

        if (loadCallback!=null) loadCallback.onSuccess("zy", codeId, slot.adType);
    }

    @Override
    public void onRewardVideoAdFailedToLoad(int errCode) {
        if (slot.timedOut) return;
        OctopusAdSlot.setTimedOut(slot, true);

        AdReporter.reportError("zy", codeId, unitId, errCode);
        AdUtils.logDebug(slot.requestTag, StringHelper.newBuilder("zy-").append(codeId).append("-").append(errCode).toString());

        if (loadCallback!=null) loadCallback.onError("zy", codeId);
    }

    @Override
    public void onRewardVideoAdShown() {
        // The show is reported before the callback hears of show and video start.
        AdReporter.reportShow(context, appId, "zy", codeId, slot.adType, slot.sdkVersionCode, slot.adSourceTag, unitId);

        if (callback!=null) {
            callback.onShow();
            callback.onVideoStart();
        }

        // When slot.hasLoaded is true the reward is reported here, on show; onRewarded reports
        // only when it is false, so just one of the two methods sends it.
        if (slot.hasLoaded) {
            if (slot.adSourceTag!=null&&!slot.adSourceTag.equals("")) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The report waits about a second on a separate thread; if that thread
                            // is interrupted, it is sent early.
                            Thread.sleep(1000);
                        } catch (InterruptedException ignored) { }
                        // The timestamp is in seconds and goes into both the signed string and the
                        // report, so the two match.
                        long curTimestamp = System.currentTimeMillis() / 1000;
                        String sign = StringHelper.digestBuilder(new StringBuilder().append(appId).append(unitId).append(curTimestamp).append(slot.adSourceTag));
                        new AdReporter().reportReward(context, curTimestamp, appId, slot.adSourceTag, slot.slotTag, unitId, sign);
                    }
                }).start();
            }
        }
    }

    @Override
    public void onRewardVideoCached(boolean isCached) {
    }

    @Override
    public void onRewardVideoAdClicked() {
        AdReporter.reportClick(context, appId, "zy", codeId, slot.adType, slot.sdkVersionCode, slot.adSourceTag, unitId);

        if (callback!=null) callback.onClick();
    }

    /**
     * Completion is forwarded to the callback as onSkip.
     */
    @Override
    public void onRewardVideoAdComplete() {
        if (callback!=null) callback.onSkip();
    }

    @Override
    public void onRewardVideoAdClosed() {
        if (callback!=null) callback.onClose();
    }

    @Override
    public void onRewarded(RewardItem item) {
        // This mirrors the check in onRewardVideoAdShown: here the report is sent synchronously,
        // and only when slot.hasLoaded is false and the tag is non-empty.
        if (!slot.hasLoaded) {
            if (slot.adSourceTag!=null&&!slot.adSourceTag.equals("")) {
                long curTimestamp = System.currentTimeMillis() / 1000;
                String sign = StringHelper.digestBuilder(new StringBuilder().append(appId).append(unitId).append(curTimestamp).append(slot.adSourceTag));
                new AdReporter().reportReward(context, curTimestamp, appId, slot.adSourceTag, slot.slotTag, unitId, sign);
            }
        }

        // The result is sent on every reward, whether or not a report was made, as a hash of the
        // unit id joined with the sign key.
        if (callback!=null) callback.onResult(AdHelper.hash(unitId+AdConfig.getSignKey()));
    }
}
