/*
 * Settles one interstitial load per code id through slot.timeoutFlags, so whichever of onError or
 * onInterstitialAdLoad runs first is handled and the other returns. A successful load takes the
 * first ad in the list and applies the bidding floor held in slot.bidEcpm. It then attaches an
 * interaction listener that reports show and click and forwards them, discounts the price by
 * slot.adPrice, and signals loadCallback and callback.
 */
package ad.mediation;

import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;

import java.util.List;

import ad.core.AdLoadCallback;
import ad.core.AdReporter;
import ads.callback.AdCallback;
import app.text.StringHelper;

public class KsInterstitialListener implements KsLoadManager.InterstitialAdListener {
    public final KsAdHolder slot;
    public final String codeId;
    public final String unitId;
    public final AdLoadCallback loadCallback;
    public final AdCallback callback;
    public final Context context;
    public final String sourceId;

    public KsInterstitialListener(KsAdHolder slot, String codeId, String unitId, AdLoadCallback loadCallback, Context context, String sourceId, AdCallback callback) {
        this.slot = slot;
        this.codeId = codeId;
        this.unitId = unitId;
        this.loadCallback = loadCallback;
        this.context = context;
        this.sourceId = sourceId;
        this.callback = callback;
    }

    /**
     * The request count is not used; results arrive through onInterstitialAdLoad or onError.
     */
    @Override
    public void onRequestResult(int i) { }

    @Override
    public void onError(int i, String s) {
        if (slot.timeoutFlags.get(codeId)) return;
        slot.timeoutFlags.put(codeId, true);

        AdReporter.reportError("ks", codeId, unitId, i);
        StringHelper.appendAndSave2(new StringBuilder().append("ks-").append(codeId)
                .append("-").append(i).append("---"),
                s, "Interstitial");

        loadCallback.onError("ks", codeId);
    }

    @Override
    public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> list) {
        if (slot.timeoutFlags.get(codeId)) return;
        slot.timeoutFlags.put(codeId, true);

        // A null or empty list settles the load as an error, since there is no ad to show.
        if (list==null||list.size()==0) {
            StringHelper.appendAndSave(StringHelper.newBuilder("ks-"), codeId,
                    "---list.size()=0", "Interstitial");
            loadCallback.onError("ks", codeId);
            return;
        }

        // Only the first ad is kept; any others in the list are dropped.
        slot.interstitialAd = list.get(0);

        if (slot.bidding) {
            // Here slot.bidEcpm is the floor: an eCPM below it fails the load, otherwise that eCPM
            // becomes the price.
            if (slot.interstitialAd.getECPM()< slot.bidEcpm) {
                AdReporter.reportError("ks", codeId, unitId, "bidding-eCpm<后台设定");
                StringHelper.appendAndSave(StringHelper.newBuilder("ks-"),
                        codeId, "-bidding-eCpm<后台设定", slot.slotId);

                loadCallback.onError("ks", codeId); return;
            }

            else slot.bidEcpm = slot.interstitialAd.getECPM();
        }

        // The listener is attached before the price is discounted, but its handlers read
        // slot.bidEcpm when they fire, so show and click reports use the discounted value.
        slot.interstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                AdReporter.reportClick(context, sourceId, "ks", codeId, slot.bidEcpm, slot.adPrice, slot.posId, unitId);

                callback.onClick();
            }

            @Override
            public void onPageDismiss() { }

            @Override
            public void onSkippedAd() { }

            @Override
            public void onVideoPlayEnd() { }

            @Override
            public void onVideoPlayError(int errorCode, int extra) {
            }
            @Override
            public void onVideoPlayStart() {
            }

            @Override
            public void onAdShow() {
                AdReporter.reportShow(context, sourceId, "ks", codeId, slot.bidEcpm, slot.adPrice, slot.posId, unitId);

                callback.onShow();
            }

            @Override
            public void onAdClosed() {
                callback.onClose();
            }
        });

        // apply the configured discount, given in ten-thousandths
        slot.bidEcpm = (int) ((10000 - slot.adPrice) / 10000.0 * slot.bidEcpm);
        AdReporter.reportLoaded("ks", slot.bidEcpm, slot.adPrice, codeId, unitId);

        // Success carries the discounted price: adPrice 300 turns 2000 into (9700/10000.0)*2000 =
        // 1940. onLoad follows only after loadCallback.
        loadCallback.onSuccess("ks", codeId, slot.bidEcpm);
        callback.onLoad();
    }
}
