/*
 * Handles one load attempt of a Qm multi ad for an AdSession, tracked by posId in the session's
 * reportedSlots map. Whichever of load or failure comes first marks the slot and reports. A load
 * stores the ad object, checks a positive bid against floorPrice when bidding, scales the price
 * and calls onSuccess and then loadCallback.onLoad.
 */
package ad.mediation;

import com.hailiang.advlib.core.AdRequestParam;
import com.hailiang.advlib.core.IMultiAdObject;

import ads.callback.AdCallback;
import app.text.StringHelper;
import app.ad.AdUtils;
import ad.core.AdLoadCallback;
import ad.core.AdReporter;

public class QmLoadListener implements AdRequestParam.ADLoadListener {
    public final AdSession owner;
    public final String posId;
    public final String slotId;
    public final AdLoadCallback errorCallback;
    public final AdCallback loadCallback;

    public QmLoadListener(AdSession owner, String posId, String slotId,
                          AdLoadCallback errorCallback, AdCallback loadCallback) {
        this.owner = owner;
        this.posId = posId;
        this.slotId = slotId;
        this.errorCallback = errorCallback;
        this.loadCallback = loadCallback;
    }

    @Override
    public void onADLoaded(IMultiAdObject adObject) {
        // An entry for posId must already exist, because the Boolean is unboxed. errorCallback and
        // loadCallback are also called without null checks.
        if (owner.reportedSlots.get(posId).booleanValue()) return;
        owner.reportedSlots.put(posId, true);
        owner.adObject = adObject;
        // A bid of 0 or below skips the check and keeps floorPrice, which is still scaled; for
        // example, floorPrice 800 with priceDiscount 2500 becomes 600.
        if (owner.biddingEnabled && adObject.getECPM() > 0) {
            int price = owner.adObject.getECPM();
            if (price < owner.floorPrice) {
                owner.failCode = "100";
                AdReporter.reportError("qm", posId, slotId, "bidding-eCpm<后台设定");
                String tag = owner.logTag;
                StringHelper.appendAndSave(StringHelper.newBuilder("qm-"), posId,
                        "-bidding-eCpm<后台设定", tag);
                errorCallback.onError("qm", posId);
                return;
            }
            owner.floorPrice = price;
        }
        double base = owner.floorPrice;
        int discount = owner.priceDiscount;
        // keep what is left after the configured share, given in ten-thousandths
        owner.floorPrice = (int) ((10000 - discount) / 10000.0 * base);
        AdReporter.reportLoaded("qm", owner.floorPrice, discount, posId, slotId);
        errorCallback.onSuccess("qm", posId, owner.floorPrice);
        loadCallback.onLoad();
    }

    @Override
    public void onAdFailed(String reason) {
        if (owner.reportedSlots.get(posId).booleanValue()) return;
        owner.reportedSlots.put(posId, true);
        AdReporter.reportError("qm", posId, slotId, reason);
        AdUtils.logDebug("interstitial", "qm-" + posId + "-" + reason);
        errorCallback.onError("qm", posId);
    }
}
