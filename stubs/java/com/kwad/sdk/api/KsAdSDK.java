// Stand-in for the Kuaishou ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.kwad.sdk.api;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

public class KsAdSDK {
    public static final AtomicBoolean sHasInit = new AtomicBoolean();

    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();
    private static String appId;

    public static boolean init(Context context, SdkConfig config) {
        appId = config.appId;
        sHasInit.set(appId != null && !appId.isEmpty());
        return sHasInit.get();
    }

    public static void start() {
    }

    public static String getAppId() {
        return appId;
    }

    public static String getSDKVersion() {
        return "stand-in";
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
