/*
 * Handles interstitial-ad callbacks from the ad SDK for one ad key. onAdLoaded and
 * onAdFailedToLoad share manager.timedOut, so only the first load outcome is acted on, and it ends
 * in at most one loadCallback call. On load, manager.adType serves as the price: the floor under
 * bidding, then the bid, then discounted by manager.sdkVersionCode. Show, click and close forward
 * to interstitialCallback, with show and click reported first using that price.
 */
package ad.mediation;

import android.content.Context;

import com.octopus.ad.InterstitialAdListener;

import ads.callback.AdCallback;
import app.ad.AdUtils;
import app.text.StringHelper;
import ad.core.AdLoadCallback;
import ad.core.AdReporter;

public class ZyInterstitialListener implements InterstitialAdListener {

    public final OctopusAdSlot manager;
    public final String adKey;
    public final String placementId;
    public final AdLoadCallback loadCallback;
    public final Context context;
    public final String activityTag;
    public final AdCallback interstitialCallback;

    public ZyInterstitialListener(OctopusAdSlot manager, String adKey, String placementId,
                                  AdLoadCallback loadCallback, Context context,
                                  String activityTag, AdCallback interstitialCallback) {
        this.manager = manager;
        this.adKey = adKey;
        this.placementId = placementId;
        this.loadCallback = loadCallback;
        this.context = context;
        this.activityTag = activityTag;
        this.interstitialCallback = interstitialCallback;
    }

    @Override
    public void onAdLoaded() {
        // 已处理，直接返回
        if (manager.timedOut) {
            return;
        }
        // Marks the slot handled before any other work, so a later outcome returns at the check
        // above.
        OctopusAdSlot.setTimedOut(manager, true);

        // 检查广告对象
        if (manager.interstitialAd == null) {
            // A loaded callback with no interstitial object fails the load; sourceId is set to
            // "1001" here and on the bid rejection below.
            AdReporter.reportError("zy", adKey, placementId, "ad=null");
            StringHelper.appendAndSave(StringHelper.newBuilder("zy-"), adKey, "-ad=null", manager.requestTag);

            manager.sourceId = "1001";
            if (loadCallback != null) {
                loadCallback.onError("zy", adKey);
            }
            return;
        }

        // 竞价逻辑
        if (manager.biddingEnabled) {
            // The SDK price is read once and compared with the floor held in adType; at or above
            // the floor, it replaces it.
            int price = manager.interstitialAd.getPrice();
            if (price < manager.adType) {
                manager.sourceId = "1001";
                AdReporter.reportError("zy", adKey, placementId, "bidding-eCpm<后台设定");
                StringHelper.appendAndSave(StringHelper.newBuilder("zy-"), adKey, "-bidding-eCpm<后台设定",
                        manager.requestTag);

                if (loadCallback != null) {
                    loadCallback.onError("zy", adKey);
                }
                return;
            }
            manager.adType = price;
        }

        // 计算实际价格
        manager.adType = (int) (manager.adType * ((10000 - manager.sdkVersionCode) / 10000.0));
        // adType now holds the discounted price, e.g. 800 with sdkVersionCode 2000 gives 800 × 0.8
        // = 640; later show and click reports reuse it.
        AdReporter.reportLoaded("zy", manager.adType, manager.sdkVersionCode, adKey, placementId);

        // 触发加载成功回调
        if (loadCallback != null) {
            loadCallback.onSuccess("zy", adKey, manager.adType);
        }
    }

    @Override
    public void onAdFailedToLoad(int code) {
        // 已处理，直接返回
        if (manager.timedOut) {
            return;
        }
        OctopusAdSlot.setTimedOut(manager, true);

        // Unlike the rejections in onAdLoaded, this path leaves sourceId as it is.
        AdReporter.reportError("zy", adKey, placementId, code);
        AdUtils.logDebug(manager.requestTag, StringHelper.newBuilder("zy-").append(adKey).append("-").append(code)
                .toString());

        // 触发加载错误回调
        if (loadCallback != null) {
            loadCallback.onError("zy", adKey);
        }
    }

    @Override
    public void onAdCacheLoaded(boolean b) {

    }

    @Override
    public void onAdClicked() {
        // Clicks are reported before the app callback, with the price left in adType by
        // onAdLoaded.
        AdReporter.reportClick(context, activityTag, "zy", adKey, manager.adType,
                manager.sdkVersionCode, manager.adSourceTag, placementId);
        if (interstitialCallback != null) {
            interstitialCallback.onClick();
        }
    }

    @Override
    public void onAdShown() {
        AdReporter.reportShow(context, activityTag, "zy", adKey, manager.adType,
                manager.sdkVersionCode, manager.adSourceTag, placementId);
        if (interstitialCallback != null) {
            interstitialCallback.onShow();
        }
    }

    @Override
    public void onAdClosed() {
        // Close is forwarded without a report.
        if (interstitialCallback != null) {
            interstitialCallback.onClose();
        }
    }
}
