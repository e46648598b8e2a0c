/*
 * Starts one ad request through the AiClk SDK for a position id, keeping per-position state in an
 * AdSession in the manager's qmAds map. run() copies ids, callbacks and the manager's
 * internalListener into the session, stores a load tag and posts a delayed timeout message keyed
 * by posId. It then builds an AdRequestParam with a QmLoadListener. If the SDK returns a request
 * object, that object is invoked with those params; otherwise a what=111 message goes to the same
 * session handler after 300 ms in place of the SDK call.
 */
package ad.loader;

import android.os.Message;

import com.hailiang.advlib.api.AiClkAdManager;
import com.hailiang.advlib.core.AdRequestParam;
import com.hailiang.advlib.core.IMultiAdRequest;

import ad.InterstitialAdLoader;
import ad.core.AdLoadCallback;
import ad.core.AdReporter;
import ad.mediation.AdSession;
import ad.mediation.QmLoadListener;
import app.text.StringHelper;
import ads.callback.AdCallback;

public class HailiangInterstitialLoader implements Runnable {
   public final InterstitialAdLoader manager;
   public final String posId;
   public final boolean bidding;
   public final int adType;
   public final AdLoadCallback listener;

   public HailiangInterstitialLoader(InterstitialAdLoader manager, String posId, boolean bidding, int adType, AdLoadCallback adCallback) {
      this.manager = manager;
      this.posId = posId;
      this.bidding = bidding;
      this.adType = adType;
      this.listener = adCallback;
   }

   @Override
   public void run() {
      // The session and its bidding flag are created only on the first run for this posId.
      if(this.manager.qmAds.get(this.posId) == null) {
         this.manager.qmAds.put(this.posId, new AdSession());
         this.manager.qmAds.get(this.posId).biddingEnabled = this.bidding;
      }

      AdSession session = this.manager.qmAds.get(this.posId);
      session.priceDiscount = this.manager.markAdTimedOut;
      session.floorPrice = this.adType;
      String slotId = this.manager.slotId;
      String posId = this.posId;
      String requestId = this.manager.requestId;
      AdCallback internalListener = this.manager.internalListener;
      AdLoadCallback callback = this.listener;
      // The session's slotId takes the position id, while its appId takes the manager's slotId.
      session.slotId = posId;
      session.loadListener = internalListener;
      session.resultCallback = callback;
      session.appId = slotId;
      session.traceId = requestId;
      session.logTag = "interstitial";
      String loadTag = StringHelper.appendTwo(new StringBuilder(), session.logTag, "-load");
      String tag = loadTag;
      if(session.biddingEnabled) {
         tag = StringHelper.concat(loadTag, "-bidding");
      }

      StringHelper.saveConcat2("qm-", posId, tag);
      // load timeout after 2 seconds
      Message message = StringHelper.putFlagMessage(false, session.reportedSlots, posId);
      message.obj = posId;
      session.messageHandler.sendMessageDelayed(message, 2000L);
      AdReporter.reportRequest("qm", posId, requestId);
      // failCode is preset on every run before the request object is created.
      session.failCode = "101";
      session.adRequest = AiClkAdManager.getInstance().createAdRequest();
      // The built param is also kept on the session as adParam; posId is the ad slot id it
      // requests.
      AdRequestParam param = (new AdRequestParam.Builder()).adslotID(posId).adType(2).adLoadListener(new QmLoadListener(session, posId, requestId, callback, internalListener)).build();
      session.adParam = param;
      IMultiAdRequest adRequest = session.adRequest;
      // Either branch runs after the 2-second timeout message is posted, so on the null path the
      // handler gets the what=111 message at 300 ms and the timeout message later.
      if(adRequest != null) {
         adRequest.invokeADV(param);
      } else {
         // no request could be created; notify the handler
         Message failMessage = new Message();
         failMessage.what = 111;
         session.messageHandler.sendMessageDelayed(failMessage, 300L);
      }

   }
}
