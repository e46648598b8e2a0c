/*
 * Starts one express interstitial load through the Baidu SDK for a position id, with per-position
 * state in the manager's bdAds map. run() fills the holder, marks its adType 3 and logId
 * "interstitial", and posts a delayed timeout message keyed by posId. It then presets failReason,
 * builds the ad and reports the request. Last, it attaches a BaiduInterstitialListener and sets
 * the app id from AdConfig before load().
 */
package ad.loader;

import android.content.Context;
import android.os.Message;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;

import ad.InterstitialAdLoader;
import ad.core.AdConfig;
import ad.core.AdLoadCallback;
import ad.core.AdReporter;
import ad.mediation.BaiduAdHolder;
import ad.mediation.BaiduInterstitialListener;
import app.text.StringHelper;
import ads.callback.AdCallback;

public class BaiduInterstitialLoader implements Runnable {
   public final InterstitialAdLoader manager;
   public final String posId;
   public final boolean bidding;
   public final int adType;
   public final AdLoadCallback listener;

   public BaiduInterstitialLoader(InterstitialAdLoader manager, String posId, boolean bidding, int adType, AdLoadCallback adCallback) {
      this.manager = manager;
      this.posId = posId;
      this.bidding = bidding;
      this.adType = adType;
      this.listener = adCallback;
   }

   @Override
   public void run() {
      // The holder and its bidding flag are set only on the first run for this posId; later runs
      // reuse both.
      if(this.manager.bdAds.get(this.posId) == null) {
         this.manager.bdAds.put(this.posId, new BaiduAdHolder());
         this.manager.bdAds.get(this.posId).biddingEnabled = this.bidding;
      }

      BaiduAdHolder holder = this.manager.bdAds.get(this.posId);
      holder.adPrice = this.manager.markAdTimedOut;
      holder.ecpm = this.adType;
      Context context = this.manager.context;
      String posId = this.posId;
      String requestId = this.manager.requestId;
      String slotId = this.manager.slotId;
      AdCallback internalListener = this.manager.internalListener;
      AdLoadCallback callback = this.listener;
      holder.callback = callback;
      holder.placementId = requestId;
      holder.appId = posId;
      holder.adType = 3;
      holder.logId = "interstitial";
      String loadTag = StringHelper.appendTwo(new StringBuilder(), holder.logId, "-load");
      String tag = loadTag;
      if(holder.biddingEnabled) {
         tag = StringHelper.concat(loadTag, "-bidding");
      }

      // holder.finished takes storeFlag's result for false and is prepared before the timeout
      // message is posted.
      holder.finished = StringHelper.storeFlag("bd-", posId, tag, false);
      // load timeout after 2 seconds
      Message message = new Message();
      message.obj = posId;
      holder.timeoutHandler.sendMessageDelayed(message, 2000L);
      // failReason is preset on every run before the load starts, so the holder carries this value
      // until something else replaces it.
      holder.failReason = "203";
      holder.interstitialAd = new ExpressInterstitialAd(context, posId);
      AdReporter.reportRequest("bd", posId, requestId);
      holder.interstitialAd.setLoadListener(new BaiduInterstitialListener(holder, posId, requestId, callback, context, slotId, internalListener));
      // setAppSid is called before load(), so the request goes out with AdConfig.baiduAppId.
      holder.interstitialAd.setAppSid(AdConfig.baiduAppId);
      holder.interstitialAd.load();
   }
}
