/*
 * Receives splash ad callbacks for one Octopus slot, reports them and forwards click, close and
 * show to the optional showCallback. Load success and failure both check and then set the owner's
 * timedOut flag, so whichever comes first is the one counted. On load, the owner's adType field
 * serves as the price, and sdkVersionCode holds the share taken off it before onSuccess.
 */
package ad.mediation;

import android.content.Context;

import com.octopus.ad.SplashAdListener;

import ads.callback.AdEventListener;
import app.ad.AdUtils;
import app.text.StringHelper;
import ad.core.AdLoadCallback;
import ad.core.AdReporter;

public class OctopusSplashListener implements SplashAdListener {
    public final OctopusAdSlot owner;
    public final String posId;
    public final String slotId;
    public final AdLoadCallback errorCallback;
    public final Context context;
    public final String appId;
    public final AdEventListener showCallback;

    public OctopusSplashListener(OctopusAdSlot owner, String posId, String slotId,
                                 AdLoadCallback errorCallback, Context context, String appId,
                                 AdEventListener showCallback) {
        this.owner = owner;
        this.posId = posId;
        this.slotId = slotId;
        this.errorCallback = errorCallback;
        this.context = context;
        this.appId = appId;
        this.showCallback = showCallback;
    }

    @Override
    public void onAdTick(long millis) {
    }

    @Override
    public void onAdClicked() {
        // Click and show reports pass appId second and posId fourth, with the owner's adType,
        // sdkVersionCode and adSourceTag.
        AdReporter.reportClick(context, appId, "zy", posId,
                owner.adType, owner.sdkVersionCode, owner.adSourceTag, slotId);
        if (showCallback != null) {
            showCallback.onClick();
        }
    }

    @Override
    public void onAdClosed() {
        if (showCallback != null) {
            showCallback.onClose();
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // timedOut works as a done flag here: once it is set, later failures are ignored.
        if (owner.timedOut) return;
        OctopusAdSlot.setTimedOut(owner, true);
        AdReporter.reportError("zy", posId, slotId, errorCode);
        String tag = owner.requestTag;
        AdUtils.logDebug(tag,
                StringHelper.newBuilder("zy-").append(posId).append("-").append(errorCode).toString());
        if (errorCallback != null) {
            errorCallback.onError("zy", posId);
        }
    }

    @Override
    public void onAdLoaded() {
        if (owner.timedOut) return;
        OctopusAdSlot.setTimedOut(owner, true);
        // A load with no splash ad object is reported as an error with sourceId "1001" rather than
        // as a success.
        if (owner.splashAd == null) {
            AdReporter.reportError("zy", posId, slotId, "ad=null");
            String tag = owner.requestTag;
            StringHelper.appendAndSave(StringHelper.newBuilder("zy-"), posId, "-ad=null", tag);
            owner.sourceId = "1001";
            if (errorCallback != null) {
                errorCallback.onError("zy", posId);
            }
            return;
        }
        if (owner.biddingEnabled) {
            int price = owner.splashAd.getPrice();
            // A bid under the value in adType is turned into an error with sourceId "1001";
            // otherwise the bid replaces adType.
            if (price < owner.adType) {
                AdReporter.reportError("zy", posId, slotId, "bidding-eCpm<后台设定");
                String tag = owner.requestTag;
                StringHelper.appendAndSave(StringHelper.newBuilder("zy-"), posId,
                        "-bidding-eCpm<后台设定", tag);
                owner.sourceId = "1001";
                if (errorCallback != null) {
                    errorCallback.onError("zy", posId);
                }
                return;
            }
            owner.adType = price;
        }
        // Worked example: adType 1000 and sdkVersionCode 1500 give (10000 - 1500) / 10000.0 * 1000
        // = 850, which is reported and passed to onSuccess.
        double base = owner.adType;
        int discount = owner.sdkVersionCode;
        // keep what is left after the configured share, given in ten-thousandths
        owner.adType = (int) ((10000 - discount) / 10000.0 * base);
        AdReporter.reportLoaded("zy", owner.adType, discount, posId, slotId);
        if (errorCallback != null) {
            errorCallback.onSuccess("zy", posId, owner.adType);
        }
    }

    @Override
    public void onAdCacheLoaded(boolean cached) {
    }

    @Override
    public void onAdShown() {
        AdReporter.reportShow(context, appId, "zy", posId,
                owner.adType, owner.sdkVersionCode, owner.adSourceTag, slotId);
        if (showCallback != null) {
            showCallback.onShow();
        }
    }
}
