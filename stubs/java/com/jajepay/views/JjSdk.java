// Stand-in for the Jajepay ad SDK: no ad service; the listener the project registers has no callbacks.
package com.jajepay.views;

import android.content.Context;

import com.jajepay.open.AdManager;

public class JjSdk {
    public static void init(Context context, String appKey) {
    }

    public static String getJjSdkVer() {
        return "stand-in";
    }

    /**
     * The project implements the listener with no callbacks, so a request has nothing to report to it and the
     * project's loader ends it by its own timeout.
     */
    public static void requestIncentiveAd(String posId, AdManager.IncentiveAdListener listener) {
    }
}
