/*
 * Starts one interstitial ad load through the SSP SDK for a single position id. Per-position state
 * is shared with InterstitialAdLoader through its ytAds map. run() gets or creates the holder for
 * posId, copies the manager's request context into it and reports the request. Only when the
 * manager's context is an Activity does it arm a delayed timeout message on the holder's handler
 * and hand an AllianceInterstitialListener to the SDK load call. A non-Activity context ends the
 * attempt at once with an error report and, when a callback exists, an onError call.
 */
package ad.loader;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.alliance.ssp.ad.api.SAAllianceAdParams;
import com.alliance.ssp.ad.api.SAAllianceAdSdk;

import ad.InterstitialAdLoader;
import ad.core.AdLoadCallback;
import ad.core.AdReporter;
import ad.mediation.AllianceAdHolder;
import ad.mediation.AllianceInterstitialListener;
import ads.callback.AdCallback;
import app.text.StringHelper;

public class AllianceInterstitialLoader implements Runnable {
   public final InterstitialAdLoader manager;
   public final String posId;
   public final boolean bidding;
   public final int adType;
   public final AdLoadCallback listener;

   public AllianceInterstitialLoader(InterstitialAdLoader manager, String posId, boolean bidding, int adType, AdLoadCallback adCallback) {
      this.manager = manager;
      this.posId = posId;
      this.bidding = bidding;
      this.adType = adType;
      this.listener = adCallback;
   }

   @Override
   public void run() {
      // A holder is created once per posId and reused by later runs, so the bidding flag given
      // here only takes effect on the first run for that position.
      if(this.manager.ytAds.get(this.posId) == null) {
         this.manager.ytAds.put(this.posId, new AllianceAdHolder());
         this.manager.ytAds.get(this.posId).loaded = this.bidding;
      }

      AllianceAdHolder holder = this.manager.ytAds.get(this.posId);
      // These two values are overwritten on every run, unlike the bidding flag, so the holder
      // carries the manager's latest markAdTimedOut and this task's adType.
      holder.adHeight = this.manager.markAdTimedOut;
      holder.adWidth = this.adType;
      Context context = this.manager.context;
      String slotId = this.manager.slotId;
      String posId = this.posId;
      String requestId = this.manager.requestId;
      AdCallback internalListener = this.manager.internalListener;
      AdLoadCallback callback = this.listener;
      holder.resultCallback = callback;
      holder.traceId = requestId;
      holder.logTag = "interstitial";
      AdReporter.reportRequest("yt", posId, requestId);
      // the SDK needs an Activity to create the ad
      if(context instanceof Activity) {
         Activity activity = (Activity)context;
         String loadTag = StringHelper.appendTwo(new StringBuilder(), holder.logTag, "-load");
         String tag = loadTag;
         // The tag passed to storeFlag is built from loadTag and "-bidding" only when the holder's
         // loaded flag, seeded from bidding, is set.
         if(holder.loaded) {
            tag = StringHelper.concat(loadTag, "-bidding");
         }

         // storeFlag's result, called with false, becomes holder.timedOut before the timeout
         // message is posted, so the flag is in place before the handler can receive that message.
         holder.timedOut = StringHelper.storeFlag("yt-", posId, tag, false);
         // load timeout after 2 seconds
         Message message = new Message();
         message.obj = posId;
         holder.messageHandler.sendMessageDelayed(message, 2000L);
         SAAllianceAdParams params = new SAAllianceAdParams();
         params.setPosId(posId);
         params.setVideoMuted(true);
         // A fresh SDK ad object is created on each run and replaces any earlier one on the
         // holder; the listener receives the holder and the manager's ids so it can report and
         // call back.
         holder.allianceAd = SAAllianceAdSdk.getSAAllianceAdManager().createSAAllianceAd(activity);
         holder.allianceAd.loadSAInterstitialAd(params, new AllianceInterstitialListener(holder, posId, requestId, callback, context, slotId, internalListener));
      } else {
         AdReporter.reportError("yt", posId, requestId, "context不属于Activity");
         StringHelper.saveConcat3("yt-", posId, "-context不属于Activity", holder.logTag);
         if(callback != null) {
            callback.onError("yt", posId);
         }

      }
   }
}
