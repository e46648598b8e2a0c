package mediation;

import android.content.Context;

import ad.core.AdLoadCallback;
import ad.core.AdReporter;
import ad.mediation.UnionAdLoader;
import ads.callback.AdEventListener;
import splash.SplashAdCallbacks;

/**
 * 自有开屏广告 (sup)
 */
public class SupplySplash {

    /**
     * The callback of one SplashAd2: it carries the slot and request the reports name, the loader's
     * result callback and the app's listener.
     */
    public static class SplashListener implements SplashAdCallbacks {
        public final UnionAdLoader loader;
        public final Context context;
        public final String positionId;
        public final String adId;
        public final AdEventListener eventListener;
        public final AdLoadCallback loadCallback;

        public SplashListener(UnionAdLoader loader, Context context, String positionId, String adId,
                              AdEventListener eventListener, AdLoadCallback loadCallback) {
            this.loader = loader;
            this.context = context;
            this.positionId = positionId;
            this.adId = adId;
            this.eventListener = eventListener;
            this.loadCallback = loadCallback;
        }

        @Override
        public void onClick() {
            // placementId is read when the click happens, not when the load starts.
            AdReporter.reportClick(context, positionId, "sup", "sup", 0, 0, loader.placementId, adId);
            if (eventListener != null) eventListener.onClick();
        }

        @Override
        public void onClose() {
            if (eventListener != null) eventListener.onClose();
        }
    }
}
