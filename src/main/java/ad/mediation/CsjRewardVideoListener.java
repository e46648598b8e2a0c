/*
 * Handles the reward video load result for one slot on a CsjAdLoader. It shares the loader's
 * renderedFlags with the timeout handler, so only the first of error, load or timeout is
 * delivered. On load it discounts the loader's price, reports it, binds a RewardAdListener, stores
 * the ad and notifies both callbacks.
 */
package ad.mediation;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import app.text.StringHelper;
import ad.core.AdLoadCallback;
import ad.core.AdReporter;
import ads.callback.VideoAdListener;

public class CsjRewardVideoListener implements TTAdNative.RewardVideoAdListener {

    public final CsjAdLoader owner;
    public final AdLoadCallback listener;
    public final Context context;
    public final String slotId;
    public final VideoAdListener callback;
    public final String scene;
    public final String tag;

    public CsjRewardVideoListener(CsjAdLoader csjAdLoader, final String slotId, final String scene, final AdLoadCallback adLoadCallback, final Context context, final String adTag, final VideoAdListener videoAdListener) {
        owner = csjAdLoader;
        this.slotId = slotId;
        this.scene = scene;
        this.listener = adLoadCallback;
        this.context = context;
        this.tag = adTag;
        this.callback = videoAdListener;
    }

    @Override
    public void onError(int i, String s) {
        // renderedFlags must already hold an entry for slotId, because the Boolean is unboxed.
        if (owner.renderedFlags.get(slotId)) {
            return;
        }
        owner.renderedFlags.put(slotId, true);
        AdReporter.reportError(owner.platform, slotId, scene, i);
        StringHelper.appendAndSave2(new StringBuilder().append(owner.platform)
                .append("-").append(slotId).append("-").append(i).append("---"), s, "reward");
        if (listener != null) {
            listener.onError(owner.platform, slotId);
        }
    }

    @Override
    public void onRewardVideoCached() {

    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
        if (owner.renderedFlags.get(slotId)) {
            return;
        }
        owner.renderedFlags.put(slotId, true);
        // The discount is in parts per 10000 and overwrites owner.price, so price 2000 with
        // discount 500 becomes 1900.
        int newPrice = (int) ((10000 - owner.discount) / 10000.0 * owner.price);
        owner.price = newPrice;
        AdReporter.reportLoaded(owner.platform, newPrice, owner.discount, slotId, scene);
        // tag is passed into the slotId position and scene into the adTag position of
        // RewardAdListener. Those become its slotId and posId, which its show, click and reward
        // reports use.
        owner.bindRewardListener(context, tag, scene, ttRewardVideoAd, callback);
        owner.rewardVideoAd = ttRewardVideoAd;
        if (listener != null) {
            // Success is labeled "csj" whatever owner.platform holds, while the report above uses
            // owner.platform.
            listener.onSuccess("csj", slotId, owner.price);
        }
        if (callback != null) {
            callback.onLoad();
        }
    }

    @Override
    public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

    }
}
