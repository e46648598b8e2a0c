/*
 * Starts one interstitial load through the KsAdSDK load manager for a position id, keeping
 * per-position state in the manager's ksAds map. run() fills the holder with this task's values
 * and initialises the SDK through the holder with AdConfig.ksAppId. It then stores a load tag and
 * posts a delayed timeout message keyed by posId. Last, it builds a KsScene for one ad and
 * requests it with a KsInterstitialListener.
 */
package ad.loader;

import android.content.Context;
import android.os.Message;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;

import ad.InterstitialAdLoader;
import ad.core.AdConfig;
import ad.core.AdLoadCallback;
import ad.core.AdReporter;
import ad.mediation.KsAdHolder;
import ad.mediation.KsInterstitialListener;
import app.text.StringHelper;
import ads.callback.AdCallback;

public class KsInterstitialLoader implements Runnable {
   public final InterstitialAdLoader manager;
   public final String posId;
   public final boolean bidding;
   public final String extraParam;
   public final int adType;
   public final AdLoadCallback listener;

   public KsInterstitialLoader(InterstitialAdLoader manager, String posId, boolean bidding, String extraParam, int adType, AdLoadCallback adCallback) {
      this.manager = manager;
      this.posId = posId;
      this.bidding = bidding;
      this.extraParam = extraParam;
      this.adType = adType;
      this.listener = adCallback;
   }

   @Override
   public void run() {
      // Only the first run for a posId creates the holder and records bidding; later runs reuse
      // both.
      if(this.manager.ksAds.get(this.posId) == null) {
         this.manager.ksAds.put(this.posId, new KsAdHolder());
         this.manager.ksAds.get(this.posId).bidding = this.bidding;
      }

      KsAdHolder holder = this.manager.ksAds.get(this.posId);
      holder.bidEcpm = this.adType;
      holder.adPrice = this.manager.markAdTimedOut;
      // extraParam is stored on the holder as sdkAppId before initSdk runs.
      holder.sdkAppId = this.extraParam;
      Context context = this.manager.context;
      String slotId = this.manager.slotId;
      String posId = this.posId;
      String requestId = this.manager.requestId;
      AdCallback internalListener = this.manager.internalListener;
      AdLoadCallback callback = this.listener;
      // initSdk runs on every load, before the scene is built and the load is requested.
      holder.initSdk(context, AdConfig.ksAppId);
      holder.callback = callback;
      holder.tag = requestId;
      holder.adType = 3;
      holder.location = posId;
      holder.slotId = "interstitial";
      String loadTag = StringHelper.appendTwo(new StringBuilder(), holder.slotId, "-load");
      String tag = loadTag;
      if(holder.bidding) {
         tag = StringHelper.concat(loadTag, "-bidding");
      }

      StringHelper.saveConcat2("ks-", posId, tag);
      // load timeout after 2 seconds
      Message message = StringHelper.putFlagMessage(false, holder.timeoutFlags, posId);
      message.obj = posId;
      holder.timeoutHandler.sendMessageDelayed(message, 2000L);
      // posId is parsed with Long.valueOf, so a posId that is not a decimal number throws
      // NumberFormatException here, after the timeout message has already been posted; adNum(1)
      // asks for a single ad.
      KsScene scene = (new KsScene.Builder(Long.valueOf(posId))).adNum(1).build();
      AdReporter.reportRequest("ks", posId, requestId);
      KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsInterstitialListener(holder, posId, requestId, callback, context, slotId, internalListener));
   }
}
