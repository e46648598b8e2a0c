/*
 * Receives load and interaction callbacks for one interstitial request and turns them into reports
 * and one success or error on the load callback. The first load outcome sets slot.timedOut, and
 * later load callbacks return early. When bidding is on, the top ad's eCPM becomes an integer
 * price, is checked against the value already in slot.timeoutSeconds and is stored there. The
 * adPrice discount is then applied before success is signalled, and show and click reports read
 * the discounted slot.timeoutSeconds.
 */
package ad.mediation;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitialListener;

import ad.core.AdLoadCallback;
import ad.core.AdReporter;
import app.ad.AdUtils;
import ads.callback.AdCallback;
import app.text.StringHelper;

public class AnythinkInterstitialListener implements ATInterstitialListener {
    public final AnythinkAdHolder slot;
    public final String codeId;
    public final String unitId;
    public final AdLoadCallback loadCallback;
    public final AdCallback callback;

    public final Context context;
    public final String sourceId;

    public AnythinkInterstitialListener(AnythinkAdHolder slot, String codeId, String unitId, AdLoadCallback loadCallback, AdCallback callback, Context context, String appId) {
        this.slot = slot;
        this.codeId = codeId;
        this.unitId = unitId;
        this.loadCallback = loadCallback;
        this.callback = callback;
        this.context = context;
        sourceId = appId;
    }

    @Override
    public void onInterstitialAdLoaded() {
        // The flag is checked before it is set, so only the first load outcome reaches the load
        // callback.
        if (slot.timedOut) return;
        slot.timedOut = true;

        if (slot.bidding&&slot.interstitialAd.checkAdStatus()!=null
                &&slot.interstitialAd.checkAdStatus().getATTopAdInfo()!=null) {
            ATAdInfo info = slot.interstitialAd.checkAdStatus().getATTopAdInfo();
            // The price is scaled by 100 and truncated: a getEcpm() of 1.5 gives 150, and in USD
            // that becomes 1050.
            int eCpm = (int) (info.getEcpm() * 100);
            // USD prices are converted to CNY at a fixed rate
            if (info.getCurrency().equals("USD")) eCpm *= 7;
            else if (!info.getCurrency().equals("CNY")) {
                // Any currency other than USD or CNY ends the load as an error and leaves the
                // stored price untouched.
                AdReporter.reportError("tk", codeId, unitId, StringHelper.newBuilder("货币单位不支持-").append(info.getCurrency()).toString());
                AdUtils.logDebug(slot.posId, StringHelper.newBuilder("tk-")
                        .append(codeId).append("-").append("货币单位不支持-")
                        .append(info.getCurrency()).toString());

                if (loadCallback!=null) loadCallback.onError("tk", codeId);

                return;
            }

            // Here slot.timeoutSeconds acts as the floor: a bid below it fails the load, otherwise
            // the bid replaces it as the price.
            if (eCpm < slot.timeoutSeconds) {
                AdReporter.reportError("tk", codeId, unitId, "bidding-eCpm<后台设定");
                StringHelper.appendAndSave(StringHelper.newBuilder("tk-"), codeId, "-bidding-eCpm<后台设定", slot.posId);

                if (loadCallback!=null) loadCallback.onError("tk", codeId);

                return;
            }
            else slot.timeoutSeconds = eCpm;
        }

        // The loaded report gets the undiscounted price; with bidding off this is whatever
        // slot.timeoutSeconds held before this callback.
        AdReporter.reportLoaded("tk", slot.timeoutSeconds, slot.adPrice, codeId, unitId);

        // apply the configured discount, given in ten-thousandths
        slot.timeoutSeconds = (int) ((10000 - slot.adPrice) / 10000.0 * slot.timeoutSeconds);

        // Success carries the discounted price: with adPrice 500 and a price of 1000,
        // (10000-500)/10000.0*1000 gives 950.
        if (loadCallback!=null) loadCallback.onSuccess("tk", codeId, slot.timeoutSeconds);
    }

    @Override
    public void onInterstitialAdLoadFail(AdError adError) {
        if (slot.timedOut) return;
        AdUtils.logDebug(slot.posId, StringHelper.newBuilder("tk-").append(codeId).append("-").append(adError.getCode()).append("-").append(adError.getDesc()).toString());
        slot.timedOut = true;

        AdReporter.reportError("tk", codeId, unitId, adError.getCode());

        if (loadCallback!=null) loadCallback.onError("tk", codeId);
    }

    @Override
    public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
        if (callback!=null) callback.onClick();

        // Click and show reports pass the discounted price along with the raw adPrice, and
        // sourceId is the appId given to the constructor.
        AdReporter.reportClick(context, sourceId, "tk", codeId, slot.timeoutSeconds, slot.adPrice, slot.tag, unitId);
    }

    @Override
    public void onInterstitialAdShow(ATAdInfo atAdInfo) {
        if (callback!=null) callback.onShow();

        AdReporter.reportShow(context, sourceId, "tk", codeId, slot.timeoutSeconds, slot.adPrice, slot.tag, unitId);
    }

    @Override
    public void onInterstitialAdClose(ATAdInfo atAdInfo) {
        if (callback!=null) callback.onClose();
    }

    /**
     * Video start, end and error are ignored; only load, show, click and close reach the
     * callbacks.
     */
    @Override
    public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) { }

    @Override
    public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) { }

    @Override
    public void onInterstitialAdVideoError(AdError adError) { }
}
