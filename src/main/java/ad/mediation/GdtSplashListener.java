/*
 * Receives splash-ad callbacks from the ad SDK for one ad key and turns them into reports and app
 * callbacks. The load outcomes, onNoAD and onADLoaded, share a per-key flag in manager.timeoutMap,
 * so only the first outcome for a key is acted on, and each ends in at most one loadCallback call.
 * A successful load checks the SDK price against the bid floor, discounts it and hands it to
 * loadCallback. Present and click events then report with that stored price before forwarding to
 * splashCallback.
 */
package ad.mediation;

import android.content.Context;

import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import ads.callback.AdEventListener;
import app.ad.AdUtils;
import app.text.StringHelper;
import download.DownloadConfirmHelper;
import ad.core.AdLoadCallback;
import ad.core.AdReporter;

public class GdtSplashListener implements SplashADListener {

    public final GdtAdHolder manager;
    public final AdEventListener splashCallback;
    public final String adKey;
    public final String placementId;
    public final AdLoadCallback loadCallback;
    public final Context context;
    public final String activityTag;

    public GdtSplashListener(GdtAdHolder manager, AdEventListener splashCallback, String adKey,
                             String placementId, AdLoadCallback loadCallback, Context context,
                             String activityTag) {
        this.manager = manager;
        this.splashCallback = splashCallback;
        this.adKey = adKey;
        this.placementId = placementId;
        this.loadCallback = loadCallback;
        this.context = context;
        this.activityTag = activityTag;
    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADPresent() {
        // manager.costPrice here is the value left by onADLoaded, i.e. the discounted price, sent
        // with the discount in manager.ecpm.
        AdReporter.reportShow(context, activityTag, "gdt", adKey, manager.costPrice, manager.ecpm,
                manager.adCode, placementId);
        if (splashCallback != null) {
            splashCallback.onShow();
        }
    }

    @Override
    public void onADClicked() {
        AdReporter.reportClick(context, activityTag, "gdt", adKey, manager.costPrice, manager.ecpm,
                manager.adCode, placementId);
        if (splashCallback != null) {
            splashCallback.onClick();
        }
    }

    @Override
    public void onADTick(long millis) {

    }

    @Override
    public void onADDismissed() {
        splashCallback.onClose();
    }

    @Override
    public void onNoAD(AdError error) {
        // 已处理，直接返回
        if (manager.timeoutMap.get(adKey)) {
            return;
        }
        // Set before any reporting, so a later onADLoaded or a second onNoAD for the same key
        // returns at the check above.
        manager.timeoutMap.put(adKey, true);

        // The SDK error code is reported, and the log line under manager.logId also carries the
        // SDK message.
        AdReporter.reportError("gdt", adKey, placementId, error.getErrorCode());
        AdUtils.logDebug(manager.logId, StringHelper.newBuilder("gdt-").append(adKey).append("-")
                .append(error.getErrorCode()).append("---").append(error.getErrorMsg()).toString());

        // 触发加载错误回调
        if (loadCallback != null) {
            loadCallback.onError("gdt", adKey);
        }
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        // 已处理，直接返回
        if (manager.timeoutMap.get(adKey)) {
            return;
        }
        manager.timeoutMap.put(adKey, true);

        // 检查广告对象
        if (manager.splashAd == null) {
            // A load callback with no splash object is treated as a failed load for this key.
            AdReporter.reportError("gdt", adKey, placementId, "ad=null");
            StringHelper.appendAndSave(StringHelper.newBuilder("gdt-"), adKey, "-ad=null", manager.logId);

            if (loadCallback != null) {
                loadCallback.onError("gdt", adKey);
            }
            return;
        }

        // 竞价逻辑
        if (manager.biddingEnabled) {
            // With bidding on, costPrice arrives as the floor: a lower SDK ECPM rejects the ad,
            // otherwise the bid replaces the floor before the discount below.
            if (manager.splashAd.getECPM() < manager.costPrice) {
                AdReporter.reportError("gdt", adKey, placementId, "bidding-eCpm<后台设定");
                AdUtils.logDebug(manager.logId, StringHelper.newBuilder("gdt-").append(adKey).append("-")
                        .append(manager.splashAd.getECPM()).append("-bidding-eCpm<后台设定").toString());

                if (loadCallback != null) {
                    loadCallback.onError("gdt", adKey);
                }
                return;
            }
            manager.costPrice = manager.splashAd.getECPM();
        }

        // 计算实际价格
        manager.costPrice = (int) (manager.costPrice * ((10000 - manager.ecpm) / 10000.0));
        // costPrice now holds the discounted value, e.g. bid 500 with manager.ecpm 1000 gives 500
        // × 9000 / 10000 = 450 after the int cast; that figure is reported here, passed to
        // onSuccess and reused by later show and click reports.
        AdReporter.reportLoaded("gdt", manager.costPrice, manager.ecpm, adKey, placementId);

        // 设置下载确认监听
        manager.splashAd.setDownloadConfirmListener(DownloadConfirmHelper.listener);

        // 触发加载成功回调
        if (loadCallback != null) {
            loadCallback.onSuccess("gdt", adKey, manager.costPrice);
        }
    }
}
