// Stand-in for the wxcjym ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.wxcjym.views;

import android.content.Context;

import com.wxcjym.YmLoadManager;

public class YmConfig {
    private static final YmLoadManager LOAD_MANAGER = new YmLoadManager();

    public static void initNovel(Context context, String appId) {
    }

    public static String getSDKVersion() {
        return "stand-in";
    }

    public static YmLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
