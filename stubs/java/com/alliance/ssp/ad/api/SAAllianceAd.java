// Stand-in for the Alliance (Youtui) ad SDK: no ad service; the load listeners the project registers have no callbacks.
package com.alliance.ssp.ad.api;

import android.app.Activity;
import android.view.ViewGroup;

import com.alliance.ssp.ad.api.expressfeed.SAExpressFeedAdLoadListener;
import com.alliance.ssp.ad.api.interstitial.SAInterstitialAdLoadListener;
import com.alliance.ssp.ad.api.reward.SARewardVideoAdLoadListener;
import com.alliance.ssp.ad.api.splash.SASplashAdLoadListener;

import stubs.ads.AdStandIn;

/** The project implements the load listeners with no callbacks, so a load has nothing to report to them and the project's loader ends it by its own timeout. Shown, the placeholders need no listener. */
public class SAAllianceAd {
    private String posId;

    SAAllianceAd(Activity activity) {
    }

    public void loadSASplashAd(SAAllianceAdParams params, Object viewGroup, int timeout, SASplashAdLoadListener listener) {
        posId = params.posId;
    }

    public void loadSAExpressFeedAd(SAAllianceAdParams params, Object viewGroup, SAExpressFeedAdLoadListener listener) {
        posId = params.posId;
    }

    public void loadSAInterstitialAd(SAAllianceAdParams params, SAInterstitialAdLoadListener listener) {
        posId = params.posId;
    }

    public void loadSARewardAd(SAAllianceAdParams params, SARewardVideoAdLoadListener listener) {
        posId = params.posId;
    }

    public void showSplash(ViewGroup container) {
        new AdStandIn.Placeholder(container.getContext(), "Alliance", posId, new AdStandIn.Events() {
        }).countdown(AdStandIn.SPLASH_MILLIS).showIn(container);
    }

    public void showInterstitial(Activity activity) {
        new AdStandIn.Placeholder(activity, "Alliance", posId, new AdStandIn.Events() {
        }).showIn(activity);
    }

    public void showRewardAd(Activity activity) {
        new AdStandIn.Placeholder(activity, "Alliance", posId, new AdStandIn.Events() {
        }).countdown(AdStandIn.VIDEO_MILLIS).showIn(activity);
    }
}
