/*
 * When run on a background thread, waits 100 ms and then shows a GdtAdHolder's interstitial ad,
 * switching to the activity's UI thread for the show call.
 */
package ad.mediation;

import android.app.Activity;

public class InterstitialShowTask implements Runnable {
    public final GdtAdHolder adHolder;
    public final Activity activity;

    public InterstitialShowTask(GdtAdHolder ad, Activity mainActivity) {
        adHolder = ad;
        activity = mainActivity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(100);
            // Showing is skipped if the activity is null or was destroyed during the pause; the
            // interstitial itself is checked for null on the UI thread.
            if (activity == null || activity.isDestroyed()) return;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adHolder.interstitialAd != null)
                        adHolder.interstitialAd.show(activity);
                }
            });
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }
}
