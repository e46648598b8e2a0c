// Stand-in for the TopOn (AnyThink) ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.anythink.splashad.unitgroup.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATCustomLoadListener;

import java.util.Map;

/**
 * Base of a custom network's splash adapter: the SDK sets its two listeners, asks it for a client-side bid or a
 * load with the network's server and local settings, and shows it into a container.
 */
public abstract class CustomSplashAdapter {
    public ATCustomLoadListener mLoadListener;
    public CustomSplashEventListener mImpressionListener;

    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra);

    public abstract boolean startBiddingRequest(Context context, Map<String, Object> serverExtra,
                                                Map<String, Object> localExtra, ATBiddingListener biddingListener);

    public abstract boolean isAdReady();

    public abstract void show(Activity activity, ViewGroup container);
}
