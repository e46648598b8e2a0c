// Stand-in for the Octopus ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.octopus.ad;

import android.app.Activity;
import android.content.Context;

import stubs.ads.AdStandIn;

/** loadAd() fills; shown, the placeholder covers the activity until "×". Price: the fixed AdStandIn.OCTOPUS_ECPM. */
public class InterstitialAd {
    private final String adUnitId;
    private final InterstitialAdListener listener;

    public InterstitialAd(Context context, String adUnitId, InterstitialAdListener listener) {
        this.adUnitId = adUnitId;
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

    public void show(Activity activity) {
        new AdStandIn.Placeholder(activity, "Octopus", adUnitId, new AdStandIn.Events() {
            @Override
            public void shown() {
                listener.onAdShown();
            }

            @Override
            public void clicked() {
                listener.onAdClicked();
            }

            @Override
            public void closed() {
                listener.onAdClosed();
            }
        }).showIn(activity);
    }

    public int getPrice() {
        return AdStandIn.OCTOPUS_ECPM;
    }

    public void sendWinNotice(int price) {
    }

    public void sendLossNotice(int price, String reason, String winner) {
    }
}
