/*
 * Handles banner callbacks from the GDT SDK for one slot, settling the load outcome once and
 * reporting shows and clicks afterwards. onADReceive and onNoAD share holder.timeoutMap keyed by
 * slotId: the first to run marks the slot and later ones return. The map must already hold a
 * Boolean for slotId before either fires, since the value is unboxed. In this class
 * holder.costPrice carries the price and holder.ecpm the discount, and both are passed in that
 * order to the reporting calls.
 */
package ad.mediation;

import android.app.Activity;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.comm.util.AdError;

import ad.core.AdLoadCallback;
import ad.core.AdReporter;
import ads.callback.AdListener2;
import download.DownloadConfirmHelper;
import app.ad.AdUtils;
import app.text.StringHelper;

public class GdtBannerListener implements UnifiedBannerADListener {
    public final GdtAdHolder holder;
    public final String slotId;
    public final String requestId;
    public final AdLoadCallback callback;
    public final Activity activity;
    public final String tag;
    public final AdListener2 listener;

    public GdtBannerListener(GdtAdHolder holder, String slotId, String requestId, AdLoadCallback result, Activity activity, String tag, AdListener2 listener) {
        this.holder = holder;
        this.slotId = slotId;
        this.requestId = requestId;
        this.callback = result;
        this.activity = activity;
        this.tag = tag;
        this.listener = listener;
    }

    @Override
    public void onADClicked() {
        AdReporter.reportClick(activity, tag, "gdt", slotId, holder.costPrice, holder.ecpm, holder.adCode, requestId);
        if (listener != null) {
            listener.onClick();
        }
    }

    @Override
    public void onADClosed() {
        if (listener != null) {
            listener.onClose();
        }
    }

    @Override
    public void onADExposure() {
        AdReporter.reportShow(activity, tag, "gdt", slotId, holder.costPrice, holder.ecpm, holder.adCode, requestId);
        if (listener != null) {
            listener.onShow();
        }
    }

    @Override
    public void onADLeftApplication() {
    }

    @Override
    public void onADReceive() {
        if (holder.timeoutMap.get(slotId)) {
            return;
        }
        holder.timeoutMap.put(slotId, true);

        // A receive callback without holder.bannerView set is reported as the ad=null error
        // instead of a success.
        if (holder.bannerView == null) {
            AdReporter.reportError("gdt", slotId, requestId, "ad=null");
            StringHelper.appendAndSave(StringHelper.newBuilder("gdt-"), slotId, "-ad=null", holder.logId);
            if (callback != null) {
                callback.onError("gdt", slotId);
            }
            return;
        }

        // With bidding, the banner's own eCPM must reach holder.costPrice, the configured floor,
        // and then replaces it.
        if (holder.biddingEnabled) {
            int ecpm = holder.bannerView.getECPM();
            if (ecpm < holder.costPrice) {
                AdReporter.reportError("gdt", slotId, requestId, "bidding-eCpm<后台设定");
                AdUtils.logDebug(holder.logId, StringHelper
                        .newBuilder("gdt-").append(slotId).append("-").append(holder.bannerView.getECPM()).append("-bidding-eCpm<后台设定").toString());
                if (callback != null) {
                    callback.onError("gdt", slotId);
                }
                return;
            }
            holder.costPrice = holder.bannerView.getECPM();
        }
        // The discount is in ten-thousandths: costPrice 800 with ecpm 2500 becomes (int)(800 *
        // 0.75) = 600, which is the value reported and passed to onSuccess.
        holder.costPrice = (int) ((holder.costPrice) * ((10000 - holder.ecpm) / 10000.0));
        AdReporter.reportLoaded("gdt", holder.costPrice, holder.ecpm, slotId, requestId);

        // The download confirm listener is attached only on a successful load, before the callback
        // learns of the ad.
        holder.bannerView.setDownloadConfirmListener(DownloadConfirmHelper.listener);
        if (callback != null) {
            callback.onSuccess("gdt", slotId, holder.costPrice);
        }
    }

    @Override
    public void onNoAD(AdError error) {
        if (holder.timeoutMap.get(slotId)) {
            return;
        }
        holder.timeoutMap.put(slotId, true);

        // The SDK error code is reported, and the code plus message go to the debug log rather
        // than the saved log.
        AdReporter.reportError("gdt", slotId, requestId, error.getErrorCode());
        AdUtils.logDebug(holder.logId, StringHelper
                .newBuilder("gdt-").append(slotId).append("-").append(error.getErrorCode()).append("---").append(error.getErrorMsg()).toString());
        if (callback != null) {
            callback.onError("gdt", slotId);
        }
    }
}
