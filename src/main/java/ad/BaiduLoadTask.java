/*
 * Starts one native express ad request on the bd platform for a single placement id, on behalf of
 * a NativeExpressAdLoader. The constructor only stores its arguments. run creates a BaiduAdHolder
 * and fills it with the loader's discount, the entry price, the callback and the ids. It then arms
 * a 2000 ms timeout message, reports the request and passes the holder to a BaiduExpressListener
 * for the SDK result. The holder is the state shared with the loader, which later reads it by adId
 * in onItemAdd, finish and releaseAds.
 */
package ad;

import android.content.Context;
import android.os.Message;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.RequestParameters;

import ad.core.AdConfig;
import ad.core.AdLoadCallback;
import ad.core.AdReporter;

import ad.mediation.BaiduAdHolder;
import ad.mediation.BaiduExpressListener;

import ads.callback.ViewActionListener;
import app.text.StringHelper;

/**
 * Runs on the main handler. It registers a BaiduAdHolder in loader.baiduAds under adId before the
 * request, so finish and releaseAds can find it.
 */
public class BaiduLoadTask implements Runnable {
    private final NativeExpressAdLoader loader;
    private final String adId;
    private final boolean bidding;
    private final int priority;
    private final AdLoadCallback callback;

    public BaiduLoadTask(NativeExpressAdLoader loader, String adId, boolean bidding, int priority, AdLoadCallback callback) {
        this.loader = loader;
        this.adId = adId;
        this.bidding = bidding;
        this.priority = priority;
        this.callback = callback;
    }

    @Override
    public void run() {
        BaiduAdHolder holder = new BaiduAdHolder();
        holder.biddingEnabled = bidding;
        // A second task for the same adId replaces the earlier holder in the HashMap, and every
        // later line reads the current one back through get(adId).
        loader.baiduAds.put(adId, holder);
        // The loader's discount goes into adPrice, and the price passed as priority goes into
        // ecpm.
        loader.baiduAds.get(adId).adPrice = loader.discount;
        loader.baiduAds.get(adId).ecpm = priority;
        final Context context = loader.context;
        final String advertId = loader.advertId;
        final String requestId = loader.requestId;
        final ViewActionListener feedListener = loader.proxyListener;
        AdLoadCallback adLoadCallback = callback;
        // The SDK is initialised on the holder with AdConfig.baiduAppId before the callback and
        // ids are assigned.
        loader.baiduAds.get(adId).initSdk(context, AdConfig.baiduAppId);
        loader.baiduAds.get(adId).callback = adLoadCallback;
        loader.baiduAds.get(adId).placementId = requestId;
        loader.baiduAds.get(adId).appId = adId;
        loader.baiduAds.get(adId).adType = 3;
        loader.baiduAds.get(adId).logId = "nativeExpress";

        String load = StringHelper.appendTwo(new StringBuilder(), loader.baiduAds.get(adId).logId, "-load");
        // The flag key joins "bd-", adId and the log tag. For a bid request "-bidding" is
        // appended, so the tag becomes nativeExpress-load-bidding. The returned value is kept in
        // the holder's finished field.
        loader.baiduAds.get(adId).finished = StringHelper.storeFlag("bd-", adId,
                loader.baiduAds.get(adId).biddingEnabled ? StringHelper.concat(load, "-bidding") : load, false);
        Message message = new Message();
        message.obj = adId;
        // message.obj carries adId, so when the holder's timeoutHandler receives the delayed
        // message after 2000 ms it can tell which request it belongs to.
        loader.baiduAds.get(adId).timeoutHandler.sendMessageDelayed(message, 2000L);

        loader.baiduAds.get(adId).failReason = "203";
        BaiduNativeManager baiduNativeManager = new BaiduNativeManager(context, adId);
        RequestParameters requestParameters = new RequestParameters.Builder().downloadAppConfirmPolicy(1).build();
        AdReporter.reportRequest("bd", adId, requestId);
        // The listener gets the same holder that the map holds. It also gets the callback chosen
        // by the loader (bidCallback or waterfallCallback) and the loader's proxyListener for view
        // events.
        baiduNativeManager.loadExpressAd(requestParameters,
                new BaiduExpressListener(loader.baiduAds.get(adId), adId, requestId, adLoadCallback, context, advertId, feedListener));
    }
}
