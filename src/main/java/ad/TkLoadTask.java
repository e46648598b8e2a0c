/*
 * Starts one native ad request on the tk platform for a single placement id, on behalf of a
 * NativeExpressAdLoader. run registers an AnythinkAdHolder in loader.tkAds and stores the
 * discount, price, callback and ids on it. It then arms a 2000 ms timeout and reports the request.
 * Finally it creates an ATNative with a TopOnNativeAdListener, keeps it on the holder, sets the
 * size extras and calls makeAdRequest. The loader reads the holder's nativeAdView for a tk winner,
 * and releaseAds clears its ad references when it loses.
 */
package ad;

import android.content.Context;
import android.os.Message;

import com.anythink.nativead.api.ATNative;

import ad.core.AdLoadCallback;
import ad.core.AdReporter;

import ad.mediation.AnythinkAdHolder;
import ad.mediation.TopOnNativeAdListener;

import ads.callback.ViewActionListener;
import app.text.StringHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs on the main handler. It registers an AnythinkAdHolder in loader.tkAds under adId before the
 * SDK request, so onItemAdd, finish and releaseAds can find it by id.
 */
public class TkLoadTask implements Runnable {
    private final NativeExpressAdLoader loader;
    private final String adId;
    private final boolean bidding;
    private final int priority;
    private final AdLoadCallback callback;

    public TkLoadTask(NativeExpressAdLoader loader, String adId, boolean bidding, int priority, AdLoadCallback callback) {
        this.loader = loader;
        this.adId = adId;
        this.bidding = bidding;
        this.priority = priority;
        this.callback = callback;
    }

    @Override
    public void run() {
        AnythinkAdHolder holder = new AnythinkAdHolder();
        holder.bidding = bidding;
        loader.tkAds.put(adId, holder);
        // adPrice takes the loader's discount, and timeoutSeconds takes the entry price.
        loader.tkAds.get(adId).adPrice = loader.discount;
        loader.tkAds.get(adId).timeoutSeconds = priority;
        final Context context = loader.context;
        final String advertId = loader.advertId;
        final String requestId = loader.requestId;
        final int width = loader.adWidth;
        final int height = loader.adHeight;
        final ViewActionListener feedListener = loader.proxyListener;
        // The chained assignment stores the callback on the holder and keeps the same reference in
        // a local for the listener.
        AdLoadCallback adLoadCallback = loader.tkAds.get(adId).callback = callback;
        // slotId holds the request id, and posId holds the log tag used for the flag key below.
        loader.tkAds.get(adId).slotId = requestId;
        loader.tkAds.get(adId).posId = "nativeExpress";

        String load = StringHelper.appendTwo(new StringBuilder(), loader.tkAds.get(adId).posId, "-load");
        // The key joins "tk-", adId and the tag, with "-bidding" added for bid requests. The
        // result is kept in the holder's timedOut field.
        loader.tkAds.get(adId).timedOut = StringHelper.storeFlag("tk-", adId,
                loader.tkAds.get(adId).bidding ? StringHelper.concat(load, "-bidding") : load, false);
        Message message = new Message();
        message.obj = adId;
        loader.tkAds.get(adId).timeoutHandler.sendMessageDelayed(message, 2000L);

        AdReporter.reportRequest("tk", adId, requestId);
        // The ATNative is stored on the holder before the extras are set and the request is made,
        // so both calls below go through the holder.
        loader.tkAds.get(adId).nativeAd = new ATNative(context, adId, new TopOnNativeAdListener(loader.tkAds.get(adId), adId,
                requestId, adLoadCallback, feedListener, context, advertId));
        // The loader's dp values are passed unconverted under "key_width" and "key_height", unlike
        // the tasks that call dpToPx.
        Map<String, Object> localParams = new HashMap<>();
        localParams.put("key_width", width);
        localParams.put("key_height", height);
        loader.tkAds.get(adId).nativeAd.setLocalExtra(localParams);
        loader.tkAds.get(adId).nativeAd.makeAdRequest();
    }
}
