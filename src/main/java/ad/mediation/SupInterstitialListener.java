package ad.mediation;

import android.content.Context;

import ad.core.AdLoadCallback;
import ads.callback.AdCallback;
import app.interstitial.InterstitialCallback;

/**
 * The callback of one house interstitial ("sup"): the slot and request its reports name, the
 * loader's result callback and the app's listener.
 */
public class SupInterstitialListener implements InterstitialCallback {
    public final UnionAdLoader adapter;
    public final Context activity;
    public final String adId;
    public final String requestId;
    public final AdCallback adListener;
    public final AdLoadCallback loadCallback;

    public SupInterstitialListener(UnionAdLoader adapter, Context activity, String adId, String requestId,
                                   AdCallback adListener, AdLoadCallback loadCallback) {
        this.adapter = adapter;
        this.activity = activity;
        this.adId = adId;
        this.requestId = requestId;
        this.adListener = adListener;
        this.loadCallback = loadCallback;
    }
}
