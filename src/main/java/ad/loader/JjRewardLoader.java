/*
 * Starts one rewarded video request for a position id, after checking a per-day call count kept in
 * shared preferences against AdConfig.jjFloorPrice. run() replaces the holder in the manager's
 * jjAds map on every call and reports the request. When the count is at or above the limit, it
 * ends with an error report and onError. Otherwise it stores the callback on the holder, posts a
 * delayed timeout message keyed by posId and asks JjSdk for the ad with a JjRewardListener.
 */
package ad.loader;

import android.content.Context;
import android.os.Message;

import com.jajepay.views.JjSdk;

import ad.RewardAdManager;
import ad.core.AdConfig;
import ad.core.AdLoadCallback;
import ad.core.AdReporter;
import ad.mediation.JajepayAdHolder;
import ad.mediation.JjRewardListener;
import app.ad.AdUtils;
import app.text.StringHelper;
import ads.callback.VideoAdListener;

import java.text.SimpleDateFormat;
import java.util.Date;

public class JjRewardLoader implements Runnable {
   public final RewardAdManager manager;
   public final String posId;
   public final int adType;
   public final AdLoadCallback listener;

   public JjRewardLoader(RewardAdManager manager, String posId, int adType, AdLoadCallback adCallback) {
      this.manager = manager;
      this.posId = posId;
      this.adType = adType;
      this.listener = adCallback;
   }

   @Override
   public void run() {
      // Unlike the interstitial loaders, a new holder replaces any existing one for posId on every
      // run.
      this.manager.jjAds.put(this.posId, new JajepayAdHolder());
      JajepayAdHolder holder = this.manager.jjAds.get(this.posId);
      holder.retryCount = this.manager.mediaId;
      holder.priceLevel = this.adType;
      Context context = this.manager.context;
      String posId = this.posId;
      String adId = this.manager.adId;
      String requestId = this.manager.requestId;
      VideoAdListener videoCallback = this.manager.callback;
      AdLoadCallback callback = this.listener;
      AdReporter.reportRequest(holder.platformName, posId, requestId);
      AdUtils.logDebug("reward-load", holder.platformName + "-" + posId);
      // today's call count, stored per day in shared preferences
      int dailyCount;
      // A null context counts as zero calls, so the limit check then passes unless
      // AdConfig.jjFloorPrice is zero or less.
      if(context == null) {
         dailyCount = 0;
      } else {
         SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
         // The key is "jj" followed by the date in yyyy-MM-dd form, so each day reads its own
         // counter and a day with no entry reads 0.
         String dayKey = StringHelper.newBuilder("jj").append(format.format(new Date())).toString();
         // The preferences file name is "cj_sp" plus the package name, opened with mode 0, which
         // is Context.MODE_PRIVATE.
         dailyCount = context.getSharedPreferences(StringHelper.newBuilder("cj_sp").append(context.getPackageName()).toString(), 0).getInt(dayKey, 0);
      }

      // Example: with a limit of 5, counts 0 to 4 go on to load and a count of 5 ends the attempt
      // here; the request has already been reported either way.
      if(dailyCount >= AdConfig.jjFloorPrice) {
         AdUtils.logDebug("reward", holder.platformName + "每日最多调用" + AdConfig.jjFloorPrice + "次该上游广告");
         AdReporter.reportError(holder.platformName, posId, requestId, StringHelper.newBuilder("maxCount=").append(AdConfig.jjFloorPrice).toString());
         callback.onError(holder.platformName, posId);
      } else {
         holder.listener = callback;
         holder.scene = requestId;
         holder.logTag = "reward";
         // load timeout after 2 seconds
         Message message = StringHelper.putFlagMessage(false, holder.timeoutFlags, posId);
         message.obj = posId;
         holder.timeoutHandler.sendMessageDelayed(message, 2000L);
         JjSdk.requestIncentiveAd(posId, new JjRewardListener(holder, posId, requestId, callback, context, adId, videoCallback));
      }
   }
}
