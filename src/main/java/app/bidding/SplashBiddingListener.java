/*
 * Relays one splash ad's events to the listeners held by an LYSplashAdapter and, when an
 * ATBiddingListener was supplied, also answers a client-to-server bid. In bidding mode a load or
 * error stores the adapter's adLoader in AdInitializer.adListeners and a true or false state in
 * initStates under the placementId, then sends the bid result.
 */
package app.bidding;

import cj.mobile.help.topon.LYSplashAdapter;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;

import app.init.AdInitializer;

import ads.callback.AdEventListener;

public class SplashBiddingListener implements AdEventListener {

    public final LYSplashAdapter adapter;
    public final ATBiddingListener listener;

    public SplashBiddingListener(LYSplashAdapter adapter, ATBiddingListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public void onClick() {
        // Each event is forwarded only after a null check on the adapter's matching listener;
        // closing the ad maps to onSplashAdDismiss.
        if (LYSplashAdapter.clickListener(adapter) != null) {
            LYSplashAdapter.clickTarget(adapter).onSplashAdClicked();
        }
    }

    @Override
    public void onClose() {
        if (LYSplashAdapter.closeListener(adapter) != null) {
            LYSplashAdapter.closeTarget(adapter).onSplashAdDismiss();
        }
    }

    @Override
    public void onError(String code, String message) {
        if (LYSplashAdapter.errorListener(adapter) != null) {
            LYSplashAdapter.errorTarget(adapter).onAdLoadError(code, message);
        }
        if (listener != null) {
            // Splash loaders go into adListeners, not adCaches as for interstitials; state false
            // is recorded before the bid fails with the error code.
            AdInitializer.adListeners.put(adapter.placementId, adapter.adLoader);
            AdInitializer.initStates.put(adapter.placementId, false);
            listener.onC2SBidResult(ATBiddingResult.fail(code));
        }
    }

    @Override
    public void onLoad() {
        if (LYSplashAdapter.loadListener(adapter) != null) {
            LYSplashAdapter.loadTarget(adapter).onAdCacheLoaded();
        }
        if (listener != null) {
            AdInitializer.adListeners.put(adapter.placementId, adapter.adLoader);
            AdInitializer.initStates.put(adapter.placementId, true);
            // getFinalPrice() is divided by 100, so a value of 1500 is bid as 15.0 in RMB.
            listener.onC2SBidResult(
                    ATBiddingResult.success(adapter.adLoader.getFinalPrice() / 100.0, "", null, ATAdConst.CURRENCY.RMB));
        }
    }

    @Override
    public void onShow() {
        if (LYSplashAdapter.showListener(adapter) != null) {
            LYSplashAdapter.showTarget(adapter).onSplashAdShow();
        }
    }
}
