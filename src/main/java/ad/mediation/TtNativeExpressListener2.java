/*
 * Handles express-ad load results for one ad key on the loader's platform. onError and
 * onNativeExpressAdLoad share manager.renderedFlags, so only the first result for a key is
 * handled. A successful load discounts manager.price, stores the first ad and its view, routes
 * video and interaction events to interactionCallback, starts rendering and reports success. Later
 * show and click reports read manager.price and manager.discount, so they carry the discounted
 * figure.
 */
package ad.mediation;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import ads.callback.ViewListener;
import app.ad.AdUtils;
import app.text.StringHelper;
import ad.core.AdLoadCallback;
import ad.core.AdReporter;

import java.util.List;

public class TtNativeExpressListener2 implements TTAdNative.NativeExpressAdListener {

    public final CsjAdLoader manager;
    public final String adKey;
    public final String adType;
    public final AdLoadCallback loadCallback;
    public final ViewListener interactionCallback;
    public final Activity activity;
    public final String placementId;

    public TtNativeExpressListener2(CsjAdLoader manager, String adKey, String adType,
                                    AdLoadCallback loadCallback, ViewListener interactionCallback,
                                    Activity activity, String placementId) {
        this.manager = manager;
        this.adKey = adKey;
        this.adType = adType;
        this.loadCallback = loadCallback;
        this.interactionCallback = interactionCallback;
        this.activity = activity;
        this.placementId = placementId;
    }

    @Override
    public void onError(int code, String message) {
        // 已处理，直接返回
        if (manager.renderedFlags.get(adKey)) {
            return;
        }
        // Marked before reporting, so a later load result for the same key is ignored.
        manager.renderedFlags.put(adKey, true);

        AdReporter.reportError(manager.platform, adKey, adType, code);
        StringHelper.appendAndSave2(new StringBuilder().append(manager.platform).append("-").append(adKey).append("-")
                .append(code).append("---"), message, "VideoFlow");

        // loadCallback is called with no null check on every path in this class, so it must be
        // non-null.
        loadCallback.onError(manager.platform, adKey);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> templateAds) {
        // 已处理，直接返回
        if (manager.renderedFlags.get(adKey)) {
            return;
        }
        manager.renderedFlags.put(adKey, true);

        // A null or empty list fails the load just as an SDK error does.
        if (templateAds == null || templateAds.size() == 0) {
            AdReporter.reportError(manager.platform, adKey, adType, "size=0");
            StringHelper.appendAndSave(new StringBuilder(), manager.platform, "---size=0", "VideoFlow");
            loadCallback.onError(manager.platform, adKey);
            return;
        }

        // There is no bid check here: the stored price is discounted straight away, e.g. 1000 with
        // discount 1500 gives 1000 × 0.85 = 850.
        manager.price = (int) (manager.price * ((10000 - manager.discount) / 10000.0));
        AdReporter.reportLoaded(manager.platform, manager.price, manager.discount, adKey, adType);

        // Only the first ad is used; its express view is cached so every listener below passes the
        // same view.
        manager.interstitialAd = templateAds.get(0);
        manager.interstitialView = manager.interstitialAd.getExpressAdView();

        // Start maps to onViewSelected, pause to onViewDetached, continue to onViewUnbound and
        // complete to onViewAttached; load, progress and retry are ignored.
        manager.interstitialAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
            @Override
            public void onVideoLoad() {
            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
                // The platform tag is followed directly by the error code, then "--" and the extra
                // code.
                AdUtils.logDebug("VideoFlow", manager.platform + errorCode + "--" + extraCode);
            }

            @Override
            public void onVideoAdStartPlay() {
                interactionCallback.onViewSelected(manager.interstitialView);
            }

            @Override
            public void onVideoAdPaused() {
                interactionCallback.onViewDetached(manager.interstitialView);
            }

            @Override
            public void onVideoAdContinuePlay() {
                interactionCallback.onViewUnbound(manager.interstitialView);
            }

            @Override
            public void onProgressUpdate(long current, long duration) {
            }

            @Override
            public void onVideoAdComplete() {
                interactionCallback.onViewAttached(manager.interstitialView);
            }

            @Override
            public void onClickRetry() {
            }
        });

        manager.interstitialAd.setCanInterruptVideoPlay(true);

        // Show and click are reported with the discounted price and rewardId, then forwarded with
        // the cached view; dismiss and render outcomes are ignored.
        manager.interstitialAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
            }

            @Override
            public void onAdClicked(View view, int type) {
                AdReporter.reportClick(activity, placementId, manager.platform, adKey, manager.price,
                        manager.discount, manager.rewardId, adType);
                interactionCallback.onClick(manager.interstitialView);
            }

            @Override
            public void onAdShow(View view, int type) {
                AdReporter.reportShow(activity, placementId, manager.platform, adKey, manager.price,
                        manager.discount, manager.rewardId, adType);
                interactionCallback.onViewBound(manager.interstitialView);
            }

            @Override
            public void onRenderFail(View view, String msg, int errorCode) {
            }

            @Override
            public void onRenderSuccess(View view, float viewWidth, float viewHeight) {
            }
        });

        // onSuccess follows render() at once and does not wait for onRenderSuccess, whose body is
        // empty.
        manager.interstitialAd.render();
        loadCallback.onSuccess(manager.platform, adKey, manager.price);
    }
}
