/*
 * Prepares a splash ad for a position id through the octopus SplashAd, keeping its state in an
 * OctopusAdSlot in the SplashAdLoader's zyAds map. run() replaces the slot on every call, fills it
 * with kind 1 and tag "splash", stores a load tag and clears timedOut. It then posts a delayed
 * timeout message keyed by posId and reports the request. Last, it creates the SplashAd with an
 * OctopusSplashListener; no load call follows the constructor.
 */
package ad.loader;

import android.content.Context;
import android.os.Message;

import com.octopus.ad.SplashAd;

import ad.SplashAdLoader;
import ad.core.AdLoadCallback;
import ad.core.AdReporter;
import ad.mediation.OctopusAdSlot;
import ad.mediation.OctopusSplashListener;
import app.text.StringHelper;
import ads.callback.AdEventListener;

public class ZySplashLoader implements Runnable {
   public final SplashAdLoader manager;
   public final String posId;
   public final boolean bidding;
   public final int adType;
   public final AdLoadCallback listener;

   public ZySplashLoader(SplashAdLoader manager, String posId, boolean bidding, int adType, AdLoadCallback adCallback) {
      this.manager = manager;
      this.posId = posId;
      this.bidding = bidding;
      this.adType = adType;
      this.listener = adCallback;
   }

   @Override
   public void run() {
      // Unlike the interstitial loader, the slot is replaced on every run, so its bidding flag is
      // always this task's value.
      this.manager.zyAds.put(this.posId, new OctopusAdSlot());
      this.manager.zyAds.get(this.posId).biddingEnabled = this.bidding;
      OctopusAdSlot slot = this.manager.zyAds.get(this.posId);
      // sdkVersionCode takes the manager's discountRate here, where the interstitial loader uses
      // markAdTimedOut.
      slot.sdkVersionCode = this.manager.discountRate;
      slot.adType = this.adType;
      Context context = this.manager.context;
      String slotId = this.manager.slotId;
      String posId = this.posId;
      String requestId = this.manager.requestId;
      AdEventListener innerListener = this.manager.innerListener;
      slot.adCallback = this.listener;
      slot.placementId = requestId;
      slot.adKind = 1;
      slot.requestTag = "splash";
      String loadTag = StringHelper.appendTwo(new StringBuilder(), slot.requestTag, "-load");
      String tag = loadTag;
      if(slot.biddingEnabled) {
         tag = StringHelper.concat(loadTag, "-bidding");
      }

      StringHelper.saveConcat2("zy-", posId, tag);
      slot.timedOut = false;
      // load timeout after 2 seconds
      Message message = new Message();
      message.obj = posId;
      slot.timeoutHandler.sendMessageDelayed(message, 2000L);
      AdReporter.reportRequest("zy", posId, requestId);
      slot.splashAd = new SplashAd(context, posId, new OctopusSplashListener(slot, posId, requestId, slot.adCallback, context, slotId, innerListener));
   }
}
