/*
 * Receives interstitial callbacks from the Baidu SDK for one ad slot and turns them into mediation
 * results and event reports. The load outcome methods onNoAd, onAdFailed and onADLoaded share
 * slot.finished, so whichever fires first decides the result and the later ones return at once. A
 * successful load may replace slot.ecpm with the bid price, discounts it by slot.adPrice and hands
 * it to the AdLoadCallback. Exposure and click events later reuse that discounted slot.ecpm in
 * their reports. The callback and listener may be null and are checked before each use.
 */
package ad.mediation;

import android.content.Context;

import com.baidu.mobads.sdk.api.ExpressInterstitialListener;

import ad.core.AdLoadCallback;
import ad.core.AdReporter;
import ads.callback.AdCallback;
import app.text.StringHelper;

public class BaiduInterstitialListener implements ExpressInterstitialListener {
    public final BaiduAdHolder slot;
    public final String slotId;
    public final String requestId;
    public final AdLoadCallback callback;
    public final Context context;
    public final String tag;
    public final AdCallback listener;

    public BaiduInterstitialListener(BaiduAdHolder slot, String slotId, String requestId, AdLoadCallback result, Context context, String tag, AdCallback listener) {
        this.slot = slot;
        this.slotId = slotId;
        this.requestId = requestId;
        this.callback = result;
        this.context = context;
        this.tag = tag;
        this.listener = listener;
    }

    @Override
    public void onNoAd(int code, String message) {
        // finished is shared with onAdFailed and onADLoaded, so only the first outcome is reported.
        if (slot.finished) {
            return;
        }
        slot.finished = true;
        AdReporter.reportError("bd", slotId, requestId, code);
        if (callback != null) {
            callback.onError("bd", slotId);
        }
        // The log entry is the prefix bd-slotId-code--- followed by the SDK message, saved under
        // the interstitial key.
        StringHelper.appendAndSave2(StringHelper
                        .newBuilder("bd-").append(slotId).append("-").append(code).append("---"),
                message, "interstitial");
    }

    @Override
    public void onLpClosed() {

    }

    @Override
    public void onADExposed() {
        // slot.ecpm here is the value left by onADLoaded, which is already discounted by adPrice.
        AdReporter.reportShow(context, tag, "bd", slotId, slot.ecpm, slot.adPrice, slot.adCode, requestId);

        if (listener != null) {
            listener.onShow();
        }
    }

    @Override
    public void onADExposureFailed() {

    }

    @Override
    public void onAdClick() {
        AdReporter.reportClick(context, tag, "bd", slotId, slot.ecpm, slot.adPrice, slot.adCode, requestId);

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
    public void onAdFailed(int code, String s) {
        // This is the same path as onNoAd: a failure after any earlier outcome is dropped.
        if (slot.finished) {
            return;
        }
        slot.finished = true;


        AdReporter.reportError("bd", slotId, requestId, code);
        if (callback != null) {
            callback.onError("bd", slotId);
        }
        StringHelper.appendAndSave2(StringHelper
                        .newBuilder("bd-").append(slotId).append("-").append(code).append("---"),
                s, "interstitial");
    }

    @Override
    public void onAdCacheSuccess() {

    }

    @Override
    public void onAdCacheFailed() {

    }

    @Override
    public void onVideoDownloadFailed() {

    }

    @Override
    public void onVideoDownloadSuccess() {

    }

    @Override
    public void onADLoaded() {
        if (slot.finished) {
            return;
        }

        slot.finished = true;
        // Bidding only applies when the SDK returns a non-empty price level; otherwise the
        // configured slot.ecpm stays as the base price.
        if (slot.biddingEnabled && slot.interstitialAd.getECPMLevel() != null && !slot.interstitialAd.getECPMLevel().equals("")) {
            int newEcpm = Integer.parseInt(slot.interstitialAd.getECPMLevel());
            // A bid below the configured floor rejects the ad with failReason 202, and because
            // finished is already set, no later callback can turn it into a success.
            if (newEcpm < slot.ecpm) {
                slot.failReason = "202";
                AdReporter.reportError("bd", slotId, requestId, "bidding-eCpm<后台设定");
                StringHelper.appendAndSave(new StringBuilder().append("bd-"), slotId, "-bidding-eCpm<后台设定", "interstitial");
                if (callback != null) {
                    callback.onError("bd", slotId);
                }
                return;
            }
            slot.ecpm = newEcpm;
        }
        // adPrice is read in ten-thousandths: with ecpm 500 and adPrice 5000 the price becomes
        // (int)(500 * 0.5) = 250, and an adPrice of 0 leaves it unchanged.
        slot.ecpm = (int) ((slot.ecpm) * ((10000 - slot.adPrice) / 10000.0));
        AdReporter.reportLoaded("bd", slot.ecpm, slot.adPrice, slotId, requestId);

        if (callback != null) {
            callback.onSuccess("bd", slotId, slot.ecpm);
        }
    }
}
