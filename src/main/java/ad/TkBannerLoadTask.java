/*
 * Loads an ATBannerView for one slot; loadTk posts it to the main handler after raising the
 * pending count. It creates or reuses the slot's AnythinkAdHolder in the manager's tkAds and
 * copies in the discount, entry price, request id and callback. It then arms a 2000 ms message,
 * sizes the view from the manager's banner size and starts the load with a TopOnBannerListener.
 * The holder stays in tkAds for show and destroyOldAds.
 */
package ad;

import android.app.Activity;
import android.os.Message;
import android.view.ViewGroup;

import com.anythink.banner.api.ATBannerView;

import ad.core.AdLoadCallback;
import ad.core.AdReporter;

import ad.mediation.AnythinkAdHolder;
import ad.mediation.TopOnBannerListener;

import ads.callback.AdListener2;

import app.text.StringHelper;

/**
 * Anythink横幅加载任务。
 */
class TkBannerLoadTask implements Runnable {

    private final BannerAdManager manager;
    private final String slotId;
    private final int sort;
    private final AdLoadCallback loadCallback;
    private final boolean bidding;

    TkBannerLoadTask(BannerAdManager manager, String slotId, boolean bidding, int sort, AdLoadCallback loadCallback) {
        this.manager = manager;
        this.slotId = slotId;
        this.sort = sort;
        this.loadCallback = loadCallback;
        this.bidding = bidding;
    }

    @Override
    public void run() {
        if (manager.tkAds.get(slotId) == null) {
            AnythinkAdHolder holder = new AnythinkAdHolder();
            // The bidding flag is written only when the holder is first created, so a reused
            // holder keeps its first value.
            holder.bidding = bidding;
            manager.tkAds.put(slotId, holder);
        }
        AnythinkAdHolder anythinkAd = manager.tkAds.get(slotId);
        // adPrice takes the manager's priceDiscount and timeoutSeconds takes the entry's sort
        // value, stored as the field names stand.
        anythinkAd.adPrice = manager.priceDiscount;
        anythinkAd.timeoutSeconds = sort;
        Activity activity = manager.activity;
        String advertId = manager.advertId;
        String requestId = manager.requestId;
        String slotId = this.slotId;
        int width = manager.bannerWidth;
        int height = manager.bannerHeight;
        AdListener2 innerListener = manager.innerListener;
        AdReporter.reportRequest("tk", slotId, requestId);
        anythinkAd.callback = loadCallback;
        anythinkAd.slotId = requestId;
        anythinkAd.posId = "banner";
        String tempTag = StringHelper.appendTwo(new StringBuilder(), anythinkAd.posId, "-load");
        if (anythinkAd.bidding) {
            tempTag = StringHelper.concat(tempTag, "-bidding");
        }
        // The tag is "banner-load", or "banner-load-bidding" for bid entries; storeFlag receives
        // it with "tk-", the slot id and false, and its result goes into timedOut.
        anythinkAd.timedOut = StringHelper.storeFlag("tk-", slotId, tempTag, false);
        // A fresh Message carries the slot id to the holder's timeoutHandler after 2000 ms.
        Message msg = new Message();
        msg.obj = slotId;
        anythinkAd.timeoutHandler.sendMessageDelayed(msg, 2000);
        ATBannerView bannerView = new ATBannerView(activity);
        anythinkAd.bannerView = bannerView;
        bannerView.setPlacementId(slotId);
        // A height of zero is derived from the width at 6.4 to 1: a width of 640 gives 100. Width
        // and height go into LayoutParams unconverted, unlike the dp-to-px step in loadCsjAd.
        if (height == 0) {
            height = (int) (width / 6.4f);
        }
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        anythinkAd.bannerView.setLayoutParams(layoutParams);
        ATBannerView view = anythinkAd.bannerView;
        // The listener gets the holder, the ids, the load callback and innerListener, which
        // together report the result back to the manager.
        view.setBannerAdListener(new TopOnBannerListener(anythinkAd, slotId, requestId, loadCallback, innerListener, activity, advertId));
        view.loadAd();
    }
}
