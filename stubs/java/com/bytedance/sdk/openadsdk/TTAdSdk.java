// Stand-in for the CSJ (Pangle) ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    public static final String BRANCH = "stand-in";

    private static final TTAdManager MANAGER = new TTAdManager();
    private static TTAdConfig config;

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    /** Starts once init has been given a config with an app id. */
    public static void start(Callback callback) {
        if (config != null && config.appId != null && !config.appId.isEmpty()) {
            callback.success();
        } else {
            callback.fail(4000, "init was not called with an app id");
        }
    }

    public static void updateAdConfig(TTAdConfig adConfig) {
        config = adConfig;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }
}
