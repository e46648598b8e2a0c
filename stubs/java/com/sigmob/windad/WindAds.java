// Stand-in for the Sigmob (WindAds) ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.sigmob.windad;

import android.content.Context;

public class WindAds {
    private static final WindAds SHARED = new WindAds();

    /** Public, so that a caller may swap the running options. */
    public WindAdOptions options;

    public static WindAds sharedAds() {
        return SHARED;
    }

    public static String getVersion() {
        return "stand-in";
    }

    /** Starts when the options carry an app id. */
    public boolean startWithOptions(Context context, WindAdOptions options) {
        this.options = options;
        return options.appId != null && !options.appId.isEmpty();
    }

    public String getAppId() {
        return options == null ? null : options.appId;
    }
}
