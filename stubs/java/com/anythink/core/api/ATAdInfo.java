// Stand-in for the TopOn (AnyThink) ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.anythink.core.api;

import stubs.ads.AdStandIn;

/** The stand-in network bids the fixed AdStandIn.TOPON_ECPM_YUAN, in CNY: its SDK takes no price. */
public class ATAdInfo {
    public double getEcpm() {
        return AdStandIn.TOPON_ECPM_YUAN;
    }

    public String getCurrency() {
        return "CNY";
    }
}
