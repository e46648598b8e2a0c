// Stand-in for the Beizi ad SDK: no ad service; the listener the project registers has no callbacks.
package com.beizi.fusion;

import android.content.Context;
import android.view.ViewGroup;

import stubs.ads.AdStandIn;

/**
 * The project implements the listener with no callbacks, so a load has nothing to report to it and the
 * project's loader ends it by its own timeout. Shown, the placeholder counts down (AdStandIn.SPLASH_MILLIS).
 */
public class SplashAd {
    private final String adUnitId;

    public SplashAd(Context context, Object skipView, String adUnitId, AdListener listener, long timeout) {
        this.adUnitId = adUnitId;
    }

    public void loadAd() {
    }

    public void show(ViewGroup container) {
        new AdStandIn.Placeholder(container.getContext(), "Beizi", adUnitId, new AdStandIn.Events() {
        }).countdown(AdStandIn.SPLASH_MILLIS).showIn(container);
    }
}
