/*
 * Adapts the layer's splash loader to TopOn's custom splash contract. A bid or a plain load builds
 * a new SplashAdLoader sized to the screen. A load that follows a bid instead reuses a loader
 * found in AdInitializer.adListeners under the slot, if that loader is still active. The slot and
 * the current loader are kept in placementId and adLoader, which isAdReady and show then read.
 */
package cj.mobile.help.topon;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.splashad.unitgroup.api.CustomSplashAdapter;
import com.anythink.splashad.unitgroup.api.CustomSplashEventListener;

import ad.SplashAdLoader;

import app.bidding.SplashBiddingListener;
import app.init.AdInitializer;

import java.util.Map;

/**
 * TopOn custom network adapter for the layer's splash. TopOn's server settings for the network name the
 * layer's app key ("app_key") and slot ("slot_id"). A client-side bid loads the slot and reports its price;
 * the load that follows a won bid takes the loader that bid, kept in AdInitializer.adListeners.
 */
public class LYSplashAdapter extends CustomSplashAdapter {
    /**
     * Slot from the server settings; loadCustomNetworkAd and startBiddingRequest set it before
     * load reads it.
     */
    public String placementId;
    /**
     * Loader whose ad isAdReady checks and show displays; each load replaces it, so only the
     * latest one is kept.
     */
    public SplashAdLoader adLoader;

    /**
     * These static accessors hand the base class's protected listeners to code outside the
     * subclass. Each load-side accessor returns mLoadListener and each show-side one returns
     * mImpressionListener, whatever its name.
     */
    public static ATCustomLoadListener loadListener(LYSplashAdapter adapter) { return adapter.mLoadListener; }
    public static ATCustomLoadListener loadTarget(LYSplashAdapter adapter) { return adapter.mLoadListener; }
    public static ATCustomLoadListener errorListener(LYSplashAdapter adapter) { return adapter.mLoadListener; }
    public static ATCustomLoadListener errorTarget(LYSplashAdapter adapter) { return adapter.mLoadListener; }
    public static CustomSplashEventListener showListener(LYSplashAdapter adapter) { return adapter.mImpressionListener; }
    public static CustomSplashEventListener showTarget(LYSplashAdapter adapter) { return adapter.mImpressionListener; }
    public static CustomSplashEventListener clickListener(LYSplashAdapter adapter) { return adapter.mImpressionListener; }
    public static CustomSplashEventListener clickTarget(LYSplashAdapter adapter) { return adapter.mImpressionListener; }
    public static CustomSplashEventListener closeListener(LYSplashAdapter adapter) { return adapter.mImpressionListener; }
    public static CustomSplashEventListener closeTarget(LYSplashAdapter adapter) { return adapter.mImpressionListener; }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        placementId = (String) serverExtra.get("slot_id");
        // Reuse needs a loader under this slot, an init state of exactly TRUE for it, and an ad
        // that is still active; a null or false state falls through to a fresh load.
        SplashAdLoader bidLoader = AdInitializer.adListeners.get(placementId);
        // A won bid is shown from the loader that bid, while it still holds its ad.
        if (bidLoader != null && Boolean.TRUE.equals(AdInitializer.initStates.get(placementId)) && bidLoader.isActive()) {
            adLoader = bidLoader;
            // A new listener binds the reused loader's callbacks to this adapter; no bidding
            // listener is passed on this path.
            adLoader.setListener(new SplashBiddingListener(this, null));
            // The ad is already held, so success is reported at once without a new request; a null
            // mLoadListener is skipped.
            if (mLoadListener != null) {
                mLoadListener.onAdCacheLoaded();
            }
            return;
        }
        // Any other case makes a fresh request as a plain load, with no bidding listener.
        load(context, serverExtra, null);
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra,
                                       Map<String, Object> localExtra, ATBiddingListener biddingListener) {
        placementId = (String) serverExtra.get("slot_id");
        // Returning true tells TopOn the bid is under way; its outcome goes through
        // biddingListener, which load hands to the loader's listener.
        load(context, serverExtra, biddingListener);
        return true;
    }

    public final void load(Context context, Map<String, Object> serverExtra, ATBiddingListener biddingListener) {
        // The layer is initialised with the app key on every load, before the loader is built.
        AdInitializer.init(context, (String) serverExtra.get("app_key"));
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // A new loader is built on each call and sized to the full screen in pixels, for example
        // 1080 by 2340 on such a display.
        adLoader = new SplashAdLoader();
        adLoader.load(context, placementId, metrics.widthPixels, metrics.heightPixels,
                new SplashBiddingListener(this, biddingListener));
    }

    @Override
    public boolean isAdReady() {
        // False before any load, and once the loader no longer holds an active ad.
        return adLoader != null && adLoader.isActive();
    }

    @Override
    public void show(Activity activity, ViewGroup container) {
        // Expects a load to have set adLoader first; a call before that throws a
        // NullPointerException.
        adLoader.show(activity, container);
    }
}
