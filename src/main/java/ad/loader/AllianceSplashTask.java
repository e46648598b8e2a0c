/*
 * Runs one splash-ad request for a single slot on the yt network and reports the outcome through
 * the caller's AdLoadCallback. run() stores a fresh AllianceAdHolder in the loader's ytAds map
 * under the slot id and copies the loader's shared request data into it. If the loader's context
 * is an Activity, it starts an SDK load with a SplashLoadListener; otherwise it reports an error
 * and calls onError. The holder is the state shared by this task, its listener and the holder's
 * message handler, which is sent a delayed message carrying the slot id.
 */
package ad.loader;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.alliance.ssp.ad.api.SAAllianceAdParams;
import com.alliance.ssp.ad.api.SAAllianceAdSdk;

import ad.SplashAdLoader;
import ad.core.AdLoadCallback;
import ad.core.AdReporter;
import ad.mediation.AllianceAdHolder;
import ad.mediation.SplashLoadListener;
import ads.callback.AdEventListener;
import app.text.StringHelper;

public class AllianceSplashTask implements Runnable {
    
    /**
     * These four values are fixed at construction; run() reads them each time it executes, so
     * repeated runs repeat the same request.
     */
    public final boolean bidding;
    public final String slotId;
    public final int index;
    public final AdLoadCallback listener;
    
    public final SplashAdLoader loader;
    
    public AllianceSplashTask(SplashAdLoader loader, String slotId, boolean bidding, int index, AdLoadCallback listener) {
        this.loader = loader;
        this.slotId = slotId;
        this.bidding = bidding;
        this.index = index;
        this.listener = listener;
    }
    
    @Override
    public void run() {
        AllianceAdHolder holder = new AllianceAdHolder();
        holder.loaded = bidding;
        // put replaces any holder already stored under this slot id, so a later run for the same
        // slot drops the earlier holder from the map.
        loader.ytAds.put(slotId, holder);
        
        AllianceAdHolder adManager = loader.ytAds.get(slotId);
        // These loader values are written onto the holder before loadSASplashAd is called, so they
        // are in place when the listener built from this holder receives its first callback.
        adManager.adHeight = loader.discountRate;
        adManager.adWidth = index;
        
        Context context = loader.context;
        String appId = loader.slotId;
        String placementId = loader.requestId;
        // The local slotId shadows the field with the same value; the rest of run() uses the
        // local.
        String slotId = this.slotId;
        int width = loader.slotWidth;
        int height = loader.slotHeight;
        AdEventListener innerListener = loader.innerListener;
        AdLoadCallback callback = listener;
        adManager.resultCallback = callback;
        adManager.traceId = placementId;
        adManager.logTag = "splash";
        String loadEvent = StringHelper.appendTwo(new StringBuilder(), adManager.logTag, "-load");
        // The text passed to StringHelper depends on the bidding flag: the "-load" label alone, or
        // that label concatenated with "-bidding" when the holder is marked as loaded for bidding.
        StringHelper.saveConcat2(
                "yt-",
                slotId,
                adManager.loaded ? StringHelper.concat(loadEvent, "-bidding") : loadEvent
        );
        
        // the SDK needs an Activity to create the ad
        if(context instanceof Activity){
            Activity act = (Activity) context;
            // timedOut is reset before the delayed message is queued, so this request starts
            // unflagged even if the holder type carries a default.
            adManager.timedOut = false;
            Message m = new Message();
            m.obj = slotId;
            // The handler receives the slot id after 2000 ms, the same span passed as the load
            // timeout to loadSASplashAd below.
            adManager.messageHandler.sendMessageDelayed(m, 2000);
            AdReporter.reportRequest("yt", slotId, placementId);
    
            SAAllianceAdParams adParams = new SAAllianceAdParams();
            adParams.setImageAcceptedWidth(1080);
            adParams.setImageAcceptedHeight(1920);
            adParams.setExpressViewAcceptedWidth(width);
            adParams.setExpressViewAcceptedHeight(height);
            adParams.setPosId(slotId);
            // A new ad object is created on every run from the Activity and kept on the holder,
            // which is the object the load call is made on.
            adManager.allianceAd = SAAllianceAdSdk.getSAAllianceAdManager().createSAAllianceAd(act);
            adManager.allianceAd.loadSASplashAd(
                    adParams,
                    null,
                    2000,
                    new SplashLoadListener(
                            adManager,
                            slotId,
                            placementId,
                            callback,
                            context,
                            appId,
                            innerListener
                    )
            );
        } else {
            // Without an Activity no SDK call is made and no delayed message is queued, so the
            // error report and onError below are the only result of this run.
            String failReason = "context不属于Activity";
            AdReporter.reportError("yt", slotId, placementId, failReason);
            StringHelper.saveConcat3(
                    "yt-",
                    slotId,
                    "-" + failReason,
                    adManager.logTag
            );
            // With a null callback the failure is still reported through AdReporter, but no caller
            // is notified.
            if(callback != null){
                callback.onError("yt", slotId);
            }
        }
    }
}
