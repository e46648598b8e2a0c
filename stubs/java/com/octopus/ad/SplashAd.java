// Stand-in for the Octopus ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.octopus.ad;

import android.content.Context;
import android.view.ViewGroup;

import stubs.ads.AdStandIn;

/**
 * Shown, the placeholder counts down (AdStandIn.SPLASH_MILLIS) and closes, "×" skips. Its price is the fixed
 * AdStandIn.OCTOPUS_ECPM: the SDK takes no price. Only these members are called, and none of them loads.
 */
public class SplashAd {
    private final String adUnitId;
    private final SplashAdListener listener;

    public SplashAd(Context context, String adUnitId, SplashAdListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void showAd(ViewGroup container) {
        new AdStandIn.Placeholder(container.getContext(), "Octopus", adUnitId, new AdStandIn.Events() {
            @Override
            public void shown() {
                listener.onAdShown();
            }

            @Override
            public void clicked() {
                listener.onAdClicked();
            }

            @Override
            public void closed() {
                listener.onAdClosed();
            }
        }).countdown(AdStandIn.SPLASH_MILLIS).showIn(container);
    }

    public int getPrice() {
        return AdStandIn.OCTOPUS_ECPM;
    }

    public void sendWinNotice(int price) {
    }

    public void sendLossNotice(int price, String reason, String winner) {
    }

    public void destroy() {
    }
}
