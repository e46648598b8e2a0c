// Stand-in for the TopOn (AnyThink) ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.anythink.banner.api;

import android.app.Activity;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;

import stubs.ads.AdStandIn;

/** loadAd() fills this view with a placeholder; it reports shown when on screen, "×" closes it. */
public class ATBannerView extends FrameLayout {
    private String placementId;
    private ATBannerExListener listener;
    private ATAdInfo adInfo;

    public ATBannerView(Activity activity) {
        super(activity);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerExListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the TopOn SDK, which loads an ad over the network and can report onBannerFailed, this
     * stub always fills with a placeholder and never calls the failure or auto-refresh callbacks.
     */
    public void loadAd() {
        AdStandIn.post(() -> {
            ATAdInfo info = new ATAdInfo();
            adInfo = info;
            removeAllViews();
            addView(new AdStandIn.Placeholder(getContext(), "TopOn", placementId, new AdStandIn.Events() {
                @Override
                public void shown() {
                    if (listener != null) listener.onBannerShow(info);
                }

                @Override
                public void clicked() {
                    if (listener != null) listener.onBannerClicked(info);
                }

                @Override
                public void closed() {
                    if (listener != null) listener.onBannerClose(info);
                }
            }), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (listener != null) listener.onBannerLoaded();
        });
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(adInfo);
    }

    public void destroy() {
        removeAllViews();
        adInfo = null;
    }
}
