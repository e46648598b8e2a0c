/*
 * Forwards an ad's exposure, click and close events to the owning AdSession's loadListener,
 * reporting exposure and click first with the session's ids and prices; load failures are ignored.
 */
package ad.mediation;

import android.app.Activity;
import android.os.Bundle;

import com.hailiang.advlib.core.AdRequestParam;

import ad.core.AdReporter;

public class QmInteractionListener implements AdRequestParam.ADInteractionListener {
    public final AdSession owner;
    public final Activity activity;

    public QmInteractionListener(AdSession owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onAdFailed(String message) {

    }

    @Override
    public void onADExposed() {
        // The owner's fields are read when the event fires, so the report reflects the session as
        // it stands at that moment.
        AdReporter.reportShow(activity, owner.appId, "qm", owner.slotId, owner.floorPrice,
                owner.priceDiscount, owner.serverToken, owner.traceId);
        if (owner.loadListener != null) {
            owner.loadListener.onShow();
        }
    }

    @Override
    public void onAdClose(Bundle bundle) {
        // Close is forwarded without a report.
        if (owner.loadListener != null) {
            owner.loadListener.onClose();
        }
    }

    @Override
    public void onAdClick() {
        AdReporter.reportClick(activity, owner.appId, "qm", owner.slotId, owner.floorPrice,
                owner.priceDiscount, owner.serverToken, owner.traceId);
        if (owner.loadListener != null) {
            owner.loadListener.onClick();
        }
    }
}
