/*
 * Passes the "tk" reward video SDK's load and playback callbacks for an AnythinkAdHolder on to the
 * app's VideoAdListener and to AdReporter. If parentSession.timedOut is already set,
 * onRewardedVideoAdFailed and onRewardedVideoAdLoaded return early; otherwise they set it and
 * handle the result. On a bidding load, the top ad's eCPM is scaled and checked against
 * parentSession.timeoutSeconds, which then holds the price. That field is discounted, passed to
 * onSuccess and used by later show and click reports. Reward reporting uses parentSession.loaded
 * to choose between a delayed report at play start and a report in onReward.
 */
package ad.mediation;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoListener;

import ads.callback.VideoAdListener;
import ad.core.AdConfig;
import ad.core.AdHelper;
import ad.core.AdLoadCallback;
import ad.core.AdReporter;
import app.text.StringHelper;
import app.ad.AdUtils;

public class TopOnRewardVideoListener implements ATRewardVideoListener {
    public final AdLoadCallback resultCallback;
    public final VideoAdListener eventListener;
    public final Context context;
    public final AnythinkAdHolder parentSession;
    public final String slotId;
    public final String appId;
    public final String posId;

    public TopOnRewardVideoListener(AnythinkAdHolder ps, String ss, String si, AdLoadCallback rc, Context pc, String sa, VideoAdListener le) {
        parentSession = ps;
        slotId = ss;
        posId = si;
        resultCallback = rc;
        context = pc;
        appId = sa;
        eventListener = le;
    }

    @Override
    public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
        // timeoutSeconds fills the price position of the report; after a load it holds the
        // discounted price.
        AdReporter.reportShow(context, appId, "tk", slotId, parentSession.timeoutSeconds, parentSession.adPrice, parentSession.tag, posId);
        if (eventListener != null) {
            eventListener.onShow();
            eventListener.onVideoStart();
        }
        // When loaded is true, the reward report is sent from here one second later on a
        // background thread; otherwise onReward sends it. Both paths need a non-empty tag.
        if (parentSession.loaded) {
            if (parentSession.tag != null && !parentSession.tag.equals("")) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException ignored) {
                        }
                        long ts = System.currentTimeMillis() / 1000;
                        // The digest is built from appId, posId, the timestamp in seconds and tag,
                        // in that order.
                        String str = StringHelper.digestBuilder(new StringBuilder().append(appId).append(posId).append(ts).append(parentSession.tag));
                        new AdReporter().reportReward(context, ts, appId, parentSession.tag, parentSession.tagSuffix, posId, str);
                    }
                }).start();
            }
        }
    }

    @Override
    public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
        // Play end reaches the app as onSkip.
        if (eventListener != null)
            eventListener.onSkip();
    }

    @Override
    public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
    }

    @Override
    public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
        if (eventListener != null)
            eventListener.onClose();
    }

    @Override
    public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
        AdReporter.reportClick(context, appId, "tk", slotId, parentSession.timeoutSeconds, parentSession.adPrice, parentSession.tag, posId);
        if (eventListener != null)
            eventListener.onClick();
    }

    @Override
    public void onReward(ATAdInfo atAdInfo) {
        if (!parentSession.loaded) {
            if (parentSession.tag != null && !parentSession.tag.equals("")) {
                long ts = System.currentTimeMillis() / 1000;
                String str = StringHelper.digestBuilder(new StringBuilder().append(appId).append(posId).append(ts).append(parentSession.tag));
                new AdReporter().reportReward(context, ts, appId, parentSession.tag, parentSession.tagSuffix, posId, str);
            }
        }
        // The hash of posId with the sign key goes to the app even when no reward report is sent.
        if (eventListener != null)
            eventListener.onResult(AdHelper.hash(posId + AdConfig.getSignKey()));
    }

    @Override
    public void onRewardedVideoAdFailed(AdError adError) {
        if (parentSession.timedOut) return;
        parentSession.timedOut = true;
        AdReporter.reportError("tk", slotId, posId, adError.getCode());
        // The debug log uses parentSession.posId as its tag and records the error code and
        // description.
        AdUtils.logDebug(parentSession.posId, StringHelper.newBuilder("tk-").append(slotId).append("-").append(adError.getCode()).append("-").append(adError.getDesc()).toString());
        if (resultCallback != null)
            resultCallback.onError("tk", slotId);
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        if (parentSession.timedOut) return;
        parentSession.timedOut = true;
        // Without bidding, or when checkAdStatus or its top ad info is null, the stored value is
        // kept as the price.
        if (parentSession.bidding && parentSession.rewardVideoAd.checkAdStatus() != null) {
            if (parentSession.rewardVideoAd.checkAdStatus().getATTopAdInfo() != null) {
                ATAdInfo adInfo = parentSession.rewardVideoAd.checkAdStatus().getATTopAdInfo();
                // The eCPM is scaled by 100 and truncated, so 1.5 becomes 150. USD values are then
                // multiplied by 7 (150 becomes 1050), CNY values are kept, and any other currency
                // fails the load.
                int cpm = (int) (adInfo.getEcpm() * 100);
                if (adInfo.getCurrency().equals("USD")) {
                    cpm = cpm * 7;
                } else if (!adInfo.getCurrency().equals("CNY")) {
                    AdReporter.reportError("tk", slotId, posId, StringHelper.newBuilder("货币单位不支持-").append(adInfo.getCurrency()).toString());
                    AdUtils.logDebug(parentSession.posId, StringHelper.newBuilder("tk-").append(slotId).append("-货币单位不支持-").append(adInfo.getCurrency()).toString());
                    if (resultCallback != null)
                        resultCallback.onError("tk", slotId);
                    return;
                }
                // Below the stored floor, the load is reported as an error; otherwise the scaled
                // eCPM replaces the floor.
                if (cpm < parentSession.timeoutSeconds) {

                    AdReporter.reportError("tk", slotId, posId, "bidding-eCpm<后台设定");
                    StringHelper.appendAndSave(StringHelper.newBuilder("tk-"), slotId, "-bidding-eCpm<后台设定", parentSession.posId);
                    if (resultCallback != null)
                        resultCallback.onError("tk", slotId);
                    return;
                } else {
                    parentSession.timeoutSeconds = cpm;
                }
            }
        }
        // The loaded report gets the price before the discount, and onSuccess gets it after: 1050
        // with an adPrice of 1000 becomes 1050 * 0.9 = 945.
        AdReporter.reportLoaded("tk", parentSession.timeoutSeconds, parentSession.adPrice, slotId, posId);
        parentSession.timeoutSeconds = (int) (parentSession.timeoutSeconds * ((10000 - parentSession.adPrice) / 10000d));
        if (resultCallback != null) {
            resultCallback.onSuccess("tk", slotId, parentSession.timeoutSeconds);
        }
    }
}
