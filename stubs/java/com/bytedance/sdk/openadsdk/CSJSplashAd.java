// Stand-in for the CSJ (Pangle) ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import stubs.ads.AdStandIn;

/** Its view counts down (AdStandIn.SPLASH_MILLIS) and closes; "×" skips. */
public class CSJSplashAd {
    private final AdStandIn.Placeholder view;
    private SplashAdListener listener;

    CSJSplashAd(Context context, String codeId) {
        view = new AdStandIn.Placeholder(context, "CSJ", codeId, new AdStandIn.Events() {
            @Override
            public void shown() {
                if (listener != null) listener.onSplashAdShow(CSJSplashAd.this);
            }

            @Override
            public void clicked() {
                if (listener != null) listener.onSplashAdClick(CSJSplashAd.this);
            }

            @Override
            public void closed() {
                if (listener != null) listener.onSplashAdClose(CSJSplashAd.this, 1);
            }
        }).countdown(AdStandIn.SPLASH_MILLIS);
    }

    public View getSplashView() {
        return view;
    }

    /** 2: opens a page (4 would be a download). */
    public int getInteractionType() {
        return 2;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }
}
