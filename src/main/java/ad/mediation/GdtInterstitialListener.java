/*
 * Handles one unified interstitial request. The first of onADReceive or onNoAD for a code id,
 * tracked in slot.timeoutMap, settles the load and the other is ignored. On receive it fails if
 * the slot holds no ad, checks the bid against slot.costPrice when bidding is on, discounts the
 * price by slot.ecpm, reports the load, attaches the shared download-confirm listener and signals
 * success. Open, click and close are forwarded to the callback, and the show and click reports use
 * the discounted slot.costPrice.
 */
package ad.mediation;

import android.content.Context;

import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import ad.core.AdLoadCallback;
import ad.core.AdReporter;
import app.ad.AdUtils;
import ads.callback.AdCallback;
import download.DownloadConfirmHelper;
import app.text.StringHelper;

public class GdtInterstitialListener implements UnifiedInterstitialADListener {
    public final GdtAdHolder slot;
    public final String codeId;
    public final String unitId;
    public final AdLoadCallback loadCallback;
    public final AdCallback callback;
    public final Context context;
    public final String sourceId;

    public GdtInterstitialListener(GdtAdHolder slot, String codeId, String unitId, AdLoadCallback loadCallback, Context context, String sourceId, AdCallback callback) {
        this.slot = slot;
        this.codeId = codeId;
        this.unitId = unitId;
        this.loadCallback = loadCallback;
        this.callback = callback;
        this.context = context;
        this.sourceId = sourceId;
    }

    @Override
    public void onADReceive() {
        if (slot.timeoutMap.get(codeId)) return;
        slot.timeoutMap.put(codeId, true);

        // The ad object lives on the slot, not in this callback, so a receive without it is
        // reported as a load error.
        if (slot.interstitialAd==null) {
            AdReporter.reportError("gdt", codeId, unitId, "ad=null");
            StringHelper.appendAndSave(StringHelper.newBuilder("gdt-"), codeId, "-ad=null", slot.logId);

            if (loadCallback!=null) loadCallback.onError("gdt", codeId);
            return;
        }

        if (slot.biddingEnabled) {
            // Here slot.costPrice acts as the floor: an eCPM below it fails the load, otherwise
            // that eCPM becomes the price.
            if (slot.interstitialAd.getECPM() < slot.costPrice) {
                AdReporter.reportError("gdt", codeId, unitId, "bidding-eCpm<后台设定");
                AdUtils.logDebug(slot.logId, StringHelper.newBuilder("gdt-").append(codeId).append("-").append(slot.interstitialAd.getECPM()).append("-bidding-eCpm<后台设定").toString());
                loadCallback.onError("gdt", codeId);
                return;
            } else slot.costPrice = slot.interstitialAd.getECPM();
        }
        // apply the configured discount, given in ten-thousandths
        slot.costPrice = (int) ((10000 - slot.ecpm) / 10000.0 * slot.costPrice);
        // The report uses the discounted price: with slot.ecpm 1000 and a price of 300,
        // (9000/10000.0)*300 gives 270.
        AdReporter.reportLoaded("gdt", slot.costPrice, slot.ecpm, codeId, unitId);

        // The download-confirm listener is set only on a successful load, before the caller hears
        // of success.
        if (slot.interstitialAd!=null) slot.interstitialAd.setDownloadConfirmListener(DownloadConfirmHelper.listener);
        if (loadCallback!=null) loadCallback.onSuccess("gdt", codeId, slot.costPrice);
    }

    @Override
    public void onVideoCached() { }

    @Override
    public void onNoAD(AdError adError) {
        if (slot.timeoutMap.get(codeId)) return;
        slot.timeoutMap.put(codeId, true);

        AdReporter.reportError("gdt", codeId, unitId, adError.getErrorCode());
        AdUtils.logDebug(slot.logId, StringHelper.newBuilder("gdt-").append(codeId).append("-").append(adError.getErrorCode()).append("---").append(adError.getErrorMsg()).toString());

        if (loadCallback!=null) loadCallback.onError("gdt", codeId);
    }

    @Override
    public void onADOpened() {
        // The show is reported before the callback is notified.
        AdReporter.reportShow(context, sourceId, "gdt", codeId, slot.costPrice, slot.ecpm, slot.adCode, unitId);

        if (callback!=null) callback.onShow();
    }

    /**
     * Exposure is not reported; show reporting happens in onADOpened.
     */
    @Override
    public void onADExposure() { }

    @Override
    public void onADClicked() {
        AdReporter.reportClick(context, sourceId, "gdt", codeId, slot.costPrice, slot.ecpm, slot.adCode, unitId);

        if (callback!=null) callback.onClick();
    }

    @Override
    public void onADLeftApplication() { }

    @Override
    public void onADClosed() {
        if (callback!=null) callback.onClose();
    }

    @Override
    public void onRenderSuccess() { }

    @Override
    public void onRenderFail() { }
}
