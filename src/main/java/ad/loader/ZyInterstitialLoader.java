/*
 * Starts one interstitial load through the octopus InterstitialAd for a position id, keeping
 * per-position state in the manager's zyAds map. run() fills the slot with kind 3 and tag
 * "interstitial", stores a load tag and clears timedOut. It then posts a delayed timeout message
 * keyed by posId and reports the request. Last, it creates the ad with a ZyInterstitialListener,
 * sets it to open in the native browser and calls loadAd().
 */
package ad.loader;

import android.content.Context;
import android.os.Message;

import com.octopus.ad.InterstitialAd;

import ad.InterstitialAdLoader;
import ad.core.AdLoadCallback;
import ad.mediation.OctopusAdSlot;
import ad.mediation.ZyInterstitialListener;
import ads.callback.AdCallback;
import app.text.StringHelper;
import ad.core.AdReporter;

public class ZyInterstitialLoader implements Runnable {
   public final InterstitialAdLoader manager;
   public final String posId;
   public final boolean bidding;
   public final int adType;
   public final AdLoadCallback listener;

   public ZyInterstitialLoader(InterstitialAdLoader manager, String posId, boolean bidding, int adType, AdLoadCallback adCallback) {
      this.manager = manager;
      this.posId = posId;
      this.bidding = bidding;
      this.adType = adType;
      this.listener = adCallback;
   }

   @Override
   public void run() {
      // Only the first run for a posId creates the slot and records bidding; later runs reuse the
      // slot.
      if(this.manager.zyAds.get(this.posId) == null) {
         this.manager.zyAds.put(this.posId, new OctopusAdSlot());
         this.manager.zyAds.get(this.posId).biddingEnabled = this.bidding;
      }

      OctopusAdSlot slot = this.manager.zyAds.get(this.posId);
      slot.sdkVersionCode = this.manager.markAdTimedOut;
      slot.adType = this.adType;
      Context context = this.manager.context;
      String slotId = this.manager.slotId;
      String posId = this.posId;
      String requestId = this.manager.requestId;
      AdCallback internalListener = this.manager.internalListener;
      slot.adCallback = this.listener;
      slot.placementId = requestId;
      slot.adKind = 3;
      slot.requestTag = "interstitial";
      String loadTag = StringHelper.appendTwo(new StringBuilder(), slot.requestTag, "-load");
      String tag = loadTag;
      if(slot.biddingEnabled) {
         tag = StringHelper.concat(loadTag, "-bidding");
      }

      StringHelper.saveConcat2("zy-", posId, tag);
      // timedOut is cleared before the timeout message is posted, so a value left by an earlier
      // run on a reused slot does not carry into this load.
      slot.timedOut = false;
      // load timeout after 2 seconds
      Message message = new Message();
      message.obj = posId;
      slot.timeoutHandler.sendMessageDelayed(message, 2000L);
      AdReporter.reportRequest("zy", posId, requestId);
      slot.interstitialAd = new InterstitialAd(context, posId, new ZyInterstitialListener(slot, posId, requestId, slot.adCallback, context, slotId, internalListener));
      // The browser option is set before loadAd(), so it applies to this load.
      slot.interstitialAd.openAdInNativeBrowser(true);
      slot.interstitialAd.loadAd();
   }
}
