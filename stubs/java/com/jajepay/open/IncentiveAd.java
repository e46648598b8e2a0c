// Stand-in for the Jajepay ad SDK: no ad service; the listener the project registers has no callbacks.
package com.jajepay.open;

import android.app.Activity;

import stubs.ads.AdStandIn;

/** Shown, the "video" covers the activity for AdStandIn.VIDEO_MILLIS. */
public class IncentiveAd {
    private final String posId;

    IncentiveAd(String posId) {
        this.posId = posId;
    }

    public void showAd(Activity activity) {
        new AdStandIn.Placeholder(activity, "Jajepay", posId, new AdStandIn.Events() {
        }).countdown(AdStandIn.VIDEO_MILLIS).showIn(activity);
    }

    public void destroy() {
    }
}
