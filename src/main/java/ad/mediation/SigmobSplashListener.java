/*
 * Holds the holder, context, slot, placement, key, event listener and load callback for one splash
 * load, as final fields set once in the constructor. It overrides no splash-listener method of its
 * own.
 */
package ad.mediation;

import android.content.Context;

import com.sigmob.windad.Splash.WindSplashADListener;

import ads.callback.AdEventListener;
import ad.core.AdLoadCallback;

public class SigmobSplashListener implements WindSplashADListener {

    public final SigmobAdHolder channel;
    public final Context context;
    public final String slotId;
    public final String placement;
    public final String appKey;
    public final AdEventListener loadCallback;
    public final AdLoadCallback callback;

    public SigmobSplashListener(SigmobAdHolder channel, Context context, String slotId, String placement,
                                String appKey, AdEventListener loadCallback, AdLoadCallback callback) {
        this.channel = channel;
        this.context = context;
        this.slotId = slotId;
        this.placement = placement;
        this.appKey = appKey;
        this.loadCallback = loadCallback;
        this.callback = callback;
    }

}
