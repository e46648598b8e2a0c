// Stand-in for the Baidu Mobads ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.baidu.mobads.sdk.api;

public class AdSettings {
    public static String getSDKVersion() {
        return "stand-in";
    }
}
