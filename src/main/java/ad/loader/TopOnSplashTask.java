/*
 * Starts one splash-ad request for a single slot on the tk network. run() puts a new
 * AnythinkAdHolder into the loader's tkAds map under the slot id, copies the loader's discount
 * rate, the index, the request id and the caller's callback onto it, and records the result of
 * StringHelper.storeFlag in timedOut. It queues a 2000 ms delayed message with the slot id on the
 * holder's timeout handler, reports the request, and creates an ATSplashAd with a
 * TopOnSplashListener that shares the holder and a 2000 ms fetch timeout before calling loadAd().
 */
package ad.loader;

import android.content.Context;
import android.os.Message;

import com.anythink.splashad.api.ATSplashAd;

import ad.SplashAdLoader;
import ad.core.AdLoadCallback;
import ad.core.AdReporter;
import ad.mediation.AnythinkAdHolder;
import ad.mediation.TopOnSplashListener;
import ads.callback.AdEventListener;
import app.text.StringHelper;

public class TopOnSplashTask implements Runnable {
    
    public final boolean bidding;
    public final String slotId;
    public final int index;
    public final SplashAdLoader loader;
    public final AdLoadCallback listener;
    
    public TopOnSplashTask(SplashAdLoader loader, String slotId, boolean bidding, int index, AdLoadCallback listener) {
        this.loader = loader;
        this.slotId = slotId;
        this.bidding = bidding;
        this.index = index;
        this.listener = listener;
    }
    @Override
    public void run() {
        
        AnythinkAdHolder holder = new AnythinkAdHolder();
        holder.bidding = bidding;
        // put replaces any holder stored earlier for this slot id; the get below reads back the
        // same instance.
        loader.tkAds.put(slotId, holder);
        
        AnythinkAdHolder adManager = loader.tkAds.get(slotId);
        adManager.adPrice = loader.discountRate;
        adManager.timeoutSeconds = index;
    
        String slotId = this.slotId;
        String placementId = loader.requestId;
    
        Context context = loader.context;
        String appId = loader.slotId;
        AdEventListener innerListener = loader.innerListener;
        AdLoadCallback callback = listener;
        adManager.callback = callback;
        // The holder's slotId field receives the request id, while the real slot id is passed to
        // the listener and to ATSplashAd directly.
        adManager.slotId = placementId;
        adManager.posId = "splash";
        String loadEvent = StringHelper.appendTwo(new StringBuilder(), adManager.posId, "-load");
        // timedOut takes the value storeFlag returns for this label and false; the label has the
        // "-bidding" form only when bidding is set.
        adManager.timedOut = StringHelper.storeFlag(
                "tk-",
                slotId,
                adManager.bidding ? StringHelper.concat(loadEvent, "-bidding") : loadEvent,
                false
        );
        
        // timeout check for the load request
        Message m = new Message();
        m.obj = slotId;
        adManager.timeoutHandler.sendMessageDelayed(m, 2000);
        AdReporter.reportRequest("tk", slotId, placementId);
        
        // The 2000 ms passed here matches the delay of the handler message queued above, so both
        // limits run on the same span.
        adManager.splashAd = new ATSplashAd(
                context,
                slotId,
                new TopOnSplashListener(
                        adManager,
                        slotId,
                        placementId,
                        callback,
                        innerListener,
                        context,
                        appId
                ),
                2000);
        adManager.splashAd.loadAd();
    }
}
