/*
 * Holds the state of one "qm" network request: the request parameters, the loaded ad object, the
 * bidding settings and the callbacks. Listeners such as HailiangRewardVideoListener read its ids,
 * token and prices. Work runs through messageHandler on the main looper: message 111 creates the
 * request and invokes it, and any other message counts as a timeout for the slot id in msg.obj.
 * Once a slot is marked in reportedSlots, a later timeout message for it returns early. Before
 * reaching the ad object, the bidding notices divide the price discount back out.
 */
package ad.mediation;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.hailiang.advlib.api.AiClkAdManager;
import com.hailiang.advlib.core.AdRequestParam;
import com.hailiang.advlib.core.IMultiAdObject;
import com.hailiang.advlib.core.IMultiAdRequest;

import java.util.HashMap;
import java.util.Map;

import ads.callback.AdCallback;
import ads.callback.AdEventListener;
import ads.callback.VideoAdListener;
import ad.core.AdLoadCallback;
import ad.core.AdReporter;
import app.text.StringHelper;

public class AdSession {
    public AdEventListener adConfig;
    public VideoAdListener adEventListener;
    public AdLoadCallback resultCallback;
    /**
     * Per-slot flag set to true once a failure has been reported for that slot; the timeout branch
     * of messageHandler checks it first.
     */
    public Map<String, Boolean> reportedSlots = new HashMap<>();

    public IMultiAdObject adObject;
    public IMultiAdRequest adRequest;
    public AdRequestParam adParam;

    public AdCallback loadListener;
    public String logTag, appId, slotId, traceId;
    public boolean biddingEnabled;
    /**
     * priceDiscount is in parts per 10000, and the bidding notices divide it back out of the price
     * they are given.
     */
    public int floorPrice, priceDiscount;
    public String failCode, serverToken, extraData;
    public boolean serverVerify;

    public void destroy() {
        if (adObject != null) {
            adObject.destroy();
        }
    }

    /**
     * 竞价结果通知
     */
    public void sendWinNotice(int price) {
        if (!biddingEnabled || adObject == null) {
            return;
        }
        // Turns the discounted price back into the gross bid, price / ((10000 - priceDiscount) /
        // 10000). For example, a price of 900 with a priceDiscount of 1000 gives 900 / 0.9 = 1000;
        // the cast then truncates toward zero.
        int bp = (int) (price / ((10000d - priceDiscount) / 10000));
        adObject.winNotice(bp);
    }

    /**
     * 竞价结果通知
     *
     * @param platform 平台简称
     */
    public void sendLossNotice(int price,String platform) {
        if (!biddingEnabled || adObject == null) {
            return;
        }
        // Any platform short name not matched by the switch is reported as "other".
        String pf="other";
        int bp = (int) (price / ((10000d - priceDiscount) / 10000));
        switch (platform) {
            case "qm":
                pf = "hailiang";
                break;
            case "ks":
                pf = "kuaishou";
                break;
            case "csj":
                pf = "toutiao";
                break;
            case "gdt":
                pf = "gdt";
                break;
            case "bd":
                pf = "baidu";
                break;
            case "sig":
                pf = "sigmob";
                break;
        }
        // failCode is whatever value was last stored, such as "104" after a timeout.
        adObject.lossNotice(bp,failCode,pf);
    }

    public Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // 111 发起广告请求，其余消息按超时处理
            if (msg.what == 111) {
                // A null request counts as an immediate failure: the slot is marked, the error is
                // reported and logged, and resultCallback.onError is called instead of invoking
                // the ad.
                adRequest = AiClkAdManager.getInstance().createAdRequest();
                if (adRequest == null) {
                    reportedSlots.put(slotId, true);
                    AdReporter.reportError("qm", slotId, traceId, "IMultiAdRequest=null");
                    StringHelper.appendAndSave(StringHelper.newBuilder("qm-"), slotId, "-IMultiAdRequest=null", logTag);
                    resultCallback.onError("qm", slotId);
                } else {
                    adRequest.invokeADV(adParam);
                }
            } else {
                String sid = (String) msg.obj;
                if (reportedSlots.get(sid)) return;
                reportedSlots.put(sid, true);
                // The timeout code is kept in failCode so that a later sendLossNotice passes it to
                // lossNotice.
                failCode = "104";
                StringHelper.saveConcat3("qm-", sid, "----timeOut", logTag);
                AdReporter.reportError("qm", sid, traceId, "timeOut");
                resultCallback.onError("qm", sid);
            }
        }
    };
}
