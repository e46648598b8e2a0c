/*
 * Starts one native express ad request on the gdt platform for a single placement id, on behalf of
 * a NativeExpressAdLoader. run registers a GdtAdHolder in loader.gdtAds and copies in the loader's
 * discount, the entry price, the callback and the request id. It then arms a 2000 ms timeout
 * message and converts the loader's dp size to pixels. Finally it reports the request and loads
 * one NativeExpressAD whose GdtExpressListener receives the result. The loader later finds the
 * holder's expressAdView by adId when it picks a winner, and destroys it in releaseAds when the ad
 * loses.
 */
package ad;

import android.content.Context;
import android.os.Message;
import android.view.ViewGroup;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;

import ad.core.AdHelper;
import ad.core.AdLoadCallback;
import ad.core.AdReporter;

import ad.mediation.GdtAdHolder;
import ad.mediation.GdtExpressListener;

import ads.callback.ViewActionListener;
import app.text.StringHelper;

/**
 * Runs on the main handler. It registers a GdtAdHolder in loader.gdtAds under adId before the request,
 * so onItemAdd, finish and releaseAds can find it.
 */
public class GdtLoadTask implements Runnable {
    private final NativeExpressAdLoader loader;
    private final String adId;
    private final boolean bidding;
    private final int priority;
    private final AdLoadCallback callback;

    public GdtLoadTask(NativeExpressAdLoader loader, String adId, boolean bidding, int priority, AdLoadCallback callback) {
        this.loader = loader;
        this.adId = adId;
        this.bidding = bidding;
        this.priority = priority;
        this.callback = callback;
    }

    @Override
    public void run() {
        GdtAdHolder holder = new GdtAdHolder();
        holder.biddingEnabled = bidding;
        loader.gdtAds.put(adId, holder);
        // In this holder ecpm takes the loader's discount and costPrice takes the entry price,
        // which is the reverse of the bd task's naming.
        loader.gdtAds.get(adId).ecpm = loader.discount;
        loader.gdtAds.get(adId).costPrice = priority;
        final Context context = loader.context;
        final String advertId = loader.advertId;
        final String requestId = loader.requestId;
        final int width = loader.adWidth;
        final int height = loader.adHeight;
        final ViewActionListener feedListener = loader.proxyListener;
        AdLoadCallback adLoadCallback = callback;
        String load = "nativeExpress-load";
        // The tag gets "-bidding" only for bid requests. Unlike the bd and jd tasks, the return
        // value is not stored on the holder.
        StringHelper.saveConcat2("gdt-", adId,
                loader.gdtAds.get(adId).biddingEnabled ? StringHelper.concat(load, "-bidding") : load);
        loader.gdtAds.get(adId).callback = adLoadCallback;
        loader.gdtAds.get(adId).placement = requestId;
        loader.gdtAds.get(adId).adType = 6;
        loader.gdtAds.get(adId).logId = "nativeExpress";
        // putFlagMessage receives the holder's timeoutMap and adId and returns the message that is
        // delayed below. obj is then set to adId so the timeout handler can identify the request.
        Message msg = StringHelper.putFlagMessage(false, loader.gdtAds.get(adId).timeoutMap, adId);
        msg.obj = adId;
        loader.gdtAds.get(adId).timeoutHandler.sendMessageDelayed(msg, 2000L);

        // A size of 0 dp means unset and is replaced by WRAP_CONTENT (-2). For example, width 0
        // with height 120 requests a wrap-content width and the pixel height of 120 dp.
        int expressWidth = AdHelper.dpToPx(context, width);
        int expressHeight = AdHelper.dpToPx(context, height);
        if (width == 0) {
            expressWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if (height == 0) {
            expressHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        AdReporter.reportRequest("gdt", adId, requestId);
        NativeExpressAD nativeExpressAD = new NativeExpressAD(context, new ADSize(expressWidth, expressHeight), adId,
                new GdtExpressListener(loader.gdtAds.get(adId), adId, adLoadCallback,
                        requestId, context, advertId, feedListener));
        // Video creatives are configured to play muted.
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true).build());
        nativeExpressAD.loadAD(1);
    }
}
