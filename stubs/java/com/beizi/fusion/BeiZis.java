// Stand-in for the Beizi ad SDK: no ad service; the listener the project registers has no callbacks.
package com.beizi.fusion;

import android.content.Context;

public class BeiZis {
    public static void init(Context context, String appId) {
    }

    public static String getSdkVersion() {
        return "stand-in";
    }
}
