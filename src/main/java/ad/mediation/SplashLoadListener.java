/*
 * Holds the holder, slot, placement, load callback, context, key and event listener for one splash
 * load, as final fields set once in the constructor. It overrides no load-listener method of its
 * own.
 */
package ad.mediation;

import android.content.Context;

import com.alliance.ssp.ad.api.splash.SASplashAdLoadListener;

import ads.callback.AdEventListener;
import ad.core.AdLoadCallback;

public class SplashLoadListener implements SASplashAdLoadListener {

    public final AllianceAdHolder channel;
    public final String slotId;
    public final String placement;
    public final AdLoadCallback callback;
    public final Context context;
    public final String appKey;
    public final AdEventListener loadCallback;

    public SplashLoadListener(AllianceAdHolder channel, String slotId, String placement, AdLoadCallback callback,
                              Context context, String appKey, AdEventListener loadCallback) {
        this.channel = channel;
        this.slotId = slotId;
        this.placement = placement;
        this.callback = callback;
        this.context = context;
        this.appKey = appKey;
        this.loadCallback = loadCallback;
    }

}
