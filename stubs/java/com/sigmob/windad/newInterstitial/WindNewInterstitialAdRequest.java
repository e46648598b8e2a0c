// Stand-in for the Sigmob (WindAds) ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.sigmob.windad.newInterstitial;

import java.util.Map;

public class WindNewInterstitialAdRequest {
    public WindNewInterstitialAdRequest(String placementId, String userId, Map<String, Object> options) {
    }
}
