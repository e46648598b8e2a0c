/*
 * Starts one rewarded video load through YmConfig for a position id, after checking
 * AdUtils.getDailyCount against AdConfig.ymFloorPrice. run() replaces the slot in the manager's
 * ymAds map on every call and reports the request. At or over the limit it reports an error and
 * calls onError. Otherwise it stores the callback, posts a delayed timeout message keyed by posId
 * and loads the ad with a RewardAdCallback.
 */
package ad.loader;

import android.content.Context;
import android.os.Message;

import com.wxcjym.YmScene;
import com.wxcjym.views.YmConfig;

import ad.RewardAdManager;
import ad.core.AdConfig;
import ad.core.AdLoadCallback;
import ad.core.AdReporter;
import ad.mediation.RewardAdCallback;
import ad.mediation.YmRewardSlot;
import app.ad.AdUtils;
import app.text.StringHelper;
import ads.callback.VideoAdListener;

public class YmRewardLoader implements Runnable {
   public final RewardAdManager manager;
   public final String posId;
   public final int adType;
   public final AdLoadCallback listener;

   public YmRewardLoader(RewardAdManager manager, String posId, int adType, AdLoadCallback adCallback) {
      this.manager = manager;
      this.posId = posId;
      this.adType = adType;
      this.listener = adCallback;
   }

   @Override
   public void run() {
      // A new slot replaces any earlier one for posId on every run.
      this.manager.ymAds.put(this.posId, new YmRewardSlot());
      YmRewardSlot slot = this.manager.ymAds.get(this.posId);
      slot.adKind = this.manager.mediaId;
      slot.adType = this.adType;
      Context context = this.manager.context;
      String posId = this.posId;
      String adId = this.manager.adId;
      String requestId = this.manager.requestId;
      VideoAdListener videoCallback = this.manager.callback;
      AdLoadCallback callback = this.listener;
      AdReporter.reportRequest("ym", posId, requestId);
      AdUtils.logDebug("reward-load", "ym-" + posId);
      // daily call limit for this upstream
      if(AdUtils.getDailyCount(context) >= AdConfig.ymFloorPrice) {
         AdUtils.logDebug("reward", StringHelper.newBuilder("ym每日最多调用").append(AdConfig.ymFloorPrice).append("次该上游广告").toString());
         AdReporter.reportError("ym", posId, requestId, "maxCount=" + AdConfig.ymFloorPrice);
         callback.onError("ym", posId);
      } else {
         slot.adCallback = callback;
         slot.slotName = requestId;
         slot.requestTag = "reward";
         // load timeout after 2 seconds
         Message message = StringHelper.putFlagMessage(false, slot.loadedKeys, posId);
         message.obj = posId;
         slot.timeoutHandler.sendMessageDelayed(message, 2000L);
         YmScene scene = (new YmScene.Builder()).setPosId(posId).build();
         YmConfig.getLoadManager().loadRewardAd(scene, new RewardAdCallback(slot, posId, requestId, callback, context, adId, videoCallback));
      }
   }
}
