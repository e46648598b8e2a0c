/*
 * Turns Qm SDK load results for one slot into a single success or failure for the mediation
 * callback. onADLoaded and onAdFailed share session.reportedSlots keyed by slotId, so the first to
 * run settles the slot. A loaded ad is stored in session.adObject even when its bid is later
 * rejected.
 */
package ad.mediation;

import com.hailiang.advlib.core.AdRequestParam;
import com.hailiang.advlib.core.IMultiAdObject;

import ad.core.AdLoadCallback;
import ad.core.AdReporter;
import app.ad.AdUtils;
import app.text.StringHelper;

public class QmLoadListener2 implements AdRequestParam.ADLoadListener {
    public final AdSession session;
    public final String slotId;
    public final String requestId;
    public final AdLoadCallback callback;

    public QmLoadListener2(AdSession session, String slotId, String requestId, AdLoadCallback callback){
        this.session = session;
        this.slotId = slotId;
        this.requestId = requestId;
        this.callback = callback;
    }

    @Override
    public void onADLoaded(IMultiAdObject multiAdObject) {
        if (session.reportedSlots.get(slotId)) {
            return;
        }
        session.reportedSlots.put(slotId, true);

        session.adObject = multiAdObject;
        // Only a positive SDK eCPM takes part in bidding, and 0 keeps session.floorPrice as the
        // base. A lower bid sets failCode 100 and fails the slot.
        if (session.biddingEnabled && session.adObject.getECPM() > 0) {
            int newEcpm = session.adObject.getECPM();
            if (newEcpm < session.floorPrice) {
                session.failCode = "100";
                AdReporter.reportError("qm", slotId, requestId, "bidding-eCpm<后台设定");
                StringHelper.appendAndSave(StringHelper.newBuilder("qm-"), slotId, "-bidding-eCpm<后台设定", session.logTag);
                if (callback != null) {
                    callback.onError("qm", slotId);
                }
                return;
            }
            session.floorPrice = newEcpm;
        }

        // The discount is in ten-thousandths: floorPrice 600 and priceDiscount 2500 give (int)(600
        // * 0.75) = 450.
        session.floorPrice = (int) ((session.floorPrice) * ((10000 - session.priceDiscount) / 10000.0));
        AdReporter.reportLoaded("qm", session.floorPrice, session.priceDiscount, slotId, requestId);

        if (callback != null) {
            callback.onSuccess("qm", slotId, session.floorPrice);
        }
    }

    @Override
    public void onAdFailed(String message) {
        if (session.reportedSlots.get(slotId)) {
            return;
        }
        session.reportedSlots.put(slotId, true);

        AdReporter.reportError("qm", slotId, requestId, message);
        // Failures go to the debug log under session.logTag, not to the saved log.
        AdUtils.logDebug(session.logTag, StringHelper
                .newBuilder("qm-").append(slotId).append("-").append(message).toString());
        if (callback != null) {
            callback.onError("qm", slotId);
        }
    }
}
