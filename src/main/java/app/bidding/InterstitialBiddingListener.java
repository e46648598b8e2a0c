/*
 * Relays one interstitial ad's events to the listeners held by an LYInterstitialAdapter and, when
 * an ATBiddingListener was supplied, also answers a client-to-server bid. On load or error in
 * bidding mode, the adapter's adLoader and a true or false state are stored in AdInitializer under
 * the adapter's placementId before the bid result is sent.
 */
package app.bidding;

import cj.mobile.help.topon.LYInterstitialAdapter;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;

import app.init.AdInitializer;

import ads.callback.AdCallback;

public class InterstitialBiddingListener implements AdCallback {

    public final LYInterstitialAdapter adapter;
    public final ATBiddingListener listener;

    public InterstitialBiddingListener(LYInterstitialAdapter adapter, ATBiddingListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public void onClick() {
        // Each event is forwarded only after a null check on the adapter's matching listener.
        if (LYInterstitialAdapter.clickListener(adapter) != null) {
            LYInterstitialAdapter.clickTarget(adapter).onInterstitialAdClicked();
        }
    }

    @Override
    public void onClose() {
        if (LYInterstitialAdapter.closeListener(adapter) != null) {
            LYInterstitialAdapter.closeTarget(adapter).onInterstitialAdClose();
        }
    }

    @Override
    public void onError(String code, String message) {
        if (LYInterstitialAdapter.errorListener(adapter) != null) {
            LYInterstitialAdapter.errorTarget(adapter).onAdLoadError(code, message);
        }
        if (listener != null) {
            // The loader is stored even on failure, with state false, and the bid then fails
            // carrying the ad's error code.
            AdInitializer.adCaches.put(adapter.placementId, adapter.adLoader);
            AdInitializer.initStates.put(adapter.placementId, false);
            listener.onC2SBidResult(ATBiddingResult.fail(code));
        }
    }

    @Override
    public void onLoad() {
        if (LYInterstitialAdapter.loadListener(adapter) != null) {
            LYInterstitialAdapter.loadTarget(adapter).onAdCacheLoaded();
        }
        if (listener != null) {
            AdInitializer.adCaches.put(adapter.placementId, adapter.adLoader);
            AdInitializer.initStates.put(adapter.placementId, true);
            // getEcpm() is divided by 100 to give the price in RMB, so an eCPM of 2500 is bid as
            // 25.0.
            listener.onC2SBidResult(
                    ATBiddingResult.success(adapter.adLoader.getEcpm() / 100.0, "", null, ATAdConst.CURRENCY.RMB));
        }
    }

    @Override
    public void onShow() {
        if (LYInterstitialAdapter.showListener(adapter) != null) {
            LYInterstitialAdapter.showTarget(adapter).onInterstitialAdShow();
        }
    }
}
