// Stand-in for the TopOn (AnyThink) ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.anythink.core.api;

/** The SDK's side of a custom adapter's bid. */
public interface ATBiddingListener {
    void onC2SBidResult(ATBiddingResult result);
}
