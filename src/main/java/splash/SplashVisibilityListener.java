/*
 * Waits until the splash view has a visible area and then, once only, reports the impression and
 * starts the countdown. It runs on every global layout pass. On the first pass where the root view
 * is visible, it reports show, notifies the event listener, sends the show event and posts
 * countdownTask.
 */
package splash;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import ad.core.AdReporter;

import mediation.SupplySplash;

import ads.callback.AdEventListener;

public class SplashVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final SplashAd2 splashAd;

    public SplashVisibilityListener(SplashAd2 splashAd) {
        this.splashAd = splashAd;
    }

    @Override
    public void onGlobalLayout() {
        // getLocalVisibleRect returns false while no part of the view is visible, so passes before
        // that point do nothing.
        if (splashAd.rootView.getLocalVisibleRect(new Rect())) {
            SupplySplash.SplashListener listener = (SupplySplash.SplashListener) splashAd.callback;
            AdReporter.reportShow(listener.context, listener.positionId, "sup", "sup", 0, 0, listener.loader.placementId, listener.adId);
            AdEventListener eventListener = listener.eventListener;
            if (eventListener != null) {
                eventListener.onShow();
            }
            splashAd.reportEvent("https://api.splash-report.example/api/report/show");

            // The first tick is delayed one second, so the label shows the starting count for a
            // full second.
            splashAd.handler.postDelayed(splashAd.countdownTask, 1000);

            // Removing the listener stops later layouts from reporting again and from posting
            // extra ticks that would speed up the countdown.
            splashAd.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
