/*
 * Shows a GDT unified banner at the bottom of the given container and passes its events on to an
 * AdBinder. showAd either reuses a banner already in the container, found by its id, or creates
 * one after initializing the SDK from the ad's appid and posId extras. Either way it starts a load
 * on every call. The invalid flag is shared between onAdInValid and the banner listener: once the
 * ad is marked invalid, the receive and close callbacks stop reporting to the binder until the
 * next showAd clears the flag.
 */
package com.synenor.gdtcomponent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.synenor.component.ad.api.AdBinder;
import com.synenor.component.ad.api.AdViewProvider;
import com.synenor.component.ad.bean.Ad;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

public class BannerAdProvider implements AdViewProvider {

    private boolean invalid;

    public boolean isInvalid() {
        return invalid;
    }

    @Override
    public void onAdInValid(final Ad ad, final View adView) {
        // Hides the view and sets the flag so that later banner callbacks for this provider are
        // ignored.
        if (adView != null) adView.setVisibility(View.GONE);
        invalid = true;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onStateChanged(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {

    }

    @Override
    public View showAd(final Activity activity, final FrameLayout container, Ad ad, final AdBinder adBinder) {
        UnifiedBannerView view = container.findViewById(R.id.gdt);
        // Cleared before loading so that callbacks from this new load reach the binder again.
        invalid = false;
        if (view == null) {
            String appId = ad.getExtra("appid");
            String posId = ad.getExtra("posId");
            // Without both ids no banner is created and null is returned, so no preload is
            // reported either.
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) return null;
            GDTAdSdk.init(activity, appId);
            view = new UnifiedBannerView(activity, posId, new UnifiedBannerADListener() {
                @Override
                public void onNoAD(AdError error) {
                    if (error != null) {
                        Log.e("GDT", error.getErrorCode() + "/" + error.getErrorMsg());
                    }
                    // A failed load is reported to the binder as a close, and it goes through the
                    // same invalid check.
                    this.onADClosed();
                }

                @Override
                public void onADReceive() {
                    if (isInvalid()) return;
                    // Ready and show are reported together because the banner is already attached
                    // to the container.
                    adBinder.onAdReady(container);
                    adBinder.onAdShow(container, null);
                }

                @Override
                public void onADExposure() {
                }

                @Override
                public void onADClosed() {
                    if (isInvalid()) return;
                    adBinder.onAdClose(container, null);
                }

                @Override
                public void onADClicked() {
                }

                @Override
                public void onADLeftApplication() {
                }
            });
            // The fixed id lets the next showAd on the same container find and reload this banner
            // instead of adding another one.
            view.setId(R.id.gdt);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            container.addView(view, params);
        }
        view.loadAD();
        adBinder.onAdPreLoad(container);
        return view;
    }

}
