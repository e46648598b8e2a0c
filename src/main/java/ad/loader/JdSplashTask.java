/*
 * Starts one splash-ad request for a single slot on the jd network. run() puts a new JdAdManager
 * into the loader's jdAds map under the slot id, copies the loader's request data and the caller's
 * callback onto it, and records the result of StringHelper.storeFlag in timedOut. It queues a 2000
 * ms delayed message with the slot id on the manager's timeout handler and reports the request. It
 * then builds a JADSlot from the loader's slot size and loads a JADSplash through a
 * JadSplashListener that shares the manager.
 */
package ad.loader;

import android.content.Context;
import android.os.Message;

import com.jd.ad.sdk.dl.model.JADSlot;
import com.jd.ad.sdk.splash.JADSplash;

import ad.SplashAdLoader;
import ad.core.AdHelper;
import ad.core.AdLoadCallback;
import ad.core.AdReporter;
import ad.mediation.JadSplashListener;
import ad.mediation.JdAdManager;
import ads.callback.AdEventListener;
import app.text.StringHelper;

public class JdSplashTask implements Runnable {
    
    public final String slotId;
    public final boolean bidding;
    public final int index;
    public final AdLoadCallback listener;
    
    public final SplashAdLoader loader;
    
    public JdSplashTask(SplashAdLoader loader, String slotId, boolean bidding, int index, AdLoadCallback listener) {
        this.loader = loader;
        this.slotId = slotId;
        this.bidding = bidding;
        this.index = index;
        this.listener = listener;
    }
    
    @Override
    public void run() {
        
        JdAdManager holder = new JdAdManager();
        holder.isBidding = bidding;
        // put replaces any manager stored earlier for the slot id; the get below returns this one.
        loader.jdAds.put(slotId, holder);
        
        JdAdManager adManager = loader.jdAds.get(slotId);
        adManager.retryCount = loader.discountRate;
        adManager.ecpm = index;
        
        Context context = loader.context;
        String appId = loader.slotId;
        String placementId = loader.requestId;
        String slotId = this.slotId;
        int width = loader.slotWidth;
        int height = loader.slotHeight;
        AdEventListener innerListener = loader.innerListener;
        AdLoadCallback callback = listener;
        adManager.loadCallback = callback;
        adManager.placementId = placementId;
        adManager.logTag = "splash";
        String loadEvent = StringHelper.appendTwo(new StringBuilder(), adManager.logTag, "-load");
        // timedOut takes whatever storeFlag returns for the given label and false; the label has
        // the "-bidding" form only when isBidding is set.
        adManager.timedOut = StringHelper.storeFlag(
                "jd-",
                slotId,
                adManager.isBidding ? StringHelper.concat(loadEvent, "-bidding") : loadEvent,
                false
        );
        
        // timeout check for the load request
        Message m = new Message();
        m.obj = slotId;
        // The handler receives the slot id after 2000 ms; the slot below sets its own tolerate
        // time of 1.5, passed separately to the SDK.
        adManager.timeoutHandler.sendMessageDelayed(m, 2000);
        AdReporter.reportRequest("jd", slotId, placementId);
        
        // Width and height are converted from dp to pixels with AdHelper.dpToPx; the slot asks for
        // a skip time of 5 with the skip button visible.
        JADSlot jadSlot = new JADSlot.Builder()
                .setSlotID(slotId)
                .setSize(AdHelper.dpToPx(context, width), AdHelper.dpToPx(context, height))
                .setTolerateTime(1.5f)
                .setSkipTime(5)
                .setSkipButtonHidden(false)
                .build();
    
        adManager.splashAd = new JADSplash(
                context,
                jadSlot
        );
        // The listener is supplied at loadAd time rather than at construction, so it is bound to
        // this specific load call.
        adManager.splashAd.loadAd(
                new JadSplashListener(
                        adManager,
                        slotId,
                        placementId,
                        callback,
                        innerListener,
                        context,
                        appId
                )
        );
    }
}
