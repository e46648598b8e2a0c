// Stand-in for the Kuaishou ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.kwad.sdk.api;

import stubs.ads.AdStandIn;

/** eCPM: the fixed AdStandIn.KS_ECPM. Nothing here shows it yet. */
public class KsInterstitialAd {
    public void setAdInteractionListener(AdInteractionListener listener) {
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
