/*
 * Stores what an Alliance interstitial load listener needs: the holder object, placement id, log
 * tag, load callback, Android context, app id and the caller's ad callback. All of these are final
 * fields set once by the constructor, and the class adds no behaviour of its own.
 */
package ad.mediation;

import android.content.Context;

import com.alliance.ssp.ad.api.interstitial.SAInterstitialAdLoadListener;

import ads.callback.AdCallback;

import ad.core.AdLoadCallback;

public class AllianceInterstitialListener implements SAInterstitialAdLoadListener {
    public final String placementId;
    public final String slotTag;
    public final AdCallback interstitialCallback;
    public final AdLoadCallback adCallback;
    public final Context context;
    public final String appTag;
    public final AllianceAdHolder interstitialSlot;

    /**
     * Arguments map to fields by meaning rather than by name: slotId becomes placementId, sInfo
     * becomes slotTag, and the context argument becomes context.
     */
    public AllianceInterstitialListener(AllianceAdHolder interstitialSlot, String slotId, String sInfo, AdLoadCallback adLoadCallback, Context robustryAlive, String appId, AdCallback ExpressCallback) {
        this.interstitialSlot = interstitialSlot;
        this.placementId = slotId;
        this.slotTag = sInfo;
        this.adCallback = adLoadCallback;
        this.context = robustryAlive;
        this.appTag = appId;
        this.interstitialCallback = ExpressCallback;
    }
}
