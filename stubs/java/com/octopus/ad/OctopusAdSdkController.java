// Stand-in for the Octopus ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.octopus.ad;

public abstract class OctopusAdSdkController {
    public boolean isCanUsePhoneState() {
        return true;
    }

    public String getOaid() {
        return null;
    }
}
