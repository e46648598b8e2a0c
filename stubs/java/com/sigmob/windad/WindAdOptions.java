// Stand-in for the Sigmob (WindAds) ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.sigmob.windad;

public class WindAdOptions {
    final String appId;

    public WindAdOptions(String appId, String appKey) {
        this.appId = appId;
    }

    public void setCustomController(WindCustomController controller) {
    }
}
