/*
 * Receives Baidu splash callbacks and turns them into the mediation layer's load result and the
 * caller's show events. The shared BaiduAdHolder carries the state. Its finished flag lets only
 * the first load or failure callback report, and its ecpm, adPrice, adCode and logId feed the
 * reports. A successful load may apply a bidding floor, then discounts the eCPM by adPrice before
 * reporting success. Exposure, click and dismiss callbacks pass through to splashCallback and
 * AdReporter.
 */
package ad.mediation;

import android.content.Context;

import app.ad.AdUtils;
import app.text.StringHelper;

import ads.callback.AdEventListener;

import com.baidu.mobads.sdk.api.SplashInteractionListener;

import ad.core.AdLoadCallback;
import ad.core.AdReporter;

public class BaiduSplashListener implements SplashInteractionListener {
    public final String placementId;
    public final AdEventListener splashCallback;
    public final Context context;
    public final String slotTag;
    public final AdLoadCallback adCallback;
    public final String appTag;
    public final BaiduAdHolder splashSlotBaidu;

    public BaiduSplashListener(BaiduAdHolder splashSlot, String slotId, String sInfo, AdLoadCallback adLoadCallback, AdEventListener splashCallback, Context robustryAlive, String appId) {
        this.splashSlotBaidu = splashSlot;
        this.placementId = slotId;
        this.slotTag = sInfo;
        this.adCallback = adLoadCallback;
        this.splashCallback = splashCallback;
        this.context = robustryAlive;
        this.appTag = appId;
    }

    @Override
    public void onAdFailed(String arg0) {
        // finished lives on the holder, so a failure that arrives after the request has already
        // settled is ignored.
        if (splashSlotBaidu.finished) {
            return;
        }
        AdUtils.logDebug("splash", StringHelper.newBuilder("bd-").append(placementId).append("-").append(arg0).toString());
        splashSlotBaidu.finished = Boolean.TRUE;
        // Reason 201 is set on this SDK-failure path. Reason 202 is set in onADLoaded when a bid
        // is under the floor.
        splashSlotBaidu.failReason = "201";
        AdReporter.reportError("bd", placementId, slotTag, arg0);
        if (adCallback != null) {
            adCallback.onError("bd", placementId);
        }

    }

    @Override
    public void onAdCacheSuccess() {

    }

    @Override
    public void onAdCacheFailed() {

    }

    @Override
    public void onADLoaded() {
        if (splashSlotBaidu.finished) {
            return;
        }
        splashSlotBaidu.finished = Boolean.TRUE;
        // The flag is set before this check, so a null ad still ends the request, as a failure.
        if (splashSlotBaidu.splashAd == null) {
            AdReporter.reportError("bd", placementId, slotTag, "splashAD=null");
            StringHelper.appendAndSave(StringHelper.newBuilder("bd-"), placementId, "-splashAD=null", splashSlotBaidu.logId);
            if (adCallback != null) {
                adCallback.onError("bd", placementId);
            }
            return;
        }
        // Bidding applies only when the SDK returns a non-null, non-empty eCPM level. Otherwise
        // the holder's preset ecpm is kept as the price.
        if (splashSlotBaidu.biddingEnabled && splashSlotBaidu.splashAd.getECPMLevel() != null && !splashSlotBaidu.splashAd.getECPMLevel().equals("")) {
            // parseInt throws NumberFormatException if the level is not a decimal integer.
            int bidFailData = Integer.parseInt(splashSlotBaidu.splashAd.getECPMLevel());
            // The preset ecpm acts as the floor. A bid below it fails with reason 202; a bid at or
            // above it replaces ecpm.
            if (bidFailData < splashSlotBaidu.ecpm) {
                splashSlotBaidu.failReason = "202";
                AdReporter.reportError("bd", placementId, slotTag, "bidding" + "-eCpm<后台设定");
                StringHelper.appendAndSave(StringHelper.newBuilder("bd-"), placementId, "-bidding-eCpm<后台设定", splashSlotBaidu.logId);
                if (adCallback != null) {
                    adCallback.onError("bd", placementId);
                }
                return;
            }
            splashSlotBaidu.ecpm = bidFailData;
        }
        AdReporter.reportLoaded("bd", splashSlotBaidu.ecpm, splashSlotBaidu.adPrice, placementId, slotTag);
        // adPrice is a discount in units of 1/10000. With adPrice 1500 and ecpm 2000, price = 8500
        // / 10000.0 * 2000 = 1700. The int cast then truncates toward zero.
        double price = (10000 - splashSlotBaidu.adPrice) / 10000.0 * splashSlotBaidu.ecpm;
        splashSlotBaidu.ecpm = (int) price;
        if (adCallback != null) {
            adCallback.onSuccess("bd", placementId, splashSlotBaidu.ecpm);
        }
    }

    @Override
    public void onAdDismissed() {
        if (splashCallback != null) {
            splashCallback.onClose();
        }
    }

    @Override
    public void onAdExposed() {
        if (splashCallback != null) {
            splashCallback.onShow();
        }
        // Show and click reports use the discounted ecpm that onADLoaded stored on the holder.
        AdReporter.reportShow(context, appTag, "bd", placementId, splashSlotBaidu.ecpm, splashSlotBaidu.adPrice, splashSlotBaidu.adCode, slotTag);
    }

    @Override
    public void onAdPresent() {

    }

    @Override
    public void onAdClick() {
        if (splashCallback != null) {
            splashCallback.onClick();
        }
        AdReporter.reportClick(context, appTag, "bd", placementId, splashSlotBaidu.ecpm, splashSlotBaidu.adPrice, splashSlotBaidu.adCode, slotTag);
    }

    @Override
    public void onLpClosed() {
    }


    @Override
    public void onAdSkip() {

    }

}
