/*
 * Starts one feed ad request on the jd platform for a single placement id, on behalf of a
 * NativeExpressAdLoader. run registers a JdAdManager in loader.jdAds and stores the discount,
 * price, callback and ids on it. It then arms a 1500 ms timeout and builds a JADSlot sized in
 * pixels. The resulting JADFeed is stored on the manager before loadAd is called with a
 * JdFeedListener. releaseAds calls the manager's destroy when the ad loses.
 */
package ad;

import android.content.Context;
import android.os.Message;

import com.jd.ad.sdk.dl.model.JADSlot;
import com.jd.ad.sdk.feed.JADFeed;

import ad.core.AdHelper;
import ad.core.AdLoadCallback;
import ad.core.AdReporter;

import ad.mediation.JdAdManager;
import ad.mediation.JdFeedListener;

import ads.callback.ViewActionListener;
import app.text.StringHelper;

/**
 * Runs on the main handler. It registers a JdAdManager in loader.jdAds under adId before the
 * request, so the loader can find it by id.
 */
public class JdLoadTask implements Runnable {
    private final NativeExpressAdLoader loader;
    private final String adId;
    private final boolean bidding;
    private final int priority;
    private final AdLoadCallback callback;

    public JdLoadTask(NativeExpressAdLoader loader, String adId, boolean bidding, int priority, AdLoadCallback callback) {
        this.loader = loader;
        this.adId = adId;
        this.bidding = bidding;
        this.priority = priority;
        this.callback = callback;
    }

    @Override
    public void run() {
        JdAdManager manager = new JdAdManager();
        manager.isBidding = bidding;
        loader.jdAds.put(adId, manager);
        // retryCount takes the loader's discount, and ecpm takes the entry price.
        loader.jdAds.get(adId).retryCount = loader.discount;
        loader.jdAds.get(adId).ecpm = priority;
        final Context context = loader.context;
        final String advertId = loader.advertId;
        final String requestId = loader.requestId;
        final int width = loader.adWidth;
        final int height = loader.adHeight;
        final ViewActionListener feedListener = loader.proxyListener;
        // The chained assignment stores the callback on the manager and keeps the same reference
        // in a local for the listener.
        AdLoadCallback adLoadCallback = loader.jdAds.get(adId).loadCallback = callback;
        // placementId here is the loader's advertId, not the request id that the other tasks
        // store.
        loader.jdAds.get(adId).placementId = advertId;
        loader.jdAds.get(adId).logTag = "nativeExpress";

        String load = StringHelper.appendTwo(new StringBuilder(), loader.jdAds.get(adId).logTag, "-load");
        loader.jdAds.get(adId).timedOut = StringHelper.storeFlag("jd-", adId,
                loader.jdAds.get(adId).isBidding ? StringHelper.concat(load, "-bidding") : load, false);
        Message message = new Message();
        message.obj = adId;
        // This 1500 ms timeout is shorter than the 2000 ms that the other LoadTask classes use.
        loader.jdAds.get(adId).timeoutHandler.sendMessageDelayed(message, 1500L);

        // The third argument is advertId, where the other tasks report requestId.
        AdReporter.reportRequest("jd", adId, advertId);
        // The dp size is converted to pixels. Unlike the gdt task, a 0 dp size is passed on as 0.
        JADSlot slot = new JADSlot.Builder().setSlotID(adId).setSize(AdHelper.dpToPx(context, width), AdHelper.dpToPx(context, height)).
                setCloseButtonHidden(false).build();
        loader.jdAds.get(adId).feedAd = new JADFeed(context, slot);
        loader.jdAds.get(adId).feedAd.loadAd(new JdFeedListener(loader.jdAds.get(adId), adId,
                advertId, adLoadCallback, context, requestId, feedListener));
    }
}
