/*
 * Starts one splash-ad request for a single slot on the ks network. run() puts a new KsAdHolder
 * into the loader's ksAds map under the slot id, records the discount rate, the tag and the index
 * on it, and calls initSdk with the configured app id. It then copies the request id, slot id and
 * the caller's callback onto the holder, obtains a timeout message from
 * StringHelper.putFlagMessage and queues it for 2000 ms. Finally it builds a KsScene from the
 * numeric slot id and loads through a KsSplashListener that shares the holder.
 */
package ad.loader;

import android.content.Context;
import android.os.Message;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;

import ad.SplashAdLoader;
import ad.core.AdConfig;
import ad.core.AdLoadCallback;
import ad.core.AdReporter;
import ad.mediation.KsAdHolder;
import ad.mediation.KsSplashListener;
import ads.callback.AdEventListener;
import app.text.StringHelper;

public class KuaishouSplashTask implements Runnable {
    
    public final boolean bidding;
    public final String slotId;
    public final int index;
    public final AdLoadCallback listener;
    
    /**
     * tag is the only extra constructor value compared with the sibling tasks; run() stores it on
     * the holder as sdkAppId.
     */
    public final String tag;
    
    public final SplashAdLoader loader;
    
    public KuaishouSplashTask(SplashAdLoader loader, String slotId, boolean bidding, String tag, int index, AdLoadCallback listener) {
        this.loader = loader;
        this.slotId = slotId;
        this.bidding = bidding;
        this.tag = tag;
        this.index = index;
        this.listener = listener;
    }
    
    @Override
    public void run() {
        KsAdHolder holder = new KsAdHolder();
        holder.bidding = bidding;
        // put replaces any earlier holder for this slot id, and the get below reads back the same
        // instance.
        loader.ksAds.put(slotId, holder);
        
        KsAdHolder adManager = loader.ksAds.get(slotId);
        adManager.adPrice = loader.discountRate;
        adManager.sdkAppId = tag;
        adManager.bidEcpm = index;
        
        Context context = loader.context;
        String appId = loader.slotId;
        String placementId = loader.requestId;
        String slotId = this.slotId;
        AdEventListener innerListener = loader.innerListener;
        AdLoadCallback callback = listener;
    
        // initSdk runs before any holder fields it might depend on are filled in, and before the
        // load request below.
        adManager.initSdk(
                context,
                AdConfig.ksAppId
        );
        adManager.callback = callback;
        // The holder's tag receives the request id, its location the slot id, and its slotId field
        // the "splash" label; the label-building below reads that last field.
        adManager.tag = placementId;
        adManager.adType = 1;
        adManager.location = slotId;
        adManager.slotId = "splash";
        String loadEvent = StringHelper.appendTwo(new StringBuilder(), adManager.slotId, "-load");
        StringHelper.saveConcat2(
                "ks-",
                slotId,
                adManager.bidding ? StringHelper.concat(loadEvent, "-bidding") : loadEvent
        );
        
        // putFlagMessage is given false, the holder's timeoutFlags and the slot id; obj is then
        // set to the slot id before the message is queued for 2000 ms.
        Message m = StringHelper.putFlagMessage(
                false,
                adManager.timeoutFlags,
                slotId
        );
        m.obj = slotId;
        adManager.timeoutHandler.sendMessageDelayed(m, 2000);
        
        // Long.valueOf parses the slot id as a decimal number, so a non-numeric id such as "abc"
        // throws NumberFormatException here, after the timeout message has already been queued and
        // before the request is reported.
        KsScene scene = new KsScene.Builder(
                Long.valueOf(slotId)
        ).build();
        
        AdReporter.reportRequest("ks", slotId, placementId);
        
        KsAdSDK.getLoadManager()
                .loadSplashScreenAd(
                        scene,
                        new KsSplashListener(
                                adManager,
                                slotId,
                                placementId,
                                callback,
                                context,
                                appId,
                                innerListener
                        )
                );
    }
}
