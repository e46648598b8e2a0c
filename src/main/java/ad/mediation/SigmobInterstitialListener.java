/*
 * Bundles what a Sigmob interstitial callback needs for one request: the owning SigmobAdHolder,
 * ids, the error and load callbacks, a context and an app id, all fixed at construction.
 */
package ad.mediation;

import android.content.Context;

import com.sigmob.windad.newInterstitial.WindNewInterstitialAdListener;

import ads.callback.AdCallback;
import ad.core.AdLoadCallback;

public class SigmobInterstitialListener implements WindNewInterstitialAdListener {
    public final SigmobAdHolder owner;
    public final String posId;
    public final String slotId;
    public final AdLoadCallback errorCallback;
    public final AdCallback loadCallback;
    public final Context context;
    public final String appId;

    /**
     * Each field is final and set once here, and no argument is checked for null.
     */
    public SigmobInterstitialListener(SigmobAdHolder owner, String posId, String slotId,
                                      AdLoadCallback errorCallback, AdCallback loadCallback,
                                      Context context, String appId) {
        this.owner = owner;
        this.posId = posId;
        this.slotId = slotId;
        this.errorCallback = errorCallback;
        this.loadCallback = loadCallback;
        this.context = context;
        this.appId = appId;
    }
}
