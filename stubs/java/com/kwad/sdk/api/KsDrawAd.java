// Stand-in for the Kuaishou ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import com.kwad.sdk.api.model.AdExposureFailedReason;

import stubs.ads.AdStandIn;

/**
 * Its view reports shown when on screen and "plays" from then for AdStandIn.VIDEO_MILLIS. eCPM: the fixed
 * AdStandIn.KS_ECPM.
 */
public class KsDrawAd {
    private final String posId;
    private AdInteractionListener listener;
    private View view;

    KsDrawAd(String posId) {
        this.posId = posId;
    }

    public View getDrawView(Context context) {
        if (view == null) {
            view = new AdStandIn.Placeholder(context, "Kuaishou", posId, new AdStandIn.Events() {
                @Override
                public void shown() {
                    if (listener == null) return;
                    AdInteractionListener l = listener;
                    l.onAdShow();
                    l.onVideoPlayStart();
                    AdStandIn.postDelayed(l::onVideoPlayEnd, AdStandIn.VIDEO_MILLIS);
                }

                @Override
                public void clicked() {
                    if (listener != null) listener.onAdClicked();
                }
            });
        }
        return view;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public int getECPM() {
        return AdStandIn.KS_ECPM;
    }

    /**
     * Ignored in this stub, as is reportAdExposureFailed; the Kuaishou SDK reports the bid result
     * to its ad server. Pause, resume and error callbacks are never fired here.
     */
    public void setBidEcpm(int ecpm, int highestLossEcpm) {
    }

    public void reportAdExposureFailed(int reason, AdExposureFailedReason failedReason) {
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }
}
