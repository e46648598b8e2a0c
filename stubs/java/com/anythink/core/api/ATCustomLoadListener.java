// Stand-in for the TopOn (AnyThink) ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.anythink.core.api;

/** How a custom network adapter tells the SDK its load ended. */
public interface ATCustomLoadListener {
    void onAdCacheLoaded();

    void onAdLoadError(String code, String message);
}
