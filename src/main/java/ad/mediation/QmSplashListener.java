/*
 * Forwards Qm splash events to the shared AdSession. Show and click are reported to AdReporter
 * with the session's ids and prices, then passed to adConfig. Skip and time-over both close it.
 */
package ad.mediation;

import android.view.ViewGroup;

import com.hailiang.advlib.core.IMultiAdObject;

import ad.core.AdReporter;

public class QmSplashListener implements IMultiAdObject.SplashEventListener {
    public final ViewGroup container;
    public final AdSession splashSlot;

    public QmSplashListener(AdSession listenSplashSlot, ViewGroup viewGroup) {
        this.splashSlot = listenSplashSlot;
        this.container = viewGroup;
    }

    @Override
    public void onObClicked() {
        // The report's Android context is taken from the container view rather than stored
        // separately.
        AdReporter.reportClick(container.getContext(), splashSlot.appId, "qm", splashSlot.slotId, splashSlot.floorPrice, splashSlot.priceDiscount, splashSlot.serverToken, splashSlot.traceId);
        // adConfig may be null; the report above is sent either way.
        if (splashSlot.adConfig != null) {
            splashSlot.adConfig.onClick();
        }
    }

    @Override
    public void onObShow() {
        AdReporter.reportShow(container.getContext(), splashSlot.appId, "qm", splashSlot.slotId, splashSlot.floorPrice, splashSlot.priceDiscount, splashSlot.serverToken, splashSlot.traceId);
        if (splashSlot.adConfig != null) {
            splashSlot.adConfig.onShow();
        }
    }

    @Override
    public void onObSkip() {
        // Skip and time-over both end in onClose, so the caller cannot tell them apart.
        if (splashSlot.adConfig != null) {
            splashSlot.adConfig.onClose();
        }
    }

    @Override
    public void onObTimeOver() {
        if (splashSlot.adConfig != null) {
            splashSlot.adConfig.onClose();
        }
    }
}
