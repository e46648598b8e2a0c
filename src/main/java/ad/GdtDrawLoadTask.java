/*
 * Builds the GDT holder for one videoFlow draw slot and starts its native ad request on the thread
 * that runs this task. VideoFlow.loadGdt counts the load as pending before posting this task to
 * the main handler. The task shares its holder with VideoFlow through owner.gdtAds, so callbacks
 * and reporting look the slot up by adId.
 */
package ad;

import android.app.Activity;
import android.os.Message;

import com.qq.e.ads.nativ.NativeUnifiedAD;

import ad.core.AdLoadCallback;
import ad.core.AdReporter;

import ad.mediation.GdtAdHolder;
import ad.mediation.GdtUnifiedListener;

import app.text.StringHelper;

import ads.callback.ViewListener;

import java.util.Map;

/**
 * Holds the arguments of one GDT load so run() can use them on the main handler.
 */
public class GdtDrawLoadTask implements Runnable {
    public final VideoFlow owner;
    public final String adId;
    public final boolean bidding;
    public final int price;
    public final AdLoadCallback callback;

    public GdtDrawLoadTask(VideoFlow flow, String id, boolean defaultBidding, int base, AdLoadCallback param) {
        this.owner = flow;
        this.adId = id;
        this.bidding = defaultBidding;
        this.price = base;
        this.callback = param;
    }

    @Override public void run() {
        Map<String, GdtAdHolder> map = owner.gdtAds;
        // A fresh holder replaces any earlier holder for the same adId, so a repeated load resets
        // that slot.
        GdtAdHolder holder = new GdtAdHolder();
        holder.biddingEnabled = bidding;
        map.put(adId, holder);
        GdtAdHolder ad = owner.gdtAds.get(adId);
        // ecpm takes the owner's bidFloor discount and costPrice takes the configured sort price,
        // both fixed before the request starts.
        ad.ecpm = owner.bidFloor;
        ad.costPrice = price;
        Activity activity = owner.activity;
        String requestId = owner.requestId;
        String advertId = owner.advertId;
        ViewListener viewListener = owner.proxyListener;
        // The log tag gets a "-bidding" suffix only for bid-phase loads.
        StringHelper.saveConcat2("gdt-", adId, ad.biddingEnabled ? StringHelper.concat("videoFlow-load", "-bidding") : "videoFlow-load");
        ad.callback = callback;
        ad.placement = requestId;
        ad.adType = 7;
        ad.logId = "videoFlow";
        // 2 秒后触发加载超时检查
        Message message = StringHelper.putFlagMessage(false, ad.timeoutMap, adId);
        message.obj = adId;
        ad.timeoutHandler.sendMessageDelayed(message, 2000L);
        // The request is reported before the SDK call, so it is counted even if loading later
        // fails.
        AdReporter.reportRequest("gdt", adId, requestId);
        NativeUnifiedAD unifiedAd = new NativeUnifiedAD(activity, adId, new GdtUnifiedListener(ad, adId, requestId, callback, activity, viewListener, advertId));
        // Video duration is limited to between 15 and 60, and loadData(1) asks for one ad.
        unifiedAd.setMaxVideoDuration(60);
        unifiedAd.setMinVideoDuration(15);
        unifiedAd.loadData(1);
    }
}
