// Stand-in for the Kuaishou ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import com.kwad.sdk.api.model.AdExposureFailedReason;

import stubs.ads.AdStandIn;

/** Its view counts down (AdStandIn.SPLASH_MILLIS) to onAdShowEnd; "×" skips. eCPM: the fixed AdStandIn.KS_ECPM. */
public class KsSplashScreenAd {
    private final String posId;

    KsSplashScreenAd(String posId) {
        this.posId = posId;
    }

    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        return new AdStandIn.Placeholder(context, "Kuaishou", posId, new AdStandIn.Events() {
            private boolean ended;

            @Override
            public void shown() {
                listener.onAdShowStart();
            }

            @Override
            public void clicked() {
                listener.onAdClicked();
            }

            @Override
            public void completed() {
                ended = true;
                listener.onAdShowEnd();
            }

            @Override
            public void closed() {
                if (!ended) listener.onSkippedAd();
            }
        }).countdown(AdStandIn.SPLASH_MILLIS);
    }

    public int getECPM() {
        return AdStandIn.KS_ECPM;
    }

    /**
     * Empty in this stub, while the Kuaishou SDK reports the winning bid to its server; nothing is
     * sent here.
     */
    public void setBidEcpm(int ecpm, int highestLossEcpm) {
    }

    public void reportAdExposureFailed(int reason, AdExposureFailedReason failedReason) {
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }
}
