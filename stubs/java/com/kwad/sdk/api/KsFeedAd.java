// Stand-in for the Kuaishou ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import stubs.ads.AdStandIn;

/** Its view reports shown when on screen; "×" is the dislike button. eCPM: the fixed AdStandIn.KS_ECPM. */
public class KsFeedAd {
    private final String posId;
    private AdInteractionListener listener;
    private View view;

    KsFeedAd(String posId) {
        this.posId = posId;
    }

    public View getFeedView(Context context) {
        if (view == null) {
            view = new AdStandIn.Placeholder(context, "Kuaishou", posId, new AdStandIn.Events() {
                @Override
                public void shown() {
                    if (listener != null) listener.onAdShow();
                }

                @Override
                public void clicked() {
                    if (listener != null) listener.onAdClicked();
                }

                @Override
                public void closed() {
                    if (listener != null) listener.onDislikeClicked();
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

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }
}
