/*
 * Starts one splash-ad request for a single slot on the gdt network. run() puts a new GdtAdHolder
 * into the loader's gdtAds map under the slot id, reports the request, copies the loader's request
 * data and the caller's callback onto the holder, and logs the load. It obtains a message from
 * StringHelper.putFlagMessage using the holder's timeoutMap, queues it on the timeout handler for
 * 2000 ms, and then creates a SplashAD with a GdtSplashListener that shares the holder.
 * fetchAdOnly() starts the load.
 */
package ad.loader;

import android.content.Context;
import android.os.Message;

import com.qq.e.ads.splash.SplashAD;

import ad.SplashAdLoader;
import ad.core.AdLoadCallback;
import ad.core.AdReporter;
import ad.mediation.GdtAdHolder;
import ad.mediation.GdtSplashListener;
import ads.callback.AdEventListener;
import app.text.StringHelper;

public class GdtSplashTask implements Runnable {
    
    public final boolean bidding;
    public final String slotId;
    public final int index;
    public final AdLoadCallback listener;
    
    public final SplashAdLoader loader;
    
    public GdtSplashTask(SplashAdLoader loader, String slotId, boolean bidding, int index, AdLoadCallback listener) {
        this.loader = loader;
        this.slotId = slotId;
        this.bidding = bidding;
        this.index = index;
        this.listener = listener;
    }
    
    @Override
    public void run() {
        
        GdtAdHolder holder = new GdtAdHolder();
        holder.biddingEnabled = bidding;
        // put replaces any earlier holder for this slot id; the get below reads back the same
        // instance.
        loader.gdtAds.put(slotId, holder);
        
        GdtAdHolder gdtAd = loader.gdtAds.get(slotId);
        gdtAd.ecpm = loader.discountRate;
        gdtAd.costPrice = index;
    
        String slotId = this.slotId;
        String placementId = loader.requestId;
        
        Context context = loader.context;
        String appId = loader.slotId;
        AdEventListener innerListener = loader.innerListener;
        AdLoadCallback callback = listener;
        // Unlike several sibling tasks, the request is reported before the holder fields are
        // filled in and before the timeout message is queued.
        AdReporter.reportRequest("gdt", slotId, placementId);
    
        gdtAd.callback = callback;
        gdtAd.placement = placementId;
        gdtAd.adType = 1;
        gdtAd.logId = "splash";
        String loadEvent = StringHelper.appendTwo(new StringBuilder(), gdtAd.logId, "-load");
        StringHelper.saveConcat2(
                "gdt-",
                slotId,
                gdtAd.biddingEnabled ? StringHelper.concat(loadEvent, "-bidding") : loadEvent
        );
    
        // putFlagMessage receives false, the holder's timeoutMap and the slot id, and the message
        // it returns is the one queued on the timeout handler.
        Message m = StringHelper.putFlagMessage(
                false,
                gdtAd.timeoutMap,
                slotId
        );
        // obj is set to the slot id explicitly, so the handler gets the slot id whatever
        // putFlagMessage placed there.
        m.obj = slotId;
    
        gdtAd.timeoutHandler.sendMessageDelayed(m, 2000);
    
        gdtAd.splashAd = new SplashAD(
                context,
                slotId,
                new GdtSplashListener(
                        gdtAd,
                        innerListener,
                        slotId,
                        placementId,
                        callback,
                        context,
                        appId
                ),
                2000
        );
        
        // fetchAdOnly() loads the ad without showing it; showing is left to later code that holds
        // the splashAd stored on the holder.
        gdtAd.splashAd.fetchAdOnly();
    }
}
