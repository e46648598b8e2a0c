/*
 * Starts one unified interstitial load for a position id, keeping per-position state in the
 * manager's gdtAds map. run() fills the holder and records a load tag. Only when the manager's
 * context is an Activity does it post a delayed timeout message, report the request and create the
 * ad with a GdtInterstitialListener before calling loadAD(). With any other context it reports an
 * error and calls onError when a callback exists, and no timeout is armed.
 */
package ad.loader;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import ad.InterstitialAdLoader;
import ad.core.AdLoadCallback;
import ad.core.AdReporter;
import ad.mediation.GdtAdHolder;
import ad.mediation.GdtInterstitialListener;
import app.text.StringHelper;
import ads.callback.AdCallback;

public class GdtInterstitialLoader implements Runnable {
   public final InterstitialAdLoader manager;
   public final String posId;
   public final boolean bidding;
   public final int adType;
   public final AdLoadCallback listener;

   public GdtInterstitialLoader(InterstitialAdLoader manager, String posId, boolean bidding, int adType, AdLoadCallback adCallback) {
      this.manager = manager;
      this.posId = posId;
      this.bidding = bidding;
      this.adType = adType;
      this.listener = adCallback;
   }

   @Override
   public void run() {
      // Only the first run for a posId creates the holder and records bidding; later runs keep the
      // first flag.
      if(this.manager.gdtAds.get(this.posId) == null) {
         this.manager.gdtAds.put(this.posId, new GdtAdHolder());
         this.manager.gdtAds.get(this.posId).biddingEnabled = this.bidding;
      }

      GdtAdHolder holder = this.manager.gdtAds.get(this.posId);
      holder.ecpm = this.manager.markAdTimedOut;
      holder.costPrice = this.adType;
      Context context = this.manager.context;
      String posId = this.posId;
      String requestId = this.manager.requestId;
      String slotId = this.manager.slotId;
      AdCallback internalListener = this.manager.internalListener;
      AdLoadCallback callback = this.listener;
      holder.callback = callback;
      holder.placement = requestId;
      holder.adType = 3;
      holder.logId = "interstitial";
      String loadTag = StringHelper.appendTwo(new StringBuilder(), holder.logId, "-load");
      String tag = loadTag;
      if(holder.biddingEnabled) {
         tag = StringHelper.concat(loadTag, "-bidding");
      }

      // The tag is stored before the context check, so it is recorded even when the load ends at
      // once on a non-Activity context.
      StringHelper.saveConcat2("gdt-", posId, tag);
      // the SDK needs an Activity to create the ad
      if(context instanceof Activity) {
         Activity activity = (Activity)context;
         // load timeout after 2 seconds
         Message message = StringHelper.putFlagMessage(false, holder.timeoutMap, posId);
         message.obj = posId;
         holder.timeoutHandler.sendMessageDelayed(message, 2000L);
         AdReporter.reportRequest("gdt", posId, requestId);
         // The listener is passed to the constructor, so it is in place before loadAD() runs.
         holder.interstitialAd = new UnifiedInterstitialAD(activity, posId, new GdtInterstitialListener(holder, posId, requestId, callback, context, slotId, internalListener));
         holder.interstitialAd.loadAD();
      } else {
         AdReporter.reportError("gdt", posId, requestId, "context不属于Activity");
         StringHelper.saveConcat3("gdt-", posId, "-context不属于Activity", holder.logId);
         // The callback may be null, in which case the error is only reported and logged.
         if(callback != null) {
            callback.onError("gdt", posId);
         }

      }
   }
}
