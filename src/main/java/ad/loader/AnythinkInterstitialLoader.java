/*
 * Starts one interstitial load through the ATInterstitial SDK for a position id, keeping
 * per-position state in the manager's tkAds map. run() fills the holder from the manager and this
 * task and posts a delayed timeout message keyed by posId. It then reports the request, creates
 * the ad, attaches an AnythinkInterstitialListener and calls load(). Unlike the Activity-based
 * loaders, no context check is made before the SDK call.
 */
package ad.loader;

import android.content.Context;
import android.os.Message;

import com.anythink.interstitial.api.ATInterstitial;

import ad.InterstitialAdLoader;
import ad.core.AdLoadCallback;
import ad.core.AdReporter;
import ad.mediation.AnythinkAdHolder;
import ad.mediation.AnythinkInterstitialListener;
import ads.callback.AdCallback;
import app.text.StringHelper;

public class AnythinkInterstitialLoader implements Runnable {
   public final InterstitialAdLoader manager;
   public final String posId;
   public final boolean bidding;
   public final int adType;
   public final AdLoadCallback listener;

   public AnythinkInterstitialLoader(InterstitialAdLoader manager, String posId, boolean bidding, int adType, AdLoadCallback adCallback) {
      this.manager = manager;
      this.posId = posId;
      this.bidding = bidding;
      this.adType = adType;
      this.listener = adCallback;
   }

   @Override
   public void run() {
      // Only the first run for a posId creates the holder and records bidding; later runs reuse it
      // with its original flag.
      if(this.manager.tkAds.get(this.posId) == null) {
         this.manager.tkAds.put(this.posId, new AnythinkAdHolder());
         this.manager.tkAds.get(this.posId).bidding = this.bidding;
      }

      AnythinkAdHolder holder = this.manager.tkAds.get(this.posId);
      holder.adPrice = this.manager.markAdTimedOut;
      holder.timeoutSeconds = this.adType;
      Context context = this.manager.context;
      String slotId = this.manager.slotId;
      String requestId = this.manager.requestId;
      String posId = this.posId;
      AdCallback internalListener = this.manager.internalListener;
      holder.callback = this.listener;
      holder.slotId = requestId;
      // The holder's posId field receives the literal "interstitial", not the position id, and
      // that is the value the load tag is built from.
      holder.posId = "interstitial";
      String loadTag = StringHelper.appendTwo(new StringBuilder(), holder.posId, "-load");
      String tag = loadTag;
      if(holder.bidding) {
         tag = StringHelper.concat(loadTag, "-bidding");
      }

      holder.timedOut = StringHelper.storeFlag("tk-", posId, tag, false);
      // load timeout after 2 seconds
      Message message = new Message();
      message.obj = posId;
      // The timeout is armed before the SDK load starts, so the handler receives a message for
      // this posId even if the SDK never calls back.
      holder.timeoutHandler.sendMessageDelayed(message, 2000L);
      AdReporter.reportRequest("tk", posId, requestId);
      holder.interstitialAd = new ATInterstitial(context, posId);
      // The listener gets holder.callback, which was just set from this task's listener.
      holder.interstitialAd.setAdListener(new AnythinkInterstitialListener(holder, posId, requestId, holder.callback, internalListener, context, slotId));
      holder.interstitialAd.load();
   }
}
