// Stand-in for the Sigmob (WindAds) ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.sigmob.windad;

public class WindAdBiddingLossReason {
    public static final int LOSS_REASON_LOW_PRICE = 1;
    public static final int LOSS_REASON_RETURN_ERROR = 2;
}
