/*
 * Starts one express feed ad request on the yt platform for a single placement id, on behalf of a
 * NativeExpressAdLoader. run registers an AllianceAdHolder in loader.ytAds and stores the
 * callback, request id and log tag on it. The request needs an Activity: without one it fails at
 * once through the callback and returns before any timeout is armed. Otherwise it arms a 2000 ms
 * timeout, reports the request and loads through an alliance ad created for the Activity, with an
 * SaExpressFeedListener receiving the result. releaseAds destroys the holder's feedAd when the ad
 * loses.
 */
package ad;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.alliance.ssp.ad.api.SAAllianceAdParams;
import com.alliance.ssp.ad.api.SAAllianceAdSdk;

import ad.core.AdLoadCallback;
import ad.core.AdReporter;

import ad.mediation.AllianceAdHolder;
import ad.mediation.SaExpressFeedListener;

import ads.callback.ViewActionListener;
import app.text.StringHelper;

/**
 * Runs on the main handler. It registers an AllianceAdHolder in loader.ytAds under adId before the
 * request.
 */
public class YtLoadTask implements Runnable {
    private final NativeExpressAdLoader loader;
    private final String adId;
    private final boolean bidding;
    private final int priority;
    private final AdLoadCallback callback;

    public YtLoadTask(NativeExpressAdLoader loader, String adId, boolean bidding, int priority, AdLoadCallback callback) {
        this.loader = loader;
        this.adId = adId;
        this.bidding = bidding;
        this.priority = priority;
        this.callback = callback;
    }

    @Override
    public void run() {
        AllianceAdHolder holder = new AllianceAdHolder();
        // The bidding argument is stored in loaded, and that field later selects the "-bidding"
        // tag.
        holder.loaded = bidding;
        loader.ytAds.put(adId, holder);
        // The loader's discount is stored in adHeight, and the entry price in adWidth.
        loader.ytAds.get(adId).adHeight = loader.discount;
        loader.ytAds.get(adId).adWidth = priority;
        final Context context = loader.context;
        final String advertId = loader.advertId;
        final String requestId = loader.requestId;
        final int width = loader.adWidth;
        final ViewActionListener feedListener = loader.proxyListener;
        AdLoadCallback adLoadCallback = callback;
        loader.ytAds.get(adId).resultCallback = adLoadCallback;
        loader.ytAds.get(adId).traceId = requestId;
        loader.ytAds.get(adId).logTag = "nativeExpress";
        // Without an Activity the error is reported and logged, and callback.onError decrements
        // the loader's pending count like any SDK failure. The load therefore does not wait on
        // this entry.
        if (!(context instanceof Activity)) {
            String error = "context不属于Activity";
            AdReporter.reportError("yt", adId, requestId, error);
            StringHelper.saveConcat3("yt-", adId, "-" + error, loader.ytAds.get(adId).logTag);
            if (adLoadCallback != null) {
                adLoadCallback.onError("yt", adId);
            }
            return;
        }
        Activity activity = (Activity) context;
        String load = StringHelper.appendTwo(new StringBuilder(), loader.ytAds.get(adId).logTag, "-load");
        // The key joins "yt-", adId and the tag. The result is kept in the holder's timedOut
        // field.
        loader.ytAds.get(adId).timedOut = StringHelper.storeFlag("yt-", adId,
                loader.ytAds.get(adId).loaded ? StringHelper.concat(load, "-bidding") : load, false);
        Message message = new Message();
        message.obj = adId;
        // This holder's timeout goes through messageHandler rather than a timeoutHandler, again
        // with adId as the message obj.
        loader.ytAds.get(adId).messageHandler.sendMessageDelayed(message, 2000L);

        AdReporter.reportRequest("yt", adId, requestId);
        SAAllianceAdParams adParams = new SAAllianceAdParams();
        adParams.setPosId(adId);
        // Only a width is given, as the loader's unconverted dp value.
        adParams.setImageAcceptedWidth(width);
        // The alliance ad is created for this Activity and kept on the holder, which the listener
        // also receives.
        loader.ytAds.get(adId).allianceAd = SAAllianceAdSdk.getSAAllianceAdManager().createSAAllianceAd(activity);
        loader.ytAds.get(adId).allianceAd.loadSAExpressFeedAd(adParams, null,
                new SaExpressFeedListener(loader.ytAds.get(adId), adId,
                        requestId, adLoadCallback, activity, advertId, feedListener));
    }
}
