/*
 * Starts one splash-ad request for a single slot on the sig network. run() puts a new
 * SigmobAdHolder into the loader's sigAds map under the slot id, applies its ad options, copies
 * the loader's request data and the caller's callback onto it, and logs the load. It queues a 2000
 * ms timeout message obtained from StringHelper.putFlagMessage, builds a WindSplashAdRequest, and
 * creates a WindSplashAD with a SigmobSplashListener that shares the holder. A bid floor is set
 * only for bidding requests, before loadAd() is called.
 */
package ad.loader;

import android.content.Context;
import android.os.Message;

import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashAdRequest;

import ad.SplashAdLoader;
import ad.core.AdLoadCallback;
import ad.core.AdReporter;
import ad.mediation.SigmobAdHolder;
import ad.mediation.SigmobSplashListener;
import ads.callback.AdEventListener;
import app.text.StringHelper;

public class SigmobSplashTask implements Runnable {
    
    public final boolean bidding;
    public final String slotId;
    public final int index;
    public final AdLoadCallback listener;
    
    public final SplashAdLoader loader;
    
    public SigmobSplashTask(SplashAdLoader loader, String slotId, boolean bidding, int index, AdLoadCallback listener) {
        this.loader = loader;
        this.slotId = slotId;
        this.bidding = bidding;
        this.index = index;
        this.listener = listener;
    }
    
    @Override
    public void run() {
        
        SigmobAdHolder holder = new SigmobAdHolder();
        holder.bidding = bidding;
        // Any earlier holder under the same slot id is replaced; the get below returns the one
        // just stored.
        loader.sigAds.put(slotId, holder);
        
        SigmobAdHolder sgAd = loader.sigAds.get(slotId);
        sgAd.ecpm = loader.discountRate;
        // price holds the index passed to the constructor; it is later used as the bid floor when
        // bidding is on.
        sgAd.price = index;
    
        Context context = loader.context;
        String appId = loader.slotId;
        String slotId = this.slotId;
        AdEventListener innerListener = loader.innerListener;
        AdLoadCallback callback = listener;
    
        // applyAdOptions runs before the remaining fields are assigned and before any request
        // object exists.
        sgAd.applyAdOptions();
        sgAd.loadCallback = callback;
        sgAd.placement = loader.requestId;
        sgAd.adType = 1;
        sgAd.bidSource = "splash";
        String loadEvent = StringHelper.appendTwo(new StringBuilder(), sgAd.bidSource, "-load");
        StringHelper.saveConcat2(
                "sig-",
                slotId,
                sgAd.bidding ? StringHelper.concat(loadEvent, "-bidding") : loadEvent
        );
        
        // putFlagMessage is given false, the holder's loadedMap and the slot id; obj is then
        // overwritten with the slot id before the message is queued for 2000 ms.
        Message m = StringHelper.putFlagMessage(
                false,
                sgAd.loadedMap,
                slotId
        );
        m.obj = slotId;
    
        sgAd.timeoutHandler.sendMessageDelayed(m, 2000);
    
        // The request takes the slot id, an empty string and null; setFetchDelay(2000) below
        // matches the handler delay.
        WindSplashAdRequest windSplashAdRequest = new WindSplashAdRequest(
                slotId,
                "",
                null
        );
        windSplashAdRequest.setDisableAutoHideAd(false);
        windSplashAdRequest.setFetchDelay(2000);
        AdReporter.reportRequest("sig", slotId, loader.requestId);
        sgAd.splashAd = new WindSplashAD(
                windSplashAdRequest,
                new SigmobSplashListener(
                        sgAd,
                        context,
                        appId,
                        slotId,
                        loader.requestId,
                        innerListener,
                        callback
                )
        );
        // For a bidding request with index 3, setBidFloor receives 3; non-bidding requests are
        // sent without a floor.
        if(sgAd.bidding){
            sgAd.splashAd.setBidFloor(sgAd.price);
        }
        sgAd.splashAd.loadAd();
    }
}
