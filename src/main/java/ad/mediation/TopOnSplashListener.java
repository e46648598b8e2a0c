/*
 * Handles splash callbacks from the AnyThink SDK for one slot. onAdLoadTimeout, onAdLoaded and
 * onNoAdError all check and set holder.timedOut, so only the first load outcome reaches the
 * AdLoadCallback. In this class holder.timeoutSeconds holds the price. It starts as the configured
 * floor, may be replaced by the bid in cents and is then discounted by holder.adPrice. The show
 * and click reports read it afterwards.
 */
package ad.mediation;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;

import ad.core.AdLoadCallback;
import ad.core.AdReporter;
import ads.callback.AdEventListener;
import app.ad.AdUtils;
import app.text.StringHelper;

public class TopOnSplashListener implements ATSplashAdListener {
    public final AnythinkAdHolder holder;
    public final String slotId;
    public final String requestId;
    public final AdLoadCallback callback;
    public final AdEventListener listener;
    public final Context context;
    public final String tag;

    public TopOnSplashListener(AnythinkAdHolder holder, String slotId, String requestId, AdLoadCallback result, AdEventListener listener, Context context, String tag) {
        this.holder = holder;
        this.slotId = slotId;
        this.requestId = requestId;
        this.callback = result;
        this.listener = listener;
        this.context = context;
        this.tag = tag;
    }

    @Override
    public void onAdClick(ATAdInfo atAdInfo) {
        // Clicks and shows notify the listener before reporting, using the discounted
        // timeoutSeconds and holder.tag.
        if (listener != null) {
            listener.onClick();
        }
        AdReporter.reportClick(context, tag, "tk", slotId, holder.timeoutSeconds, holder.adPrice, holder.tag, requestId);
    }

    @Override
    public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo eventSplashAdExtra) {
        if (listener != null) {
            listener.onClose();
        }
    }

    @Override
    public void onAdLoadTimeout() {
        if (holder.timedOut) {
            return;
        }

        StringHelper.appendAndSave(StringHelper.newBuilder("tk-"), slotId, "-TimeOut", holder.posId);
        holder.timedOut = true;

        AdReporter.reportError("tk", slotId, requestId, "TimeOut");
        if (callback != null) {
            callback.onError("tk", slotId);
        }
    }

    @Override
    public void onAdLoaded(boolean isTimeout) {
        if (holder.timedOut) {
            return;
        }
        holder.timedOut = true;

        // Bidding needs both the ad status and its top ad info; if either is missing, the floor in
        // holder.timeoutSeconds is used as is.
        if (holder.bidding &&
                holder.splashAd.checkAdStatus()!=null && holder.splashAd.checkAdStatus().getATTopAdInfo() != null) {

            ATAdInfo info = holder.splashAd.checkAdStatus().getATTopAdInfo();
            //翻译单位，统一为分
            int newEcpm = (int) ((info.getEcpm()) * 100);
            if (info.getCurrency().equals("USD")) {
                // USD prices are multiplied by 7, and any currency other than USD or CNY fails the
                // slot with an unsupported-currency error.
                newEcpm *= 7;  //美元
            } else if (!info.getCurrency().equals("CNY")) {
                AdReporter.reportError("tk", slotId, requestId, StringHelper.newBuilder("货币单位不支持-").append(info.getCurrency()).toString());
                AdUtils.logDebug(holder.posId, StringHelper
                        .newBuilder("tk-").append(slotId).append("-货币单位不支持-").append(info.getCurrency()).toString());
                if (callback != null) {
                    callback.onError("tk", slotId);
                }
                return;
            }

            // For example, an eCPM of 1.5 USD becomes 150 and then 1050, which passes a floor of
            // 1000 and becomes the new base price.
            if (newEcpm < holder.timeoutSeconds) {
                AdReporter.reportError("tk", slotId, requestId, "bidding-eCpm<后台设定");
                StringHelper.appendAndSave(StringHelper.newBuilder("tk-"), slotId, "-bidding-eCpm<后台设定", holder.posId);
                if (callback != null) {
                    callback.onError("tk", slotId);
                }
                return;
            }
            holder.timeoutSeconds = newEcpm;
        }
        // Unlike the other listeners, the loaded report gets the price before the discount, while
        // onSuccess gets the discounted value: with 1050 and adPrice 5000 these are 1050 and 525.
        AdReporter.reportLoaded("tk", holder.timeoutSeconds, holder.adPrice, slotId, requestId);
        holder.timeoutSeconds = (int) ((holder.timeoutSeconds) * ((10000 - holder.adPrice) / 10000.0));

        if (callback != null) {
            callback.onSuccess("tk", slotId, holder.timeoutSeconds);
        }
    }

    @Override
    public void onAdShow(ATAdInfo atAdInfo) {
        if (listener != null) {
            listener.onShow();
        }
        AdReporter.reportShow(context, tag, "tk", slotId, holder.timeoutSeconds, holder.adPrice, holder.tag, requestId);
    }

    @Override
    public void onNoAdError(AdError adError) {
        if (holder.timedOut) {
            return;
        }

        // Unlike onAdLoadTimeout, SDK errors go only to the debug log under holder.posId.
        AdUtils.logDebug(holder.posId, StringHelper
                .newBuilder("tk-").append(slotId).append("-").append(adError.getCode()).append("-").append(adError.getDesc()).toString());
        holder.timedOut = true;

        AdReporter.reportError("tk", slotId, requestId, adError.getCode());
        if (callback != null) {
            callback.onError("tk", slotId);
        }
    }
}
