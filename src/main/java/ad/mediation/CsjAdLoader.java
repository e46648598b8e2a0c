/*
 * Holds per-load state for the bytedance ad SDK, used directly or in mediation mode, and wires SDK
 * listeners to reporting and app callbacks. Fields such as price, discount, slotKey and rewardId
 * are read by the listeners when events happen, so they must be set before events arrive.
 * renderedFlags records which slots have already delivered an outcome. The timeout handler and the
 * load callbacks all check and set it, so whichever comes first wins.
 */
package ad.mediation;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.util.HashMap;
import java.util.Map;

import ad.core.AdConfig;
import ad.core.AdLoadCallback;
import ad.core.AdReporter;
import app.ad.AdUtils;
import ads.callback.AdCallback;
import ads.callback.AdEventListener;
import ads.callback.AdListener2;
import ads.callback.VideoAdListener;
import ads.callback.ViewActionListener;

/**
 * 穿山甲及聚合
 */
public class CsjAdLoader {


    /**
     * Price passed to success callbacks and reports; the native express and reward load paths
     * overwrite it with the discounted value.
     */
    public int price;

    /**
     * Discount in parts per 10000 of price, so 1000 takes off a tenth.
     */
    public int discount;

    public String scene;

    public AdLoadCallback listener;

    public String slotKey;

    public String rewardId;

    public CSJSplashAd splashAd;

    public String extra;

    public TTFullScreenVideoAd fullScreenAd;

    public TTRewardVideoAd rewardVideoAd;

    /**
     * Chooses where the reward is reported: from a background ReportTask when the reward ad is
     * shown, or from onRewardArrived when false.
     */
    public boolean serverSideVerify;

    public TTNativeExpressAd nativeAd;

    public View nativeView;

    public TTNativeExpressAd interstitialAd;

    public View interstitialView;

    public TTNativeExpressAd expressAd;

    public View expressView;

    /**
     * Set once in the constructor to "gm" or "csj" from AdConfig.csjMode, and used as the platform
     * label in reports and callbacks.
     */
    public String platform;

    /**
     * Each slot key needs an entry here before any check reads it, since the Boolean from get is
     * unboxed.
     */
    public Map<String, Boolean> renderedFlags = new HashMap<>();

    /**
     * Runs on the main thread with the slot id in msg.obj. If that slot already delivered a result
     * it does nothing; otherwise it marks the slot, then reports and forwards a timeout error.
     */
    public Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            String slotId = (String) msg.obj;
            if (renderedFlags.get(slotId)) {
                return;
            }
            renderedFlags.put(slotId, true);
            AdUtils.logDebug(logTag, platform + "-" + slotId + "----timeOut");
            AdReporter.reportError(platform, slotId, scene, "timeOut");
            listener.onError(platform, slotId);
        }
    };

    public String logTag;

    public CsjAdLoader() {
        this.platform = AdConfig.csjMode ? "gm" : "csj";
    }

    /**
     * useMediation follows AdConfig.csjMode, and the custom controller's alist answer is the
     * inverse of AdConfig.privacyMode, so privacy mode makes it return false.
     */
    public final TTAdConfig buildAdConfig(String appId) {
        return new TTAdConfig.Builder()
                .appId(appId)
                .useMediation(AdConfig.csjMode)
                //是否使用 mediation 聚合
                .allowShowNotify(true)
                //是否展示通知栏
                .supportMultiProcess(false)
                //是否支持多进程
                .customController(new TTCustomController() {
                    @Override
                    public boolean alist() {
                        return !AdConfig.privacyMode;
                    }
                })
                .build();
    }

    public void clearFullScreenAd() {
        if (fullScreenAd != null) {
            fullScreenAd = null;
        }
    }

    /**
     * Render success overwrites any earlier express ad and view on the loader, then reports
     * success with slotKey and price as they stand, without the discount. Render failure makes no
     * callback. Show and click reports use the loader's current fields.
     */
    public final void bindExpressListener(final Activity context, final TTNativeExpressAd ttNativeExpressAd, final String scene, final String slotId, final AdListener2 expressAdCallback, final AdLoadCallback adLoadCallback) {
        ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                //渲染成功后保存广告及其视图并回调
                expressAd = ttNativeExpressAd;
                expressView = expressAd.getExpressAdView();
                adLoadCallback.onSuccess(platform, slotKey, price);
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
            }

            @Override
            public void onAdClicked(View view, int i) {
                AdReporter.reportClick(context, slotId, platform, slotKey, price, discount, rewardId, scene);
                expressAdCallback.onClick();
            }

            @Override
            public void onAdShow(View view, int i) {
                AdReporter.reportShow(context, slotId, platform, slotKey, price, discount, rewardId, scene);
                expressAdCallback.onShow();
            }

        });

        // 设置不感兴趣回调
        ttNativeExpressAd.setDislikeCallback(context, new TtDislikeListener(this, context, expressAdCallback, ttNativeExpressAd));
    }

    public final void bindSplashListener(final Context context, CSJSplashAd csjSplashAd, final String scene, final String slotId, final AdEventListener adEventListener) {
        csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                AdReporter.reportShow(context, slotId, platform, slotKey, price, discount, rewardId, scene);
                if (adEventListener != null) {
                    adEventListener.onShow();
                }
            }

            /**
             * 广告点击
             */
            @Override
            public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                AdReporter.reportClick(context, slotId, platform, slotKey, price, discount, rewardId, scene);
                if (adEventListener != null) {
                    adEventListener.onClick();
                }
            }

            /**
             * 广告关闭
             */
            @Override
            public void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {
                if (adEventListener != null) {
                    adEventListener.onClose();
                }
            }
        });
    }

    public final void bindFullScreenListener(Context context, String slotId, String scene, TTFullScreenVideoAd ttFullScreenVideoAd, AdCallback adCallback) {
        ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TtFullScreenAdListener(this, context, slotId, scene, adCallback));
    }

    /**
     * Success here is guarded by slotKey in renderedFlags and applies the discount, unlike
     * bindExpressListener.
     */
    public final void bindNativeExpressListener(final Context context, final String scene, final String slotId, final TTNativeExpressAd ttNativeExpressAd, final AdLoadCallback adLoadCallback, final ViewActionListener viewActionListener) {
        ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                // A repeated render success for the same slotKey, or one arriving after the
                // timeout marked it, is dropped.
                if (renderedFlags.get(slotKey)) {
                    return;
                }
                renderedFlags.put(slotKey, true);
                // For example, price 5000 with discount 1000 gives (9000 / 10000.0) * 5000 = 4500.
                // That value is stored in price, so later show and click reports also use 4500.
                int newPrice = (int) ((10000 - discount) / 10000.0 * price);
                price = newPrice;
                AdReporter.reportLoaded(platform, newPrice, discount, slotKey, scene);
                adLoadCallback.onSuccess(platform, slotKey, price);
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                AdUtils.logDebug("NativeExpress", platform + i + "---" + s);
            }

            @Override
            public void onAdClicked(View view, int i) {
                AdReporter.reportClick(context, slotId, platform, slotKey, price, discount, rewardId, scene);
                viewActionListener.onClick(ttNativeExpressAd.getExpressAdView());
            }

            @Override
            public void onAdShow(View view, int i) {
                AdReporter.reportShow(context, slotId, platform, slotKey, price, discount, rewardId, scene);
                viewActionListener.onViewShown(ttNativeExpressAd.getExpressAdView());
            }
        });
        // The dislike callback needs an Activity, so a plain Context gets no dislike handling.
        if (context instanceof Activity) {
            ttNativeExpressAd.setDislikeCallback((Activity) context, new DislikeCallback(this, viewActionListener, ttNativeExpressAd));
        }
    }

    public final void bindRewardListener(final Context context, final String slotId, final String scene, TTRewardVideoAd ttRewardVideoAd, final VideoAdListener videoAdListener) {
        ttRewardVideoAd.setRewardAdInteractionListener(new RewardAdListener(this, context, slotId, scene, videoAdListener));
    }

    /**
     * Rebuilds the config from the current AdConfig values and pushes it to the running SDK, so
     * later changes to csjMode or privacyMode take effect.
     */
    public void updateAdConfig() {
        TTAdConfig ttAdConfig = buildAdConfig(AdConfig.platformAppId);
        TTAdSdk.updateAdConfig(ttAdConfig);
    }

}
