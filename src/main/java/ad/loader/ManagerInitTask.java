/*
 * Creates a fresh UnionAdLoader on the SplashAdLoader and starts a splash load with the loader's
 * context, slot id, request id and inner listener, passing the caller's callback through. Each run
 * replaces the loader's supAd, so only the most recent instance stays reachable from the loader.
 */
package ad.loader;

import ad.SplashAdLoader;
import ad.core.AdLoadCallback;
import ad.mediation.UnionAdLoader;

public class ManagerInitTask implements Runnable {
    
    public final AdLoadCallback listener;
    public final SplashAdLoader loader;
    
    public ManagerInitTask(SplashAdLoader loader, AdLoadCallback listener) {
        this.loader = loader;
        this.listener = listener;
    }
    
    @Override
    public void run() {
        {
            // The new instance is stored before loadSplashAd is called, so code reading
            // loader.supAd during the load already sees it.
            loader.supAd = new UnionAdLoader();
            loader.supAd.loadSplashAd(
                    loader.context,
                    loader.slotId,
                    loader.requestId,
                    loader.innerListener,
                    listener
            );
        }
    }
}
