// Stand-in for the Octopus ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.octopus.ad;

public interface InterstitialAdListener {
    void onAdLoaded();

    void onAdCacheLoaded(boolean cached);

    void onAdFailedToLoad(int errorCode);

    void onAdShown();

    void onAdClicked();

    void onAdClosed();
}
