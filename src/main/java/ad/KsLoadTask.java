/*
 * Starts one config feed ad request on the ks platform for a single placement id, on behalf of a
 * NativeExpressAdLoader. run registers a KsAdHolder in loader.ksAds and initialises the SDK with
 * AdConfig.ksAppId. It stores the discount, price, token, callback and ids on the holder, seeds
 * its timeout flag and reports the request. It then arms a 2000 ms timeout and loads one ad
 * through a KsScene built from the numeric id. The loader reads the holder's feedView for a ks
 * winner, and for each ks holder finish calls updateBidEcpm on the winner and reportExposureFailed
 * on the others.
 */
package ad;

import android.content.Context;
import android.os.Message;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;

import ad.core.AdConfig;
import ad.core.AdLoadCallback;
import ad.core.AdReporter;

import ad.mediation.KsFeedAdListener;
import ad.mediation.KsAdHolder;

import ads.callback.ViewActionListener;
import app.text.StringHelper;

/**
 * Runs on the main handler. It registers a KsAdHolder in loader.ksAds under adId before the
 * request.
 */
public class KsLoadTask implements Runnable {
    private final NativeExpressAdLoader loader;
    private final String adId;
    private final boolean bidding;
    private final int priority;
    private final String token;
    private final AdLoadCallback callback;

    public KsLoadTask(NativeExpressAdLoader loader, String adId, boolean bidding, int priority, String token, AdLoadCallback callback) {
        this.loader = loader;
        this.adId = adId;
        this.bidding = bidding;
        this.priority = priority;
        this.token = token;
        this.callback = callback;
    }

    @Override
    public void run() {
        KsAdHolder holder = new KsAdHolder();
        holder.bidding = bidding;
        loader.ksAds.put(adId, holder);
        loader.ksAds.get(adId).adPrice = loader.discount;
        loader.ksAds.get(adId).bidEcpm = priority;
        // The entry's "token" field, passed in by the loader, is stored as sdkAppId.
        loader.ksAds.get(adId).sdkAppId = token;
        final Context context = loader.context;
        final String advertId = loader.advertId;
        final String requestId = loader.requestId;
        final int width = loader.adWidth;
        final int height = loader.adHeight;
        final ViewActionListener feedListener = loader.proxyListener;
        AdLoadCallback adLoadCallback = callback;
        loader.ksAds.get(adId).initSdk(context, AdConfig.ksAppId);
        loader.ksAds.get(adId).callback = adLoadCallback;
        // location holds adId, and tag holds the request id.
        loader.ksAds.get(adId).location = adId;
        loader.ksAds.get(adId).tag = requestId;
        loader.ksAds.get(adId).adType = 7;
        loader.ksAds.get(adId).slotId = "nativeExpress";

        String load = StringHelper.appendTwo(new StringBuilder(), loader.ksAds.get(adId).slotId, "-load");
        StringHelper.saveConcat2("ks-", adId, loader.ksAds.get(adId).bidding ? StringHelper.concat(load, "-bidding") : load);
        // The timeout flag for adId is set to FALSE before the delayed message is sent, so the
        // entry already exists when the message arrives.
        loader.ksAds.get(adId).timeoutFlags.put(adId, Boolean.FALSE);
        AdReporter.reportRequest("ks", adId, requestId);

        Message message = new Message();
        message.obj = adId;
        loader.ksAds.get(adId).timeoutHandler.sendMessageDelayed(message, 2000L);

        // Long.valueOf(adId) needs a decimal id; any other id throws NumberFormatException here.
        KsScene.Builder scene = new KsScene.Builder(Long.valueOf(adId));
        // The loader's dp values are passed without conversion, and only when non-zero, so a size
        // of 0 leaves the SDK's own default.
        if (width != 0) {
            scene.width(width);
        }
        if (height != 0) {
            scene.height(height);
        }
        // The scene asks for exactly one ad.
        scene.adNum(1);
        KsScene build = scene.build();

        KsAdSDK.getLoadManager().loadConfigFeedAd(build,
                new KsFeedAdListener(loader.ksAds.get(adId), adId, requestId,
                        adLoadCallback, context, advertId, feedListener));
    }
}
