// Stand-in for the Octopus ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.octopus.ad;

import android.content.Context;

import stubs.ads.AdStandIn;

/** loadAd() fills. Its price is the fixed AdStandIn.OCTOPUS_ECPM. Nothing here shows it yet. */
public class InterstitialAd {
    private final InterstitialAdListener listener;

    public InterstitialAd(Context context, String adUnitId, InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void openAdInNativeBrowser(boolean open) {
    }

    public void loadAd() {
        AdStandIn.post(() -> {
            listener.onAdLoaded();
            listener.onAdCacheLoaded(true);
        });
    }

    public int getPrice() {
        return AdStandIn.OCTOPUS_ECPM;
    }

    public void sendWinNotice(int price) {
    }

    public void sendLossNotice(int price, String reason, String winner) {
    }
}
