// Stand-in for the TopOn (AnyThink) ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.anythink.core.api;

public class ATAdConst {
    public enum CURRENCY {
        RMB
    }
}
