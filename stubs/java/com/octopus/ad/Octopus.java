// Stand-in for the Octopus ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.octopus.ad;

import android.content.Context;

public class Octopus {
    /** Read by callers only to see that the SDK is there. */
    public static int c = 1;

    public static void init(Context context, String appId, OctopusAdSdkController controller) {
    }

    public static String getSdkVersion() {
        return "stand-in";
    }
}
