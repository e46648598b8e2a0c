// Stand-in for the Hailiang ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.hailiang.advlib.api;

import com.hailiang.advlib.core.IMultiAdRequest;
import com.hailiang.advlib.core.QMConfig;

public class AiClkAdManager {
    private static final AiClkAdManager INSTANCE = new AiClkAdManager();

    public static AiClkAdManager getInstance() {
        return INSTANCE;
    }

    public static String getSdkVersion() {
        return "stand-in";
    }

    public void init(QMConfig config) {
    }

    public IMultiAdRequest createAdRequest() {
        return new IMultiAdRequest();
    }
}
