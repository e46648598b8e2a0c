// Stand-in for the Hailiang ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.hailiang.advlib.core;

import stubs.ads.AdStandIn;

/** Every request fills. */
public class IMultiAdRequest {
    public void invokeADV(AdRequestParam param) {
        IMultiAdObject ad = new IMultiAdObject(param.adslotID);
        AdStandIn.post(() -> {
            if (param.adLoadListener != null) param.adLoadListener.onADLoaded(ad);
        });
    }
}
