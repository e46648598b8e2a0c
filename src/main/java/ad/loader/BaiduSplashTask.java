/*
 * Starts one splash-ad request for a single slot on the bd network. run() puts a new BaiduAdHolder
 * into the loader's bdAds map under the slot id, copies the loader's request data and the caller's
 * callback onto it, and queues a delayed message with the slot id on the holder's timeout handler.
 * It then builds request parameters from the loader's slot size, creates a SplashAd bound to a
 * BaiduSplashListener that shares the holder, sets the app id and calls load(). The listener and
 * handler work on the holder's fields after run() returns.
 */
package ad.loader;

import android.content.Context;
import android.os.Message;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;

import ad.SplashAdLoader;
import ad.core.AdConfig;
import ad.core.AdHelper;
import ad.core.AdLoadCallback;
import ad.core.AdReporter;
import ad.mediation.BaiduAdHolder;
import ad.mediation.BaiduSplashListener;
import ads.callback.AdEventListener;
import app.text.StringHelper;

public class BaiduSplashTask implements Runnable {
    
    public final boolean bidding;
    public final String slotId;
    public final int index;
    public final AdLoadCallback listener;
    
    public final SplashAdLoader loader;
    
    public BaiduSplashTask(SplashAdLoader loader, String slotId, boolean bidding, int index, AdLoadCallback listener) {
        this.loader = loader;
        this.slotId = slotId;
        this.bidding = bidding;
        this.index = index;
        this.listener = listener;
    }
    
    @Override
    public void run() {
        
        BaiduAdHolder holder = new BaiduAdHolder();
        holder.biddingEnabled = bidding;
        // put overwrites any earlier holder for the same slot id; the get that follows reads back
        // the instance just stored.
        loader.bdAds.put(slotId, holder);
        
        BaiduAdHolder adManager = loader.bdAds.get(slotId);
        adManager.adPrice = loader.discountRate;
        adManager.ecpm = index;
        
        Context context = loader.context;
        String appId = loader.slotId;
        String placementId = loader.requestId;
        String slotId = this.slotId;
        int width = loader.slotWidth;
        int height = loader.slotHeight;
        AdEventListener innerListener = loader.innerListener;
        AdLoadCallback callback = listener;
        adManager.callback = callback;
        adManager.placementId = placementId;
        // appId on the holder receives the slot id, not the loader's slotId, which is passed to
        // the listener separately as appId.
        adManager.appId = slotId;
        adManager.adType = 1;
        adManager.logId = "splash";
        String loadEvent = StringHelper.appendTwo(new StringBuilder(), adManager.logId, "-load");
        // The result of StringHelper.storeFlag is kept in finished; the label it gets carries
        // "-bidding" only when biddingEnabled is set.
        adManager.finished = StringHelper.storeFlag(
                "bd-",
                slotId,
                adManager.biddingEnabled ? StringHelper.concat(loadEvent, "-bidding") : loadEvent,
                false
        );
        
        // timeout check for the load request
        Message m = new Message();
        m.obj = slotId;
        // The handler gets the slot id 2000 ms from now, matching the "timeout" extra of "2000" in
        // the request parameters below.
        adManager.timeoutHandler.sendMessageDelayed(m, 2000);
    
        // failReason is assigned before the request starts, so it is already set on the holder
        // when the listener or the timeout handler later reads it.
        adManager.failReason = "203";
        
        AdReporter.reportRequest("bd", slotId, placementId);
    
        // Width and height come from the loader in dp and are converted to pixels with
        // AdHelper.dpToPx against the loader's context.
        RequestParameters.Builder builder = new RequestParameters.Builder()
                .setHeight(AdHelper.dpToPx(context, height))
                .setWidth(AdHelper.dpToPx(context, width))
                .addExtra("timeout", "2000")
                .addExtra("fetchAd", "false")
                .addExtra("use_dialog_frame", "true");
    
        // The SDK object is built with the application context rather than the loader's context,
        // and the listener receives the original context for its own use.
        adManager.splashAd = new SplashAd(
                context.getApplicationContext(),
                slotId,
                builder.build(),
                new BaiduSplashListener(
                        adManager,
                        slotId,
                        placementId,
                        callback,
                        innerListener,
                        context,
                        appId
                )
        );
        // The app id is set before load(), so the request goes out with it.
        adManager.splashAd.setAppSid(AdConfig.baiduAppId);
        adManager.splashAd.load();
    }
}
