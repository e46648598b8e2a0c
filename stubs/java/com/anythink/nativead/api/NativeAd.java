// Stand-in for the TopOn (AnyThink) ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.anythink.nativead.api;

import android.view.View;

import com.anythink.core.api.ATAdInfo;

import stubs.ads.AdStandIn;

/** renderAdContainer fills the ad view with a placeholder: impression when on screen, clicks, "×" closes. */
public class NativeAd {
    private final String placementId;
    final ATAdInfo info;
    private ATNativeEventExListener eventListener;
    private ATNativeDislikeListener dislikeListener;

    NativeAd(String placementId, ATAdInfo info) {
        this.placementId = placementId;
        this.info = info;
    }

    public void setNativeEventListener(ATNativeEventExListener listener) {
        eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        dislikeListener = listener;
    }

    public void renderAdContainer(ATNativeAdView view, View selfRenderView) {
        view.removeAllViews();
        view.addView(new AdStandIn.Placeholder(view.getContext(), "TopOn", placementId, new AdStandIn.Events() {
            @Override
            public void shown() {
                if (eventListener != null) eventListener.onAdImpressed(view, info);
            }

            @Override
            public void clicked() {
                if (eventListener != null) eventListener.onAdClicked(view, info);
            }

            @Override
            public void closed() {
                if (dislikeListener != null) dislikeListener.onAdCloseButtonClick(view, info);
            }
        }));
    }

    public void prepare(ATNativeAdView view, Object prepareInfo) {
    }
}
