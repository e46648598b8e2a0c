// Stand-in for the Sigmob (WindAds) ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.sigmob.windad.Splash;

import android.view.ViewGroup;

import java.util.Map;

import stubs.ads.AdStandIn;

/**
 * The project implements this listener with no callbacks, so a load here has nothing to report to it and the
 * project's loader ends it by its own timeout.
 */
public class WindSplashAD {
    private final WindSplashAdRequest request;

    public WindSplashAD(WindSplashAdRequest request, WindSplashADListener listener) {
        this.request = request;
    }

    public void setBidFloor(int price) {
    }

    public void loadAd() {
    }

    public void show(ViewGroup container) {
        new AdStandIn.Placeholder(container.getContext(), "Sigmob", request.placementId, new AdStandIn.Events() {
        }).countdown(AdStandIn.SPLASH_MILLIS).showIn(container);
    }

    public void sendWinNotificationWithInfo(Map<String, Object> info) {
    }

    public void sendLossNotificationWithInfo(Map<String, Object> info) {
    }

    public void destroy() {
    }
}
