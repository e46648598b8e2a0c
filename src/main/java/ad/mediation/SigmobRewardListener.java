/*
 * Keeps the inputs a Sigmob reward video listener reports with, each stored in a final field by
 * the constructor. picId becomes placementId and reqKey becomes slotTag. The other fields are the
 * reward holder, load callback, the caller's video listener, application context and app id.
 */
package ad.mediation;

import android.content.Context;

import ads.callback.VideoAdListener;

import com.sigmob.windad.rewardVideo.WindRewardVideoAdListener;

import ad.core.AdLoadCallback;

public class SigmobRewardListener implements WindRewardVideoAdListener {
    public final String placementId;
    public final VideoAdListener rewardCallback;
    public final Context context;
    public final String slotTag;
    public final AdLoadCallback adCallback;
    public final String appTag;
    public final SigmobAdHolder rewardSlot;

    public SigmobRewardListener(SigmobAdHolder rewardSlot, String picId, String reqKey, AdLoadCallback callback, VideoAdListener videoCallback, Context applicationContext, String appId) {
        this.rewardSlot = rewardSlot;
        this.placementId = picId;
        this.slotTag = reqKey;
        this.adCallback = callback;
        this.rewardCallback = videoCallback;
        this.context = applicationContext;
        this.appTag = appId;
    }
}
