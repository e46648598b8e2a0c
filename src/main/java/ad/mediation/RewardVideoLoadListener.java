/*
 * Holds the holder, slot, placement, load callback, context, key and video listener for one
 * rewarded-video load, as final fields set once in the constructor. It overrides no load-listener
 * method of its own.
 */
package ad.mediation;

import android.content.Context;

import com.alliance.ssp.ad.api.reward.SARewardVideoAdLoadListener;

import ads.callback.VideoAdListener;
import ad.core.AdLoadCallback;

public class RewardVideoLoadListener implements SARewardVideoAdLoadListener {

    public final AllianceAdHolder channel;
    public final String slotId;
    public final String placement;
    public final AdLoadCallback callback;
    public final Context context;
    public final String appKey;
    public final VideoAdListener loadCallback;

    public RewardVideoLoadListener(AllianceAdHolder channel, String slotId, String placement, AdLoadCallback callback,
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
