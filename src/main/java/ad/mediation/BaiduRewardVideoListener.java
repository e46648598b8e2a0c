/*
 * Receives Baidu reward video callbacks for one request and turns them into reports and listener
 * calls. Load success and load failure share the owner's finished flag, so whichever comes first
 * is the one reported. The owner's loaded flag picks where the reward report is sent: from
 * onAdShow when it is set, from onRewardVerify when it is clear.
 */
package ad.mediation;

import android.content.Context;

import com.baidu.mobads.sdk.api.RewardVideoAd;

import ads.callback.VideoAdListener;
import ad.core.AdConfig;
import ad.core.AdHelper;
import ad.core.AdLoadCallback;
import ad.core.AdReporter;
import app.ad.AdUtils;
import app.text.StringHelper;

public class BaiduRewardVideoListener implements RewardVideoAd.RewardVideoAdListener {
    public final BaiduAdHolder owner;
    public final Context context;
    public final String posId;
    public final String adId;
    public final String appId;
    public final VideoAdListener listener;
    public final AdLoadCallback errorCallback;

    public BaiduRewardVideoListener(BaiduAdHolder owner, Context context, String posId, String adId,
                                    String appId, VideoAdListener listener,
                                    AdLoadCallback errorCallback) {
        this.owner = owner;
        this.context = context;
        this.posId = posId;
        this.adId = adId;
        this.appId = appId;
        this.listener = listener;
        this.errorCallback = errorCallback;
    }

    @Override
    public void onAdClick() {
        AdReporter.reportClick(context, posId, "bd", adId,
                owner.ecpm, owner.adPrice, owner.adCode, appId);
        if (listener != null) {
            listener.onClick();
        }
    }

    @Override
    public void onAdClose(float progress) {
        if (listener != null) {
            listener.onClose();
        }
    }

    @Override
    public void onAdFailed(String reason) {
        // Failure and load both check and then set finished, so a failure that arrives after a
        // load, or a load after a failure, is ignored.
        if (owner.finished) return;
        owner.finished = true;
        owner.failReason = "201";
        AdReporter.reportError("bd", adId, appId, reason);
        AdUtils.logDebug(owner.logId,
                StringHelper.newBuilder("bd-").append(adId).append("-").append(reason).toString());
        if (errorCallback != null) {
            errorCallback.onError("bd", adId);
        }
    }

    @Override
    public void onAdLoaded() {
        if (owner.finished) return;
        owner.finished = true;
        // The bid is read as a decimal string. A null or empty level skips the check and keeps the
        // configured ecpm, and a non-numeric one makes parseInt throw NumberFormatException.
        if (owner.biddingEnabled && owner.rewardVideoAd.getECPMLevel() != null
                && !owner.rewardVideoAd.getECPMLevel().equals("")) {
            int price = Integer.parseInt(owner.rewardVideoAd.getECPMLevel());
            // A bid under the configured ecpm becomes an error with failReason "202" instead of a
            // load; for example, a bid of 300 against an ecpm of 500 is rejected.
            if (price < owner.ecpm) {
                owner.failReason = "202";
                AdReporter.reportError("bd", adId, appId, "bidding-eCpm<后台设定");
                StringHelper.appendAndSave(new StringBuilder().append("bd-"), adId,
                        "-bidding-eCpm<后台设定", "reward");
                if (errorCallback != null) {
                    errorCallback.onError("bd", adId);
                }
                return;
            }
            owner.ecpm = price;
        }
        // Worked example for the scaling below: ecpm 500 and adPrice 2000 give (10000 - 2000) /
        // 10000.0 * 500 = 400, truncated to an int, and that value is reported and passed to
        // onSuccess.
        double base = owner.ecpm;
        // keep what is left after the configured share, given in ten-thousandths
        owner.ecpm = (int) ((10000 - owner.adPrice) / 10000.0 * base);
        AdReporter.reportLoaded("bd", owner.ecpm, owner.adPrice, adId, appId);
        if (errorCallback != null) {
            errorCallback.onSuccess("bd", adId, owner.ecpm);
        }
    }

    @Override
    public void onAdShow() {
        AdReporter.reportShow(context, posId, "bd", adId,
                owner.ecpm, owner.adPrice, owner.adCode, appId);
        if (listener != null) {
            listener.onShow();
            listener.onVideoStart();
        }
        // The report waits one second on its own thread, so the callback thread is not held up.
        // Time is in whole seconds, and the sign is a digest of posId, appId, time and adCode
        // joined in that order.
        if (owner.loaded && owner.adCode != null && !owner.adCode.equals("")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException ignored) {
                    }
                    long time = System.currentTimeMillis() / 1000;
                    String sign = StringHelper.digestBuilder(
                            new StringBuilder().append(posId).append(appId)
                                    .append(time).append(owner.adCode));
                    new AdReporter().reportReward(context, time, posId, owner.adCode,
                            owner.logKey, appId, sign);
                }
            }).start();
        }
    }

    @Override
    public void onAdSkip(float progress) {
    }

    @Override
    public void onVideoDownloadSuccess() {
    }

    @Override
    public void onVideoDownloadFailed() {
    }

    @Override
    public void playCompletion() {
        if (listener != null) {
            listener.onSkip();
        }
    }

    @Override
    public void onRewardVerify(boolean rewarded) {
        // With loaded clear, the reward report goes out here at once, whatever the rewarded flag
        // says, and is signed the same way as in onAdShow.
        if (!owner.loaded && owner.adCode != null && !owner.adCode.equals("")) {
            long time = System.currentTimeMillis() / 1000;
            String sign = StringHelper.digestBuilder(
                    new StringBuilder().append(posId).append(appId)
                            .append(time).append(owner.adCode));
            new AdReporter().reportReward(context, time, posId, owner.adCode, owner.logKey, appId, sign);
        }
        if (listener != null && rewarded) {
            // The token is sent only when the rewarded flag is set.
            listener.onResult(AdHelper.hash(appId + AdConfig.getSignKey()));
        }
    }
}
