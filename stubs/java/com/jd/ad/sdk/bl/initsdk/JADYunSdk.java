// Stand-in for the JD (JADYun) ad SDK: no ad service; the listeners the project registers have no callbacks.
package com.jd.ad.sdk.bl.initsdk;

import android.content.Context;

public class JADYunSdk {
    public static void init(Context context, JADYunSdkConfig config) {
    }

    public static String getSDKVersion() {
        return "stand-in";
    }
}
