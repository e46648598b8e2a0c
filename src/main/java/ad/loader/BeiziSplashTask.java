/*
 * Starts one splash-ad request for a single slot on the "as" network. run() puts a new
 * BeiziSplashLoader into the loader's asAds map under the slot id, copies the loader's discount
 * rate, request id and the caller's callback onto it, writes the configured app id into the SDK
 * before creating the ad, and logs the load. It then queues a 2000 ms delayed message with the
 * slot id on the holder's timeout handler, creates a SplashAd with a BeiziAdListener that shares
 * the holder, and calls loadAd().
 */
package ad.loader;

import android.content.Context;
import android.os.Message;

import com.beizi.fusion.SplashAd;

import ad.SplashAdLoader;
import ad.core.AdConfig;
import ad.core.AdLoadCallback;
import ad.core.AdReporter;
import ad.mediation.BeiziAdListener;
import ad.mediation.BeiziSplashLoader;
import ads.callback.AdEventListener;
import app.ad.AdUtils;
import app.text.StringHelper;

public class BeiziSplashTask implements Runnable {
    
    public final boolean bidding;
    public final String slotId;
    public final int index;
    public final AdLoadCallback listener;
    
    public final SplashAdLoader loader;
    
    public BeiziSplashTask(SplashAdLoader loader, String slotId, boolean bidding, int index, AdLoadCallback listener) {
        this.loader = loader;
        this.slotId = slotId;
        this.bidding = bidding;
        this.index = index;
        this.listener = listener;
    }
    
    @Override
    public void run() {
    
        BeiziSplashLoader holder = new BeiziSplashLoader();
        holder.bidding = bidding;
        // Any holder already stored for this slot id is replaced; the following get returns the
        // one just put.
        loader.asAds.put(slotId, holder);
    
        BeiziSplashLoader bdAd = loader.asAds.get(slotId);
        bdAd.discount = loader.discountRate;
        bdAd.price = index;
    
        String requestId;
    
        requestId = loader.requestId;
        String slotId = this.slotId;
        
        Context context = loader.context;
        String appId = loader.slotId;
        AdEventListener innerListener = loader.innerListener;
        AdLoadCallback callback = listener;
    
        com.beizi.fusion.d.b_2.a();
        // AdConfig.beiziAppId is written here, before the SplashAd is constructed below, so the
        // value is in place when the ad object is created.
        com.beizi.fusion.d.b_2.a = AdConfig.beiziAppId;
        bdAd.listener = callback;
        bdAd.scene = requestId;
        bdAd.logTag = "splash";
        String loadEvent = StringHelper.appendTwo(new StringBuilder(), bdAd.logTag, "-load");
        // The debug label passed to AdUtils.logDebug takes the "-bidding" form only when the
        // holder's bidding flag is set.
        AdUtils.logDebug(
                bdAd.bidding ? StringHelper.concat(loadEvent, "-bidding") : loadEvent,
                "as-" + slotId
        );
    
        AdReporter.reportRequest("as", slotId, requestId);
    
        // timedOut is cleared before the timeout message is queued, so this request begins
        // unflagged.
        bdAd.timedOut = false;
        // timeout check for the load request
        Message m = new Message();
        m.obj = slotId;
        bdAd.timeoutHandler.sendMessageDelayed(m, 2000);
        // The null argument is passed as is, and the 2000L timeout matches the delay of the
        // handler message queued above.
        bdAd.splashAd = new SplashAd(
                context,
                null,
                slotId,
                new BeiziAdListener(
                        bdAd,
                        slotId,
                        requestId,
                        callback,
                        innerListener,
                        context,
                        appId
                ), 2000L
        );
        bdAd.splashAd.loadAd();
    }
}
