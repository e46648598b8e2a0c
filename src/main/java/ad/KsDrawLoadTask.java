/*
 * Builds the ks holder for one videoFlow draw slot and requests a single draw ad from KsAdSDK's
 * load manager. VideoFlow.loadKs counts the load as pending and posts this task to the main
 * handler. The holder is stored in owner.ksAds under adId, where the listener, win/loss reporting
 * and cleanup find it.
 */
package ad;

import android.app.Activity;
import android.os.Message;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;

import ad.core.AdConfig;
import ad.core.AdLoadCallback;
import ad.core.AdReporter;

import ad.mediation.KsDrawLoadListener;
import ad.mediation.KsAdHolder;

import app.text.StringHelper;

import ads.callback.ViewListener;

import java.util.Map;

/**
 * Holds the arguments of one ks load so run() can use them on the main handler.
 */
public class KsDrawLoadTask implements Runnable {
    public final VideoFlow owner;
    public final String adId;
    public final boolean bidding;
    public final int price;
    public final String token;
    public final AdLoadCallback callback;

    public KsDrawLoadTask(VideoFlow flow, String id, boolean defaultBidding, int base, String sdkAppId, AdLoadCallback param) {
        this.owner = flow;
        this.adId = id;
        this.bidding = defaultBidding;
        this.price = base;
        this.token = sdkAppId;
        this.callback = param;
    }

    @Override public void run() {
        Map<String, KsAdHolder> map = owner.ksAds;
        // A new holder replaces any earlier one for this adId, so state from a prior load is
        // dropped.
        KsAdHolder holder = new KsAdHolder();
        holder.bidding = bidding;
        map.put(adId, holder);
        KsAdHolder ad = owner.ksAds.get(adId);
        // adPrice gets the owner's bidFloor discount and bidEcpm the configured sort price; the
        // response's token is kept as sdkAppId.
        ad.adPrice = owner.bidFloor;
        ad.bidEcpm = price;
        ad.sdkAppId = token;
        Activity activity = owner.activity;
        String requestId = owner.requestId;
        String advertId = owner.advertId;
        ViewListener viewListener = owner.proxyListener;
        // The SDK is initialised with AdConfig.ksAppId before any field the listener reads is set.
        ad.initSdk(activity, AdConfig.ksAppId);
        ad.callback = callback;
        ad.location = adId;
        ad.tag = requestId;
        ad.adType = 7;
        ad.slotId = "videoFlow";
        StringHelper.saveConcat2("ks-", adId, ad.bidding ? StringHelper.concat("videoFlow-load", "-bidding") : "videoFlow-load");
        // The slot's timeout flag starts as FALSE before the 2-second timeout message is queued.
        ad.timeoutFlags.put(adId, Boolean.FALSE);
        AdReporter.reportRequest("ks", adId, requestId);
        // 2 秒后触发加载超时检查
        Message message = new Message();
        message.obj = adId;
        ad.timeoutHandler.sendMessageDelayed(message, 2000L);
        // Long.valueOf needs adId to be a decimal long; otherwise it throws NumberFormatException
        // and no request is made.
        KsScene scene = new KsScene.Builder(Long.valueOf(adId)).adNum(1).build();
        KsAdSDK.getLoadManager().loadDrawAd(scene, new KsDrawLoadListener(ad, adId, requestId, callback, activity, advertId, viewListener));
    }
}
