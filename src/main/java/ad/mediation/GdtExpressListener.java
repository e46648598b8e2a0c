/*
 * Drives a GDT native express ad from load through render to a priced result for the mediation
 * layer. nativeSlot.timeoutMap, keyed by placementId, records whether the request has settled.
 * Each result callback returns early once it is true and sets it when it settles, so only the
 * first outcome reaches adCallback. On render success the view is stored on the holder, checked
 * against a bidding floor, and its price discounted by the holder's ecpm before onSuccess.
 * Exposure, click and close go to expressCallback and AdReporter.
 */
package ad.mediation;

import android.content.Context;

import app.ad.AdUtils;
import app.text.StringHelper;

import ads.callback.ViewActionListener;

import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import ad.core.AdLoadCallback;
import ad.core.AdReporter;

import java.util.List;

public class GdtExpressListener implements NativeExpressAD.NativeExpressADListener {
    public final AdLoadCallback adCallback;
    public final Context context;
    public final ViewActionListener expressCallback;
    public final GdtAdHolder nativeSlot;
    public final String placementId;
    public final String appTag;
    public final String slotTag;

    public GdtExpressListener(GdtAdHolder nativeSlot, String slotId, AdLoadCallback adLoadCallback, String sAdLogInfo, Context applicationContext, String appId, ViewActionListener ExpressCallback) {
        this.nativeSlot = nativeSlot;
        this.placementId = slotId;
        this.adCallback = adLoadCallback;
        this.slotTag = sAdLogInfo;
        this.context = applicationContext;
        this.appTag = appId;
        this.expressCallback = ExpressCallback;
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        // Loading only starts rendering, so the request is not marked settled here. It settles in
        // onRenderSuccess or onRenderFail. An empty list marks the request settled and reports an
        // error.
        if (nativeSlot.timeoutMap.get(placementId)) {
            return;
        }
        if (adList == null || adList.size() == 0) {
            nativeSlot.timeoutMap.put(placementId, Boolean.TRUE);
            AdUtils.logDebug(nativeSlot.logId, "gdt" + "---list.size()=0");
            adCallback.onError("gdt", placementId);
            return;
        }
        NativeExpressADView ad = adList.get(0);
        // Only the first view in the list is rendered and later stored.
        ad.render();
    }

    @Override
    public void onRenderSuccess(NativeExpressADView expressAD) {
        // get returns a Boolean that is unboxed here, so timeoutMap must already hold an entry for
        // placementId; a missing key throws NullPointerException.
        if (nativeSlot.timeoutMap.get(placementId)) {
            return;
        }
        // The request is settled before any check below, so a null view or a bid under the floor
        // also ends it.
        nativeSlot.timeoutMap.put(placementId, Boolean.TRUE);
        // The view is stored even when null, replacing any earlier view on the holder.
        nativeSlot.expressAdView = expressAD;
        if (expressAD == null) {
            AdReporter.reportError("gdt", placementId, slotTag, "ad=null");
            StringHelper.appendAndSave(StringHelper.newBuilder("gdt-"), placementId, "-ad=null", nativeSlot.logId);
            if (adCallback != null) {
                adCallback.onError("gdt", placementId);
            }
            return;
        }
        if (nativeSlot.biddingEnabled) {
            // On entry costPrice is the floor. An eCPM at or above it replaces costPrice; a lower
            // one fails the request.
            if (nativeSlot.expressAdView.getECPM() < nativeSlot.costPrice) {
                AdReporter.reportError("gdt", placementId, slotTag, "bidding" + "-eCpm<后台设定");
                StringHelper.appendAndSave(StringHelper.newBuilder("gdt-"), placementId, "-bidding-eCpm<后台设定", nativeSlot.logId);
                if (adCallback != null) {
                    adCallback.onError("gdt", placementId);
                }
                return;
            }
            nativeSlot.costPrice = nativeSlot.expressAdView.getECPM();
        }
        nativeSlot.expressAdView.setTag("0");
        int bidFailData = nativeSlot.ecpm;
        // Here ecpm is the discount per 10000 and costPrice is the price. For example, ecpm 2000
        // and costPrice 5000 give 8000 / 10000.0 * 5000 = 4000, which is truncated to int.
        double price = (10000 - bidFailData) / 10000.0 * nativeSlot.costPrice;
        nativeSlot.costPrice = (int) price;
        // reportLoaded receives the discounted price together with the discount rate.
        AdReporter.reportLoaded("gdt", nativeSlot.costPrice, bidFailData, placementId, slotTag);
        if (adCallback != null) {
            adCallback.onSuccess("gdt", placementId, nativeSlot.costPrice);
        }
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
        // Exposure and click report the discounted costPrice that onRenderSuccess stored.
        AdReporter.reportShow(context, appTag, "gdt", placementId, nativeSlot.costPrice, nativeSlot.ecpm, nativeSlot.adCode, slotTag);
        expressCallback.onViewShown(adView);
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
        AdReporter.reportClick(context, appTag, "gdt", placementId, nativeSlot.costPrice, nativeSlot.ecpm, nativeSlot.adCode, slotTag);
        expressCallback.onClick(adView);
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {
        if (nativeSlot.timeoutMap.get(placementId)) {
            return;
        }
        nativeSlot.timeoutMap.put(placementId, Boolean.TRUE);
        AdReporter.reportError("gdt", placementId, slotTag, "renderFail");
        StringHelper.appendAndSave(new StringBuilder().append("gdt-"), placementId, "---renderFail", "NativeExpress");
        adCallback.onError("gdt", placementId);
    }

    @Override
    public void onNoAD(AdError adErr) {
        if (nativeSlot.timeoutMap.get(placementId)) {
            return;
        }
        nativeSlot.timeoutMap.put(placementId, Boolean.TRUE);
        AdReporter.reportError("gdt", placementId, slotTag, adErr.getErrorCode());
        AdUtils.logDebug("NativeExpress", "gdt-" + placementId + adErr.getErrorCode() + "---" + adErr.getErrorMsg());
        adCallback.onError("gdt", placementId);
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
        // The caller removes the view first, and only then is the SDK view destroyed, so it must
        // not be reused after close.
        expressCallback.onItemRemove(adView);
        adView.destroy();
    }
}
