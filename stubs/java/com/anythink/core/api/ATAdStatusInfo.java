// Stand-in for the TopOn (AnyThink) ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.anythink.core.api;

public class ATAdStatusInfo {
    private final ATAdInfo topAdInfo;

    public ATAdStatusInfo(ATAdInfo topAdInfo) {
        this.topAdInfo = topAdInfo;
    }

    /** The ready ad, or null before a load has filled. */
    public ATAdInfo getATTopAdInfo() {
        return topAdInfo;
    }
}
