/*
 * Holds what a rewarded-ad load on one slot needs: the holder, slot, placement, load callback,
 * context, key and video listener. All of them are final fields set once in the constructor. The
 * class overrides no listener method of its own.
 */
package ad.mediation;

import android.content.Context;

import com.jajepay.open.AdManager;

import ads.callback.VideoAdListener;
import ad.core.AdLoadCallback;

public class JjRewardListener implements AdManager.IncentiveAdListener {

    public final JajepayAdHolder channel;
    public final String slotId;
    public final String placement;
    public final AdLoadCallback callback;
    public final Context context;
    public final String appKey;
    public final VideoAdListener loadCallback;

    public JjRewardListener(JajepayAdHolder channel, String slotId, String placement, AdLoadCallback callback,
                            Context context, String appKey, VideoAdListener loadCallback) {
        this.channel = channel;
        this.slotId = slotId;
        this.placement = placement;
        this.callback = callback;
        this.context = context;
        this.appKey = appKey;
        this.loadCallback = loadCallback;
    }

}
