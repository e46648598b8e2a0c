/*
 * Starts one splash-ad request for a single slot on the qm network. run() puts a new AdSession
 * into the loader's qmAds map under the slot id and fills it with the loader's request data, inner
 * listener and the caller's callback. It queues a 2000 ms delayed message carrying the slot id on
 * the session's handler and reports the request. It then builds an AdRequestParam whose
 * QmAdLoadListener shares the session, and invokes the request. If no request object can be
 * created, it queues a different handler message instead.
 */
package ad.loader;

import android.os.Message;

import com.hailiang.advlib.api.AiClkAdManager;
import com.hailiang.advlib.core.AdRequestParam;
import com.hailiang.advlib.core.IMultiAdRequest;

import ad.SplashAdLoader;
import ad.core.AdLoadCallback;
import ad.core.AdReporter;
import ad.mediation.AdSession;
import ad.mediation.QmAdLoadListener;
import ads.callback.AdEventListener;
import app.text.StringHelper;

public class HailiangSplashTask implements Runnable {
    
    public final boolean bidding;
    public final String slotId;
    public final int index;
    public final AdLoadCallback listener;
    
    public final SplashAdLoader loader;
    
    public HailiangSplashTask(SplashAdLoader loader, String slotId, boolean bidding, int index, AdLoadCallback listener) {
        this.loader = loader;
        this.slotId = slotId;
        this.bidding = bidding;
        this.index = index;
        this.listener = listener;
    }
    
    @Override
    public void run() {
        
        AdSession holder = new AdSession();
        holder.biddingEnabled = bidding;
        // Any session already stored for this slot id is replaced; the get below returns the one
        // just put.
        loader.qmAds.put(slotId, holder);
        
        AdSession qmAd = loader.qmAds.get(slotId);
        qmAd.priceDiscount = loader.discountRate;
        qmAd.floorPrice = index;
        
        String appId = loader.slotId;
        String slotId = this.slotId;
        String requestId = loader.requestId;
        AdEventListener innerListener = loader.innerListener;
        AdLoadCallback callback = listener;
        // The inner event listener is stored in adConfig and also passed to QmAdLoadListener, so
        // both the session and the listener hold it.
        qmAd.adConfig = innerListener;
        qmAd.resultCallback = callback;
        qmAd.appId = appId;
        qmAd.slotId = slotId;
        qmAd.traceId = requestId;
        qmAd.logTag = "splash";
        String loadEvent = StringHelper.appendTwo(new StringBuilder(), qmAd.logTag, "-load");
        StringHelper.saveConcat2(
                "qm-",
                slotId,
                qmAd.biddingEnabled ? StringHelper.concat(loadEvent, "-bidding") : loadEvent
        );
    
        // putFlagMessage is given false, the session's reportedSlots and the slot id; the message
        // it returns is the one sent to the handler below.
        Message m = StringHelper.putFlagMessage(
                false,
                qmAd.reportedSlots,
                slotId
        );
        m.obj = slotId;
        // failCode is set before the delayed message is sent, so the handler already sees it if it
        // fires before the SDK answers.
        qmAd.failCode = "101";
        qmAd.messageHandler.sendMessageDelayed(m, 2000);
        AdReporter.reportRequest("qm", slotId, requestId);
        
        AdRequestParam param;
        // createAdRequest's result is stored on the session and tested for null below, before any
        // call is made on it.
        qmAd.adRequest = AiClkAdManager.getInstance().createAdRequest();
        
        {
            // The built parameters are kept both in the session's adParam and in the local used
            // for the call.
            param = qmAd.adParam = new AdRequestParam.Builder()
                    .adslotID(slotId)
                    .adType(6)
                    .adLoadListener(
                            new QmAdLoadListener(
                                    qmAd,
                                    slotId,
                                    requestId,
                                    callback,
                                    innerListener
                            )
                    )
                    .build();
            
            IMultiAdRequest adRequest = qmAd.adRequest;
            if (adRequest != null) {
                // The listener inside param receives the SDK's load result, while the 2000 ms
                // message queued above still fires on its own.
                adRequest.invokeADV(param);
            } else {
                // no request object available, notify the handler shortly
                Message msg = new Message();
                // This message carries what = 111 and no obj, unlike the timeout message that
                // carries the slot id, so the handler can tell the two apart; it arrives after 300
                // ms, well before the 2000 ms one.
                msg.what = 111;
                qmAd.messageHandler.sendMessageDelayed(msg, 300);
            }
        }
    }
}
