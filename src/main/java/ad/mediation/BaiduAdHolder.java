/*
 * Holds one ad from the imported SDK in one of four formats chosen by adType, along with the price
 * and log fields that reporting reads. initSdk configures and starts the SDK on a background
 * thread. renderNative links a feed ad's exposure, click and dislike events to reporting and to
 * the view listener, then renders it. biddingSuccess and biddingFail send the auction result to
 * the ad object that matches adType. timeoutHandler checks and sets finished, so once finished is
 * true a timeout message does nothing.
 */
package ad.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.AdSettings;
import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BDDialogParams;
import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.SplashAd;

import java.util.HashMap;
import java.util.LinkedHashMap;

import ads.callback.ViewActionListener;
import app.ad.AdUtils;
import app.text.StringHelper;
import ad.core.AdConfig;
import ad.core.AdLoadCallback;
import ad.core.AdReporter;

/**
 * bd mobads
 */
public class BaiduAdHolder {

    public SplashAd splashAd; // 闪屏广告位
    public ExpressInterstitialAd interstitialAd; // 插屏广告样式
    public RewardVideoAd rewardVideoAd; // 激励视频广告特有
    public ExpressResponse expressResponse; // 信息流广告位
    public View adView; // 可为空

    public int adType; // 1-闪屏广告 3-插屏广告 5-激励视频 6-信息流
    public AdLoadCallback callback; // 广告加载回调
    /**
     * Price passed with ecpm to the show and click reports in renderNative.
     */
    public int adPrice;
    public String appId;
    public String placementId; // 广告位编号
    public String adCode;
    public String failReason; // 失败原因
    public int ecpm;
    public String logId; // 日志id
    public String logKey;
    public boolean biddingEnabled; // 开启bidding服务
    public Boolean finished; // 标记位，防止超时和正常回调同时执行
    public boolean loaded;

    /**
     * Each timeout message must carry the slot id in msg.obj. Because the handler is bound to the
     * main looper, handleMessage runs on the UI thread.
     */
    public Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            String slotId = (String) msg.obj;
            // Stops here once the slot is done. Otherwise finished is set first, so a second
            // timeout message is ignored.
            if (finished) {
                return;
            }
            finished = true;
            // This code is later sent as the reason key by biddingFail.
            failReason = "100";
            StringHelper.saveConcat3("bd-", slotId, "----timeOut", logId);
            AdReporter.reportError("bd", slotId, placementId, "timeOut");
            // The callback is invoked without a null check, so it must be assigned before any
            // timeout message is posted.
            callback.onError("bd", slotId);
        }
    };

    public void initSdk(Context context, String adAppId) {
        // The setup runs on a new thread, so initSdk returns before config.init() finishes and
        // before AdConfig.baiduAppId is set. Callers cannot rely on either right after the call.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The permission flag is set before the config is built and initialised.
                MobadsPermissionSettings.setPermissionReadDeviceID(true);
                BDDialogParams dialogParams = new BDDialogParams.Builder()
                        .setDlDialogType(0)
                        .setDlDialogAnimStyle(0)
                        .build();
                BDAdConfig config = new BDAdConfig.Builder()
                        .setAppsid(adAppId)
                        .setDialogParams(dialogParams)
                        .build(context);
                // init() runs only after the builder has both the app id and the dialog params.
                // The version event is posted only after init() returns.
                config.init();
                AdConfig.baiduAppId = adAppId;
                AdUtils.postEvent("init-bd", StringHelper.newBuilder("version-").append(AdSettings.getSDKVersion()).toString());
            }
        }).start();
    }

    /**
     * 处理信息流广告的渲染
     */
    public final void renderNative(final Context context, final String slotId, final String placement,
                                   final ViewActionListener viewListener, final ExpressResponse expressAd) {
        // Exposure and click reports read this holder's appId, ecpm, adPrice and adCode, so those
        // fields must be filled before the ad is shown. Each time, viewListener receives the ad's
        // own express view.
        expressAd.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
            @Override
            public void onAdRenderSuccess(View view, float v, float v1) {

            }

            @Override
            public void onAdRenderFail(View view, String s, int i) {

            }

            @Override
            public void onAdExposed() {
                AdReporter.reportShow(context, slotId, "bd", appId, ecpm, adPrice, adCode, placement);
                viewListener.onViewShown(expressAd.getExpressAdView());
            }

            @Override
            public void onAdClick() {
                AdReporter.reportClick(context, slotId, "bd", appId, ecpm, adPrice, adCode, placement);
                viewListener.onClick(expressAd.getExpressAdView());
            }

            @Override
            public void onAdUnionClick() {

            }
        });
        // Picking any dislike item asks viewListener to remove the ad view. Opening or closing the
        // window alone does nothing.
        expressAd.setAdDislikeListener(new ExpressResponse.ExpressDislikeListener() {
            @Override
            public void onDislikeWindowShow() {

            }

            @Override
            public void onDislikeItemClick(String s) {
                viewListener.onItemRemove(expressAd.getExpressAdView());
            }

            @Override
            public void onDislikeWindowClose() {

            }
        });
        // render() is called last, so both listeners are attached before the SDK can report any
        // render, exposure or click.
        expressAd.render();
    }

    /**
     * Sends a won auction with the given price under the key ecpm, but only when biddingEnabled is
     * true. The target is chosen by adType: 5 reward video, 1 splash, 3 interstitial, 6 feed. Any
     * other type, or a null ad object, sends nothing. The result listener ignores the SDK's reply.
     */
    public void biddingSuccess(int price) {
        LinkedHashMap<String, Object> extras = new LinkedHashMap<>();
        extras.put("ecpm", price);
        BiddingListener biddingListener = new BiddingListener() {
            @Override
            public void onBiddingResult(boolean b, String s, HashMap<String, Object> hashMap) {

            }
        };
        if (biddingEnabled) {
            if (adType == 5) {
                if (rewardVideoAd != null) {
                    rewardVideoAd.biddingSuccess(extras, biddingListener);
                }
            } else if (adType == 1) {
                if (splashAd != null) {
                    splashAd.biddingSuccess(extras, biddingListener);
                }
            } else if (adType == 3) {
                if (interstitialAd != null) {
                    interstitialAd.biddingSuccess(extras, biddingListener);
                }
            } else if (adType == 6) {
                if (expressResponse != null) {
                    expressResponse.biddingSuccess(extras, biddingListener);
                }
            }
        }
    }

    /**
     * Uses the same dispatch as biddingSuccess, but also adds failReason under the key reason.
     * After a timeout that value is "100".
     */
    public void biddingFail(int price) {
        LinkedHashMap<String, Object> extras = new LinkedHashMap<>();
        extras.put("ecpm", price);
        extras.put("reason", failReason);
        BiddingListener biddingListener = new BiddingListener() {
            @Override
            public void onBiddingResult(boolean b, String s, HashMap<String, Object> hashMap) {

            }
        };
        if (biddingEnabled) {
            if (adType == 5) {
                if (rewardVideoAd != null) {
                    rewardVideoAd.biddingFail(extras, biddingListener);
                }
            } else if (adType == 1) {
                if (splashAd != null) {
                    splashAd.biddingFail(extras, biddingListener);
                }
            } else if (adType == 3) {
                if (interstitialAd != null) {
                    interstitialAd.biddingFail(extras, biddingListener);
                }
            } else if (adType == 6) {
                if (expressResponse != null) {
                    expressResponse.biddingFail(extras, biddingListener);
                }
            }
        }
    }

}
