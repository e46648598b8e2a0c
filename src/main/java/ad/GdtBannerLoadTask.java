/*
 * Loads a GDT UnifiedBannerView for one slot; loadCsj posts it to the main handler after raising
 * the pending count. It creates or reuses the slot's GdtAdHolder in the manager's gdtAds, fills it
 * with the discount, entry price, request id and callback, arms a 2000 ms message, then starts the
 * load with a GdtBannerListener. The holder stays in gdtAds so fillResult can send win or loss
 * notices and show can add its view.
 */
package ad;

import android.app.Activity;
import android.os.Message;

import com.qq.e.ads.banner2.UnifiedBannerView;

import ad.core.AdLoadCallback;
import ad.core.AdReporter;

import ad.mediation.GdtAdHolder;
import ad.mediation.GdtBannerListener;

import ads.callback.AdListener2;

import app.text.StringHelper;

/**
 * 腾讯横幅加载任务。
 */
class GdtBannerLoadTask implements Runnable {

    private final BannerAdManager manager;
    private final String slotId;
    private final boolean bidding;
    private final int sort;
    private final AdLoadCallback loadCallback;

    GdtBannerLoadTask(BannerAdManager manager, String slotId, boolean bidding, int sort, AdLoadCallback loadCallback) {
        this.manager = manager;
        this.slotId = slotId;
        this.bidding = bidding;
        this.sort = sort;
        this.loadCallback = loadCallback;
    }

    @Override
    public void run() {
        if (manager.gdtAds.get(slotId) == null) {
            GdtAdHolder holder = new GdtAdHolder();
            // The bidding flag is written only when the holder is first created; a reused holder
            // keeps its earlier value.
            holder.biddingEnabled = bidding;
            manager.gdtAds.put(slotId, holder);
        }
        GdtAdHolder gdtAd = manager.gdtAds.get(slotId);
        // The holder fields take the manager's discount and the entry's sort value as given;
        // loadSequence and bidLoopTask pass that sort value as the entry's price.
        gdtAd.ecpm = manager.priceDiscount;
        gdtAd.costPrice = sort;
        Activity activity = manager.activity;
        String advertId = manager.advertId;
        String requestId = manager.requestId;
        String slotId = this.slotId;
        AdListener2 innerListener = manager.innerListener;
        AdReporter.reportRequest("gdt", slotId, requestId);
        gdtAd.callback = loadCallback;
        gdtAd.placement = requestId;
        gdtAd.adType = 2;
        gdtAd.logId = "banner";
        // The tag becomes "banner-load", or "banner-load-bidding" for bid entries, and is logged
        // with "gdt-" plus the slot id.
        String tempTag = StringHelper.appendTwo(new StringBuilder(), gdtAd.logId, "-load");
        if (gdtAd.biddingEnabled) {
            tempTag = StringHelper.concat(tempTag, "-bidding");
        }
        StringHelper.saveConcat2("gdt-", slotId, tempTag);
        Message msg = StringHelper.putFlagMessage(false, gdtAd.timeoutMap, slotId);
        msg.obj = slotId;
        // A message carrying the slot id is sent to the holder's timeoutHandler after 2000 ms.
        gdtAd.timeoutHandler.sendMessageDelayed(msg, 2000);
        gdtAd.bannerView = new UnifiedBannerView(activity, slotId, new GdtBannerListener(gdtAd, slotId, requestId, loadCallback, activity, advertId, innerListener));
        gdtAd.bannerView.loadAD();
        // The refresh interval is set to 0 after the load call.
        gdtAd.bannerView.setRefresh(0);
    }
}
