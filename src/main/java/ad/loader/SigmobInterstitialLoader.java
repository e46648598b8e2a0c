/*
 * Starts one interstitial load through the Sigmob new-interstitial SDK for a position id, keeping
 * per-position state in the manager's sigAds map. run() fills the holder, applies its ad options,
 * stores a load tag, posts a delayed timeout message keyed by posId and reports the request. It
 * then creates the request and ad and attaches a SigmobInterstitialListener. It sets a bid floor
 * only when bidding, then calls loadAd().
 */
package ad.loader;

import android.content.Context;
import android.os.Message;

import com.sigmob.windad.newInterstitial.WindNewInterstitialAd;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAdRequest;

import ad.InterstitialAdLoader;
import ad.core.AdLoadCallback;
import ad.core.AdReporter;
import ad.mediation.SigmobAdHolder;
import ad.mediation.SigmobInterstitialListener;
import app.text.StringHelper;
import ads.callback.AdCallback;

public class SigmobInterstitialLoader implements Runnable {
   public final InterstitialAdLoader manager;
   public final String posId;
   public final boolean bidding;
   public final int adType;
   public final AdLoadCallback listener;

   public SigmobInterstitialLoader(InterstitialAdLoader manager, String posId, boolean bidding, int adType, AdLoadCallback adCallback) {
      this.manager = manager;
      this.posId = posId;
      this.bidding = bidding;
      this.adType = adType;
      this.listener = adCallback;
   }

   @Override
   public void run() {
      // The holder and its bidding flag are set only on the first run for this posId.
      if(this.manager.sigAds.get(this.posId) == null) {
         this.manager.sigAds.put(this.posId, new SigmobAdHolder());
         this.manager.sigAds.get(this.posId).bidding = this.bidding;
      }

      SigmobAdHolder holder = this.manager.sigAds.get(this.posId);
      holder.ecpm = this.manager.markAdTimedOut;
      holder.price = this.adType;
      Context context = this.manager.context;
      String requestId = this.manager.requestId;
      String posId = this.posId;
      String slotId = this.manager.slotId;
      AdCallback internalListener = this.manager.internalListener;
      AdLoadCallback callback = this.listener;
      // applyAdOptions runs on every run, before the ad object is created.
      holder.applyAdOptions();
      holder.loadCallback = callback;
      holder.placement = requestId;
      holder.adType = 3;
      holder.bidSource = "interstitial";
      String loadTag = StringHelper.appendTwo(new StringBuilder(), holder.bidSource, "-load");
      String tag = loadTag;
      if(holder.bidding) {
         tag = StringHelper.concat(loadTag, "-bidding");
      }

      StringHelper.saveConcat2("sig-", posId, tag);
      // load timeout after 2 seconds
      Message message = StringHelper.putFlagMessage(false, holder.loadedMap, posId);
      message.obj = posId;
      holder.timeoutHandler.sendMessageDelayed(message, 2000L);
      AdReporter.reportRequest("sig", posId, requestId);
      WindNewInterstitialAdRequest request = new WindNewInterstitialAdRequest(posId, "", null);
      holder.newInterstitialAd = new WindNewInterstitialAd(request);
      holder.newInterstitialAd.setWindNewInterstitialAdListener(new SigmobInterstitialListener(holder, posId, requestId, callback, internalListener, context, slotId));
      // The floor is holder.price, which was set from this task's adType above; for example adType
      // 50 gives setBidFloor(50). Without bidding no floor is set.
      if(holder.bidding) {
         holder.newInterstitialAd.setBidFloor(holder.price);
      }

      // loadAd() comes last, so the listener and any floor are already set when the load starts.
      holder.newInterstitialAd.loadAd();
   }
}
