// Stand-in for the Kuaishou ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.kwad.sdk.api;

import android.app.Activity;

import stubs.ads.AdStandIn;

/** Shown, the placeholder covers the activity until "×". eCPM: the fixed AdStandIn.KS_ECPM. */
public class KsInterstitialAd {
    private final String posId;
    private AdInteractionListener listener;

    KsInterstitialAd(String posId) {
        this.posId = posId;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The play config is ignored, and onVideoPlayEnd, onSkippedAd and onVideoPlayError are never
     * called; the Kuaishou SDK calls them as its video ad ends, is skipped or fails.
     */
    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        new AdStandIn.Placeholder(activity, "Kuaishou", posId, new AdStandIn.Events() {
            @Override
            public void shown() {
                if (listener == null) return;
                listener.onAdShow();
                listener.onVideoPlayStart();
            }

            @Override
            public void clicked() {
                if (listener != null) listener.onAdClicked();
            }

            @Override
            public void closed() {
                if (listener == null) return;
                listener.onAdClosed();
                listener.onPageDismiss();
            }
        }).showIn(activity);
    }

    public int getECPM() {
        return AdStandIn.KS_ECPM;
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedAd();
    }
}
