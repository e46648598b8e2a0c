/*
 * Shows a banner ad from the TTAdSdk library inside a caller-supplied frame and reports each stage
 * through the AdBinder. showAd reads the app and slot ids from the ad's extras, initializes and
 * starts the SDK, and on success requests one express banner. Loading, rendering, clicks and
 * dislike selection all arrive later on SDK callbacks, which fill or empty the frame.
 * bindAdListener wires those events plus download-progress logging, and bindDislike handles the
 * user closing the ad. onAdInValid hides the container and sets a flag read through isInValid.
 */
package com.synenor.csj;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.synenor.component.ad.api.AdBinder;
import com.synenor.component.ad.api.AdViewProvider;
import com.synenor.component.ad.bean.Ad;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class BannerAdProvider implements AdViewProvider {

  private static final String TAG = "CsjBannerAdProvider";

  /**
   * Set only by onAdInValid and never cleared, so one provider stays invalid once marked.
   */
  private boolean inValid;

  @Override
  public View showAd(final Activity activity, final FrameLayout frame, final Ad ad,
                     final AdBinder callback) {
    // Fires before any validation, so the callback hears about the frame even when showAd later
    // returns null.
    callback.onAdPreLoad(frame);

    final String appId = ad.getExtra(Ad.EXTRA_APPID);
    final String posId = ad.getExtra(Ad.EXTRA_POS_ID);
    String width = ad.getExtra(Ad.EXTRA_POS_WIDTH);
    String height = ad.getExtra(Ad.EXTRA_POS_HEIGHT);
    TextUtils.isEmpty(width);
    // A missing height falls back to 90 dp.
    if (TextUtils.isEmpty(height)) {
      height = "90";
    }

    // The requested width is always the full screen width in dp, e.g. 360 on a 360 dp wide screen,
    // giving a 360x90 slot with the default height.
    float realWidth = UIUtils.getScreenWidthDp(activity);
    // A non-numeric height extra makes parseInt throw NumberFormatException out of showAd, before
    // the id check below.
    int realHeight = Integer.parseInt(height);

    // Without both ids nothing is initialized and null is returned.
    if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
      return null;
    }

    // The app name comes from the caller's "app_name" string through AdBinder.getString.
    TTAdSdk.init(activity, new TTAdConfig.Builder()
        .appId(appId)
        .appName(callback.getString("app_name"))
        .titleBarTheme(1)
        .useTextureView(true)
        .allowShowNotify(true)
        .directDownloadNetworkType(4, 3)
        .supportMultiProcess(true).build());
    // start is asynchronous: the banner request is made only inside success, and failures reach
    // the callback as "init-failed:<code>,<message>".
    TTAdSdk.start(new TTAdSdk.Callback() {
      @Override
      public void success() {
        // Asks for exactly one banner sized realWidth by realHeight, so only list.get(0) is used
        // below.
        TTAdSdk.getAdManager().createAdNative(activity).loadBannerExpressAd(
            new AdSlot.Builder()
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(realWidth, realHeight)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build(),
            new TTAdNative.NativeExpressAdListener() {
              @Override
              public void onError(int code, String message) {
                callback.onAdError(frame, null, String.format(Locale.getDefault(), "noAD:%d,%s", code, message));
              }

              @Override
              public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty result is reported as an error with no view.
                if (list == null || list.isEmpty()) {
                  callback.onAdError(frame, null, "empty ad");
                  return;
                }
                // Ready is signalled before rendering; onAdShow comes only after onRenderSuccess.
                callback.onAdReady(frame);
                TTNativeExpressAd bannarAd = list.get(0);
                // The banner rotates its creatives every 30 000 ms.
                bannarAd.setSlideIntervalTime(30 * 1000);
                // Listeners are attached before render() so the render callbacks are not missed;
                // the load time is kept to measure render duration.
                bindAdListener(activity, ad, frame, bannarAd, callback, System.currentTimeMillis());
                bannarAd.render();
              }
            });
      }

      @Override
      public void fail(int code, String message) {
        callback.onAdError(frame, null, String.format(Locale.getDefault(), "init-failed:%d,%s", code, message));
      }
    });
    // Returns the frame at once while the ad is still loading; the outcome arrives through the
    // callback.
    return frame;
  }

  /**
   * Lifecycle events are ignored by this provider.
   */
  @SuppressLint("RestrictedApi")
  @Override
  public void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
  }

  @Override
  public void onAdInValid(Ad ad, View container) {
    if (container != null) {
      container.setVisibility(View.GONE);
    }
    inValid = true;
  }

  public boolean isInValid() {
    return inValid;
  }

  /**
   * Binds interaction, dislike and, for download-type ads, download listeners to one loaded
   * banner.
   */
  private void bindAdListener(final Activity activity, final Ad ad, final FrameLayout frame,
                              final TTNativeExpressAd bannarAd, final AdBinder callback,
                              final long startTime) {
    bannarAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
      @Override
      public void onAdClicked(View view, int type) {
        callback.onAdClick(ad);
      }

      @Override
      public void onAdShow(View view, int type) {
        callback.onLog("onAdShow");
      }

      @Override
      public void onRenderSuccess(View view, float width, float height) {
        // The caller is told first, then any previous content is cleared and the express view is
        // placed in the frame.
        callback.onAdShow(frame, view);
        frame.removeAllViews();
        frame.addView(bannarAd.getExpressAdView());
      }

      @Override
      public void onRenderFail(View view, String s, int i) {
        // Reports milliseconds since the ad loaded, e.g. loaded at 1000 and failed at 1750 gives
        // "render fail:750".
        callback.onAdError(frame, view, "render fail:" + (System.currentTimeMillis() - startTime));
      }
    });
    // Passing false selects the SDK's default dislike dialog.
    bindDislike(activity, frame, bannarAd, callback, false);
    // 4: download interaction type
    if (bannarAd.getInteractionType() != 4)
      return;
    //可选，下载监听器
    AtomicBoolean mHasShowDownloadActive = new AtomicBoolean();
    // Every event is only logged; download state is not reported to the caller otherwise.
    bannarAd.setDownloadListener(new TTAppDownloadListener() {
      @Override
      public void onIdle() {
        callback.onLog("点击开始下载:" + ad);
      }

      @Override
      public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        // The flag makes the active-download message appear once per bound ad, not on every
        // progress tick.
        if (!mHasShowDownloadActive.get()) {
          mHasShowDownloadActive.set(true);
          callback.onLog("下载中，点击暂停:" + appName);
        }
      }

      @Override
      public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        callback.onLog("下载暂停，点击继续:" + appName);
      }

      @Override
      public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        callback.onLog("下载失败，点击重新下载:" + appName);
      }

      @Override
      public void onInstalled(String fileName, String appName) {
        callback.onLog("安装完成，点击图片打开:" + appName);
      }

      @Override
      public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        callback.onLog("点击安装:" + appName + ",fileName:" + fileName);
      }
    });
  }

  /**
   * Both styles empty the frame when the user picks a dislike reason, without hiding the frame or
   * notifying anything except the log.
   */
  private void bindDislike(Activity activity, FrameLayout frame, TTNativeExpressAd bannarAd, AdBinder callback, boolean customStyle) {
    if (customStyle) {
      //使用自定义样式
      DislikeInfo dislikeInfo = bannarAd.getDislikeInfo();
      // With no filter words the custom dialog is not installed at all.
      if (dislikeInfo == null || dislikeInfo.getFilterWords() == null || dislikeInfo.getFilterWords().isEmpty()) {
        return;
      }
      DislikeDialog dislikeDialog = new DislikeDialog(activity, dislikeInfo);
      dislikeDialog.setOnDislikeItemClick(filterWord -> {
        callback.onLog("点击:" + filterWord.getName());
        frame.removeAllViews();
      });
      dislikeDialog.setOnPersonalizationPromptClick(dislikeInfo1 ->
          callback.onLog("点击了为什么看到此广告:" + dislikeInfo1.getName()));
      bannarAd.setDislikeDialog(dislikeDialog);
      return;
    }
    //使用默认模板中默认dislike弹出样式
    bannarAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
      @Override
      public void onShow() {
        callback.onLog("点击onShow");
      }

      @Override
      public void onSelected(int position, String value, boolean enforce) {
        callback.onLog("点击:" + value);
        // Removes the banner view; the frame itself stays visible and empty.
        frame.removeAllViews();
      }

      @Override
      public void onCancel() {
        callback.onLog("点击取消");
      }
    });
  }
}
