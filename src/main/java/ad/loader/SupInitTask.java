/*
 * Starts a rewarded ad load through RewardAdLoader, replacing the manager's supplyAd with a new
 * UnionAdLoader on every run. The slot's retryCount takes this task's adType and is passed to
 * onProgress before loadAd. The SupAdEventListener given to loadAd carries the slot, the ids and
 * both callbacks.
 */
package ad.loader;

import android.content.Context;

import ad.RewardAdManager;
import ad.core.AdLoadCallback;
import ad.core.AdReporter;
import ad.mediation.SupAdEventListener;
import ad.mediation.UnionAdLoader;
import app.reward.RewardAdLoader;
import ads.callback.VideoAdListener;

public class SupInitTask implements Runnable {
   public final RewardAdManager manager;
   public final int adType;
   public final AdLoadCallback listener;

   public SupInitTask(RewardAdManager manager, int adType, AdLoadCallback adCallback) {
      this.manager = manager;
      this.adType = adType;
      this.listener = adCallback;
   }

   @Override
   public void run() {
      this.manager.supplyAd = new UnionAdLoader();
      UnionAdLoader slot = this.manager.supplyAd;
      slot.retryCount = this.adType;
      Context context = this.manager.context;
      String adId = this.manager.adId;
      String requestId = this.manager.requestId;
      VideoAdListener videoCallback = this.manager.callback;
      AdLoadCallback callback = this.listener;
      // This path has no position id, so "sup" fills both the platform and position fields of the
      // report.
      AdReporter.reportRequest("sup", "sup", requestId);
      slot.rewardAd = new RewardAdLoader();
      slot.rewardAd.onProgress(slot.retryCount);
      slot.rewardAd.loadAd(context, adId, requestId, new SupAdEventListener(slot, context, adId, requestId, videoCallback, callback));
   }
}
