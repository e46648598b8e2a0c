/*
 * Fetches a GDT splash ad straight into the given container. The SDK's present, dismiss and no-ad
 * callbacks become the AdBinder's show, close and error calls, with the container passed as both
 * view arguments. Each showAd call initializes the SDK and creates a new SplashAD, and nothing is
 * kept between calls. onAdInValid and the lifecycle hook do nothing, so an ad marked invalid is
 * not suppressed by this provider.
 */
package com.synenor.gdtcomponent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.synenor.component.ad.api.AdBinder;
import com.synenor.component.ad.api.AdViewProvider;
import com.synenor.component.ad.bean.Ad;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.Locale;

public class SplashAdProvider implements AdViewProvider {

    @SuppressLint("RestrictedApi")
    @Override
    public void onStateChanged(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {

    }

    @Override
    public void onAdInValid(Ad ad, View adView) {

    }

    @Override
    public View showAd(Activity activity, @NonNull final FrameLayout container, final Ad ad,
                       @NonNull final AdBinder adBinder) {
        String appId = ad.getExtra("appid");
        String posId = ad.getExtra("posId");
        // Both the appid and posId extras are required; if either is empty, null is returned
        // before the binder hears anything.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) return null;
        GDTAdSdk.init(activity, appId);
        // Preload is reported synchronously before the SplashAD is created, so it comes ahead of
        // any show, close or error callback.
        adBinder.onAdPreLoad(container);
        new SplashAD(activity, posId, new SplashADListener() {
            @Override
            public void onADPresent() {
                adBinder.onAdShow(container, container);
            }

            @Override
            public void onADTick(long l) {
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADLoaded(long l) {
            }

            @Override
            public void onADClicked() {

            }

            @Override
            public void onADDismissed() {
                adBinder.onAdClose(container, container);
            }

            @Override
            public void onNoAD(AdError error) {
                adBinder.onAdError(container, container, String.format(Locale.getDefault(), "noAD:%s", error.getErrorMsg()));
            }
        }, 5000).fetchAndShowIn(container);
        // Returns the container itself, since the ad is fetched and shown inside it rather than in
        // a separate view.
        return container;
    }


}
