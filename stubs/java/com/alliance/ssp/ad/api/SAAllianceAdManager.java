// Stand-in for the Alliance (Youtui) ad SDK: no ad service; the load listeners the project registers have no callbacks.
package com.alliance.ssp.ad.api;

import android.app.Activity;

public class SAAllianceAdManager {
    public SAAllianceAd createSAAllianceAd(Activity activity) {
        return new SAAllianceAd(activity);
    }
}
