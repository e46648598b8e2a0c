/*
 * Handles banner events for one slot. Whichever of load or failure comes first calls callback
 * once, guarded by channel.timedOut. Show, click and close go to interactionCallback and are
 * reported. On load with bidding on, the top ad's eCPM is scaled, converted from USD if needed,
 * checked against channel.timeoutSeconds as a floor, then discounted by channel.adPrice.
 * channel.timeoutSeconds then carries that price into the show and click reports.
 */
package ad.mediation;

import android.content.Context;

import com.anythink.banner.api.ATBannerExListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;

import ads.callback.AdListener2;
import app.ad.AdUtils;
import app.text.StringHelper;
import ad.core.AdLoadCallback;
import ad.core.AdReporter;

public class TopOnBannerListener implements ATBannerExListener {

    public final AnythinkAdHolder channel;
    public final String slotId;
    public final String placement;
    public final AdLoadCallback callback;
    public final AdListener2 interactionCallback;
    public final Context context;
    public final String sourceKey;

    public TopOnBannerListener(AnythinkAdHolder channel, String slotId, String placement, AdLoadCallback callback,
                               AdListener2 interactionCallback, Context context, String sourceKey) {
        this.channel = channel;
        this.slotId = slotId;
        this.placement = placement;
        this.callback = callback;
        this.interactionCallback = interactionCallback;
        this.context = context;
        this.sourceKey = sourceKey;
    }

    @Override
    public void onBannerLoaded() {
        // timedOut is set by whichever of load or failure comes first, so only one result reaches
        // callback.
        if (channel.timedOut) {
            return;
        }
        channel.timedOut = true;
        // checkAdStatus() is called again for each check. Without bidding, or without top ad info,
        // the price already in timeoutSeconds is kept.
        if (channel.bidding && channel.bannerView.checkAdStatus() != null && channel.bannerView.checkAdStatus().getATTopAdInfo() != null) {
            ATAdInfo atAdInfo = channel.bannerView.checkAdStatus().getATTopAdInfo();
            // Worked example: an eCPM of 1.5 becomes 150. In USD it is multiplied by 7 to give
            // 1050, in CNY it stays 150, and any other currency is rejected with an error.
            int newPrice = (int) (atAdInfo.getEcpm() * 100.0);
            if (atAdInfo.getCurrency().equals("USD")) {
                newPrice = newPrice * 7;
            } else if (!atAdInfo.getCurrency().equals("CNY")) {
                AdReporter.reportError("tk", slotId, placement,
                        StringHelper.newBuilder("货币单位不支持-").append(atAdInfo.getCurrency()).toString());
                AdUtils.logDebug(channel.posId,
                        StringHelper.newBuilder("tk-").append(slotId).append("-货币单位不支持-")
                                .append(atAdInfo.getCurrency()).toString());
                if (callback != null) {
                    callback.onError("tk", slotId);
                }
                return;
            }
            // Here timeoutSeconds acts as the floor. A converted price below it is rejected;
            // otherwise the price replaces it.
            if (newPrice < channel.timeoutSeconds) {
                AdReporter.reportError("tk", slotId, placement, "bidding-eCpm<后台设定");
                StringHelper.appendAndSave(StringHelper.newBuilder("tk-"), slotId, "-bidding-eCpm<后台设定", channel.posId);
                if (callback != null) {
                    callback.onError("tk", slotId);
                }
                return;
            }
            channel.timeoutSeconds = newPrice;
        }
        // The loaded report receives the undiscounted price. adPrice is a discount in 1/10000
        // units, so 1050 with an adPrice of 500 becomes (9500/10000.0)*1050 = 997 after
        // truncation.
        AdReporter.reportLoaded("tk", channel.timeoutSeconds, channel.adPrice, slotId, placement);
        int reportPrice = channel.timeoutSeconds;
        channel.timeoutSeconds = (int) ((10000 - channel.adPrice) / 10000.0 * reportPrice);
        if (callback != null) {
            callback.onSuccess("tk", slotId, channel.timeoutSeconds);
        }
    }

    @Override
    public void onBannerFailed(AdError adError) {
        if (channel.timedOut) {
            return;
        }
        AdUtils.logDebug(channel.posId, StringHelper.newBuilder("tk-").append(slotId).append("-").append(adError.getCode()).toString());
        // This is set after logging but before reporting, so a later load call for this banner
        // returns early.
        channel.timedOut = true;
        AdReporter.reportError("tk", slotId, placement, adError.getCode());
        if (callback != null) {
            callback.onError("tk", slotId);
        }
    }

    @Override
    public void onBannerClicked(ATAdInfo atAdInfo) {
        if (interactionCallback != null) {
            interactionCallback.onClick();
        }
        // Click and show reports use the discounted price that onBannerLoaded left in
        // timeoutSeconds.
        AdReporter.reportClick(context, sourceKey, "tk", slotId, channel.timeoutSeconds, channel.adPrice, channel.tag, placement);
    }

    @Override
    public void onBannerShow(ATAdInfo atAdInfo) {
        if (interactionCallback != null) {
            interactionCallback.onShow();
        }
        AdReporter.reportShow(context, sourceKey, "tk", slotId, channel.timeoutSeconds, channel.adPrice, channel.tag, placement);
    }

    @Override
    public void onBannerClose(ATAdInfo atAdInfo) {
        if (interactionCallback != null) {
            interactionCallback.onClose();
        }
    }

    @Override
    public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
    }

    @Override
    public void onBannerAutoRefreshFail(AdError adError) {
    }

    @Override
    public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {
    }

    @Override
    public void onDeeplinkCallback(boolean b, ATAdInfo atAdInfo, boolean b1) {
    }

}
