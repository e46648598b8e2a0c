/*
 * Bridges the mediation SDK's custom interstitial adapter to InterstitialAdLoader.
 * startBiddingRequest reads "slot_id" and starts a load whose InterstitialBiddingListener gets the
 * bidding listener. loadCustomNetworkAd reuses the cached loader for the slot when AdInitializer
 * marks the slot as initialized and the loader is still active. Otherwise it loads afresh with no
 * bidding listener. load initializes with "app_key" and creates a new loader each time, and
 * isAdReady and show act on whichever loader is current. The static accessors expose the protected
 * SDK listeners to other classes.
 */
package cj.mobile.help.topon;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialAdapter;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialEventListener;

import ad.InterstitialAdLoader;

import app.bidding.InterstitialBiddingListener;
import app.init.AdInitializer;

import java.util.Map;

/**
 * TopOn custom network adapter for the layer's interstitial. TopOn's server settings for the network name the
 * layer's app key ("app_key") and slot ("slot_id"). A client-side bid loads the slot and reports its price;
 * the load that follows a won bid takes the loader that bid, kept in AdInitializer.adCaches.
 */
public class LYInterstitialAdapter extends CustomInterstitialAdapter {
    /**
     * Assigned from serverExtra before load is called, because load reads it.
     */
    public String placementId;
    public InterstitialAdLoader adLoader;

    /**
     * All four load accessors return the same mLoadListener, and the code here checks it for null
     * before using it.
     */
    public static ATCustomLoadListener loadListener(LYInterstitialAdapter adapter) { return adapter.mLoadListener; }
    public static ATCustomLoadListener loadTarget(LYInterstitialAdapter adapter) { return adapter.mLoadListener; }
    public static ATCustomLoadListener errorListener(LYInterstitialAdapter adapter) { return adapter.mLoadListener; }
    public static ATCustomLoadListener errorTarget(LYInterstitialAdapter adapter) { return adapter.mLoadListener; }
    /**
     * All six show, click and close accessors return the single mImpressionListener.
     */
    public static CustomInterstitialEventListener showListener(LYInterstitialAdapter adapter) { return adapter.mImpressionListener; }
    public static CustomInterstitialEventListener showTarget(LYInterstitialAdapter adapter) { return adapter.mImpressionListener; }
    public static CustomInterstitialEventListener clickListener(LYInterstitialAdapter adapter) { return adapter.mImpressionListener; }
    public static CustomInterstitialEventListener clickTarget(LYInterstitialAdapter adapter) { return adapter.mImpressionListener; }
    public static CustomInterstitialEventListener closeListener(LYInterstitialAdapter adapter) { return adapter.mImpressionListener; }
    public static CustomInterstitialEventListener closeTarget(LYInterstitialAdapter adapter) { return adapter.mImpressionListener; }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        placementId = (String) serverExtra.get("slot_id");
        InterstitialAdLoader bidLoader = AdInitializer.adCaches.get(placementId);
        // A won bid is shown from the loader that bid, while it still holds its ad.
        if (bidLoader != null && Boolean.TRUE.equals(AdInitializer.initStates.get(placementId)) && bidLoader.isActive()) {
            adLoader = bidLoader;
            // The listener is replaced so that later events reach this adapter, and null is passed
            // as the bidding listener.
            adLoader.listener = new InterstitialBiddingListener(this, null);
            if (mLoadListener != null) {
                // The cached ad is reported as loaded immediately, without a new request.
                mLoadListener.onAdCacheLoaded();
            }
            return;
        }
        load(context, serverExtra, null);
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra,
                                       Map<String, Object> localExtra, ATBiddingListener biddingListener) {
        placementId = (String) serverExtra.get("slot_id");
        load(context, serverExtra, biddingListener);
        // Returning true tells the SDK that the bid request has started. Its outcome arrives later
        // through biddingListener.
        return true;
    }

    public final void load(Context context, Map<String, Object> serverExtra, ATBiddingListener biddingListener) {
        // Initialization runs on every load and every bid, before the loader is created.
        AdInitializer.init(context, (String) serverExtra.get("app_key"));
        // A fresh loader replaces any previous one, so isAdReady and show then refer to this new
        // request.
        adLoader = new InterstitialAdLoader();
        adLoader.load(context, placementId, new InterstitialBiddingListener(this, biddingListener));
    }

    @Override
    public boolean isAdReady() {
        // False before any load, and false once the current loader is no longer active.
        return adLoader != null && adLoader.isActive();
    }

    @Override
    public void show(Activity activity) {
        adLoader.show(activity);
    }
}
