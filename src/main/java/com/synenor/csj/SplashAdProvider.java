/*
 * Shows a splash ad from the TTAdSdk inside a caller-supplied FrameLayout and reports its
 * lifecycle through an AdBinder. showAd reads the app id, placement id and image size from the
 * Ad's extras. It then initializes and starts the SDK, and requests a splash ad only when the
 * start succeeds, so every later result arrives on SDK callbacks. Once rendering succeeds, the
 * splash view replaces the frame's children and bindAdListener forwards show, click and close
 * events, plus download progress logs for download-type ads. Start, load and render failures reach
 * the binder through onAdError with a text reason.
 */
package com.synenor.csj;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.synenor.component.ad.api.AdBinder;
import com.synenor.component.ad.api.AdViewProvider;
import com.synenor.component.ad.bean.Ad;

import java.util.Locale;

public class SplashAdProvider implements AdViewProvider {
    @SuppressLint("RestrictedApi")
    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {

    }

    /**
     * Called from onSplashRenderSuccess after the splash view is already in the frame. Close
     * events hand the binder both the frame and the ad's splash view.
     */
    private void bindAdListener(
            Ad ad,
            FrameLayout frame,
            CSJSplashAd ttSplashAd,
            AdBinder callback
    ) {
        ttSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd shownAd) {
                callback.onLog("onAdShow");
            }

            @Override
            public void onSplashAdClick(CSJSplashAd clickedAd) {
                callback.onLog("onAdClicked");
                callback.onAdClick(ad);
            }

            @Override
            public void onSplashAdClose(CSJSplashAd closedAd, int closeType) {
                callback.onLog("onSplashAdClose");
                callback.onAdClose(frame, ttSplashAd.getSplashView());
            }
        });
        // 4: download-type interaction
        if (ttSplashAd.getInteractionType() == 4) {
            TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
                // Per-listener flag, so the in-progress message is logged once on the first
                // progress callback rather than on every progress update.
                boolean hasShow = false;

                @Override
                public void onIdle() {

                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    if (!hasShow) {
                        callback.onLog("下载中...");
                        hasShow = true;
                    }
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    callback.onLog("下载暂停...");
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    callback.onLog("下载失败...");
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    callback.onLog("下载完成...");
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    callback.onLog("安装完成...");
                }
            };

            // Only download-type ads get this listener; other ads report nothing beyond show,
            // click and close.
            ttSplashAd.setDownloadListener(downloadListener);
        }
    }

    @Override
    public View showAd(
            Activity activity,
            @NonNull
            FrameLayout frame,
            Ad ad,
            @NonNull AdBinder callback
    ) {
        // All four settings come from the Ad's extras. A missing or empty size falls back to 1080
        // by 1920, so an absent posWidth with posHeight "1280" gives 1080 by 1280.
        String appid = ad.getExtra("appid");
        String posId = ad.getExtra("posId");
        String wd = ad.getExtra("posWidth");
        String hi = ad.getExtra("posHeight");
        if (TextUtils.isEmpty(wd)) {
            wd = "1080";
        }
        // Copied into new locals because wd and hi are reassigned, which stops the anonymous start
        // callback from capturing them. When present, both must be decimal integers, since that
        // callback parses them with Integer.parseInt.
        String width = wd;
        if (TextUtils.isEmpty(hi)) {
            hi = "1920";
        }
        String height = hi;
        // Screen measurements from UIUtils, used as the express view size of the ad slot.
        float w = UIUtils.getScreenWidthDp(activity);
        float h = UIUtils.getHeight(activity);

        // The preload notice is sent before the id check, so the binder gets onAdPreLoad even when
        // showAd then returns null.
        callback.onAdPreLoad(frame);
        if (
                TextUtils.isEmpty(appid) ||
                        TextUtils.isEmpty(posId)
        ) {
            // A missing app or placement id returns before the SDK is touched, so no error
            // callback follows.
            return null;
        }

        // Initialization runs on every showAd call with this Ad's app id. The app name is fetched
        // through the binder under the name app_name.
        TTAdSdk.init(
                activity,
                new TTAdConfig.Builder()
                        .appId(appid)
                        .appName(callback.getString("app_name"))
                        .titleBarTheme(1)
                        .useTextureView(true) //使用TextureView控件播放视频
                        .allowShowNotify(true) //是否允许sdk展示通知栏提示
                        .directDownloadNetworkType(
                                4,
                                3
                        ) //允许直接下载的网络状态集合
                        .supportMultiProcess(true)//是否支持多进程
                        .build()
        );

        // The ad is requested only from success. showAd itself returns before either start
        // callback runs.
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                callback.onLog("init success");
                TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);

                adNative.loadSplashAd(
                        new AdSlot.Builder()
                                .setCodeId(posId)
                                .setImageAcceptedSize(Integer.parseInt(width), Integer.parseInt(height))
                                .setExpressViewAcceptedSize(w, h)
                                .setAdLoadType(TTAdLoadType.PRELOAD)
                                .build(),
                        new TTAdNative.CSJSplashAdListener() {
                            @Override
                            public void onSplashRenderSuccess(CSJSplashAd ttSplashAd) {
                                // onAdShow is sent before the frame's old children are replaced by
                                // the splash view, and the event listeners are attached last.
                                callback.onAdShow(frame, ttSplashAd.getSplashView());
                                frame.removeAllViews();
                                frame.addView(ttSplashAd.getSplashView());
                                bindAdListener(ad, frame, ttSplashAd, callback);
                            }

                            @Override
                            public void onSplashRenderFail(CSJSplashAd ttSplashAd, CSJAdError error) {
                                // The SDK's code and message are folded into the reason, so code 5
                                // with message "x" becomes "noAD:5,x".
                                callback.onAdError(frame, null, String.format(Locale.getDefault(),
                                        "noAD:%d,%s",
                                        error.getCode(),
                                        error.getMsg()
                                ));
                            }

                            // Nothing happens on load; the frame changes only once rendering
                            // succeeds.
                            @Override
                            public void onSplashLoadSuccess(CSJSplashAd ttSplashAd) {
                            }

                            @Override
                            public void onSplashLoadFail(CSJAdError error) {
                                callback.onAdError(frame, null, "noAD:onSplashLoadFail");

                            }
                        },
                        5000
                );
            }

            @Override
            public void fail(int code, String message) {
                // Start failures carry an init-failed prefix, which keeps them apart from the noAD
                // reasons for load and render.
                callback.onAdError(frame, null, String.format(Locale.getDefault(),
                        "init-failed:%d,%s",
                        code,
                        message
                ));
            }
        });
        // Returned right away, before any ad is loaded; the frame's content changes only when
        // rendering succeeds.
        return frame;
    }

    @Override
    public void onAdInValid(Ad item, View adView) {

    }
}
