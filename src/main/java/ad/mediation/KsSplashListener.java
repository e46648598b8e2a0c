/*
 * Receives splash load results from the Kuaishou SDK for one slot, settles the outcome once and,
 * on success, builds the splash view with its own interaction listener. onError and
 * onSplashScreenAdLoad share holder.timeoutFlags keyed by slotId, so only the first of them acts.
 * A loaded ad is kept in holder.splashAd, its view in holder.adView and its discounted price in
 * holder.bidEcpm, which the show and click reports read later. The AdLoadCallback hears the result
 * before the AdEventListener gets onLoad.
 */
package ad.mediation;

import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsSplashScreenAd;

import ad.core.AdLoadCallback;
import ad.core.AdReporter;
import ads.callback.AdEventListener;
import app.text.StringHelper;

public class KsSplashListener implements KsLoadManager.SplashScreenAdListener {
    public final KsAdHolder holder;
    public final String slotId;
    public final String requestId;
    public final AdLoadCallback callback;
    public final Context context;
    public final String tag;
    public final AdEventListener listener;

    public KsSplashListener(KsAdHolder holder, String slotId, String requestId, AdLoadCallback result, Context context, String tag, AdEventListener listener) {
        this.holder = holder;
        this.slotId = slotId;
        this.requestId = requestId;
        this.callback = result;
        this.context = context;
        this.tag = tag;
        this.listener = listener;
    }

    @Override
    public void onError(int code, String message) {
        if (holder.timeoutFlags.get(slotId)) {
            return;
        }
        holder.timeoutFlags.put(slotId, true);

        AdReporter.reportError("ks", slotId, requestId, code);
        StringHelper.appendAndSave2(StringHelper
                        .newBuilder("ks-").append(slotId).append("-").append(code).append("---"),
                message, holder.slotId);
        if (callback != null) {
            callback.onError("ks", slotId);
        }
    }

    @Override
    public void onRequestResult(int adNumber) {

    }

    @Override
    public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd splashScreenAd) {
        if (holder.timeoutFlags.get(slotId)) {
            return;
        }
        holder.timeoutFlags.put(slotId, true);

        // A null ad is passed on as an error without an AdReporter entry or a saved log.
        if (splashScreenAd == null) {
            if (callback != null) {
                callback.onError("ks", slotId);
            }
            return;
        }

        // When bidding, the ad's eCPM must be at least the configured holder.bidEcpm; it then
        // becomes the new base price.
        if (holder.bidding) {
            int newEcpm = splashScreenAd.getECPM();
            if (newEcpm < holder.bidEcpm) {
                AdReporter.reportError("ks", slotId, requestId, "bidding-eCpm<后台设定");
                StringHelper.appendAndSave(StringHelper.newBuilder("ks-"), slotId, "-bidding-eCpm<后台设定", holder.slotId);
                if (callback != null) {
                    callback.onError("ks", slotId);
                }
                return;
            }
            holder.bidEcpm = splashScreenAd.getECPM();
        }

        holder.splashAd = splashScreenAd;
        // The discount is in ten-thousandths: bidEcpm 1200 with adPrice 2500 gives (int)(1200 *
        // 0.75) = 900.
        holder.bidEcpm = (int) ((holder.bidEcpm) * ((10000 - holder.adPrice) / 10000.0));
        AdReporter.reportLoaded("ks", holder.bidEcpm, holder.adPrice, slotId, requestId);

        // The view is built here, at load time, so the interaction events below are wired before
        // the slot is shown. Clicks and shows report the discounted bidEcpm together with
        // holder.posId.
        holder.adView = splashScreenAd.getView(context, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                AdReporter.reportClick(context, tag, "ks", slotId, holder.bidEcpm, holder.adPrice, holder.posId, requestId);
                if (listener != null) {
                    listener.onClick();
                }
            }

            @Override
            public void onSkippedAd() {
                // Both a skip and the end of the show close the ad through listener.onClose.
                if (listener != null) {
                    listener.onClose();
                }
            }

            @Override
            public void onDownloadTipsDialogShow() {
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
            }

            @Override
            public void onDownloadTipsDialogCancel() {
            }

            @Override
            public void onAdShowEnd() {
                if (listener != null) {
                    listener.onClose();
                }
            }

            @Override
            public void onAdShowError(int code, String s) {
                StringHelper.appendAndSave2(StringHelper
                        .newBuilder("ks-").append(slotId).append("-").append(code).append("---"), s, "splash");
                if (listener != null) {
                    // The error reaches the listener as ks followed by the numeric code, together
                    // with the SDK message.
                    listener.onError("ks" + code, s);
                }
            }

            @Override
            public void onAdShowStart() {
                AdReporter.reportShow(context, tag, "ks", slotId, holder.bidEcpm, holder.adPrice, holder.posId, requestId);
                if (listener != null) {
                    listener.onShow();
                }
            }
        });
        if (callback != null) {
            callback.onSuccess("ks", slotId, holder.bidEcpm);
        }
        // onLoad follows onSuccess, so the listener hears of the load only after the callback
        // already has the price.
        if (listener != null) {
            listener.onLoad();
        }
    }
}
