// Stand-in for the Alliance (Youtui) ad SDK: no ad service; the load listeners the project registers have no callbacks.
package com.alliance.ssp.ad.api;

import android.content.Context;

public class SAAllianceAdSdk {
    private static final SAAllianceAdManager MANAGER = new SAAllianceAdManager();

    public static void init(String appId, Context context, SAAllianceAdInitParams params) {
    }

    public static SAAllianceAdManager getSAAllianceAdManager() {
        return MANAGER;
    }

    public static String getYouTuiADNSDKVersion() {
        return "stand-in";
    }
}
