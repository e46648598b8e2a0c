/*
 * Turns the load result for one slot into a single success or error on callback. reportedSlots on
 * the shared session marks the slot as answered, so whichever of load or failure comes first
 * proceeds and later calls return early. On load, the session's floor price may be replaced by the
 * bid, is then discounted, and that discounted price is what gets reported and passed to callback.
 */
package ad.mediation;

import com.hailiang.advlib.core.AdRequestParam;
import com.hailiang.advlib.core.IMultiAdObject;

import ads.callback.AdEventListener;
import app.ad.AdUtils;
import app.text.StringHelper;
import ad.core.AdLoadCallback;
import ad.core.AdReporter;

public class QmAdLoadListener implements AdRequestParam.ADLoadListener {

    public final AdSession channel;
    public final String slotId;
    public final String placement;
    public final AdLoadCallback callback;
    public final AdEventListener loadCallback;

    public QmAdLoadListener(AdSession channel, String slotId, String placement, AdLoadCallback callback,
                            AdEventListener loadCallback) {
        this.channel = channel;
        this.slotId = slotId;
        this.placement = placement;
        this.callback = callback;
        this.loadCallback = loadCallback;
    }

    @Override
    public void onADLoaded(IMultiAdObject iMultiAdObject) {
        // The slot must already have an entry in reportedSlots, because the value is unboxed. A
        // true value means the slot was already answered.
        if (channel.reportedSlots.get(slotId)) {
            return;
        }
        channel.reportedSlots.put(slotId, true);
        channel.adObject = iMultiAdObject;
        if (channel.biddingEnabled) {
            // A positive eCPM below floorPrice rejects the ad with failCode "100". A positive eCPM
            // at or above the floor replaces it. A zero or negative eCPM keeps the existing floor.
            if (iMultiAdObject.getECPM() > 0) {
                int tempPrice = channel.adObject.getECPM();
                if (tempPrice < channel.floorPrice) {
                    channel.failCode = "100";
                    AdReporter.reportError("qm", slotId, placement, "bidding-eCpm<后台设定");
                    StringHelper.appendAndSave(StringHelper.newBuilder("qm-"), slotId, "-bidding-eCpm<后台设定", channel.logTag);
                    callback.onError("qm", slotId);
                    return;
                }
                channel.floorPrice = tempPrice;
            }
        }
        // This discount applies even when bidding is off. priceDiscount is in 1/10000 units: a
        // floor of 500 with a discount of 1000 gives (9000/10000.0)*500 = 450.
        channel.floorPrice = (int) ((10000 - channel.priceDiscount) / 10000.0 * channel.floorPrice);
        AdReporter.reportLoaded("qm", channel.floorPrice, channel.priceDiscount, slotId, placement);
        if (callback != null) {
            callback.onSuccess("qm", slotId, channel.floorPrice);
        }
        if (loadCallback != null) {
            loadCallback.onLoad();
        }
    }

    @Override
    public void onAdFailed(String s) {
        if (channel.reportedSlots.get(slotId)) {
            return;
        }
        channel.reportedSlots.put(slotId, true);
        AdReporter.reportError("qm", slotId, placement, s);
        AdUtils.logDebug(channel.logTag, StringHelper.newBuilder("qm-").append(slotId).append("-").append(s).toString());
        if (callback != null) {
            callback.onError("qm", slotId);
        }
    }

}
