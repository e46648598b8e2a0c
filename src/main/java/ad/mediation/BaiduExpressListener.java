/*
 * Receives native express ad results from the Baidu SDK for one slot and writes them into the
 * shared BaiduAdHolder. Whichever of onNativeLoad, onNativeFail or onNoAd runs first sets
 * owner.finished, and later calls for the same holder are ignored. On a load, the first response
 * is stored, checked against the holder's eCPM when bidding is on, and rendered through the
 * holder. Its discounted price then goes to the AdLoadCallback.
 */
package ad.mediation;

import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;

import java.util.List;

import ad.core.AdLoadCallback;
import ad.core.AdReporter;
import app.ad.AdUtils;
import app.text.StringHelper;
import ads.callback.ViewActionListener;

/**
 * 信息流广告事件监听
 */
public class BaiduExpressListener implements BaiduNativeManager.ExpressAdListener {

    public final AdLoadCallback listener;

    public final BaiduAdHolder owner;

    public final ViewActionListener callback;
    public final String slotId;
    public final Context context;
    public final String scene;
    public final String adTag;

    public BaiduExpressListener(BaiduAdHolder baiduInterstitialSlot, final String slotId, final String scene, final AdLoadCallback adLoadCallback, final Context context, final String adTag, final ViewActionListener viewActionListener) {
        owner = baiduInterstitialSlot;
        this.slotId = slotId;
        this.scene = scene;
        this.listener = adLoadCallback;
        this.context = context;
        this.adTag = adTag;
        callback = viewActionListener;
    }

    @Override
    public void onLpClosed() {

    }

    @Override
    public void onNativeFail(int reasonCode, String message, ExpressResponse expressResponse) {
        // finished lives on the holder, so checking and setting it here keeps failure, no-ad and
        // success mutually exclusive and the callback fires once.
        if (owner.finished) {
            return;
        }
        owner.finished = true;
        AdReporter.reportError("bd", slotId, scene, reasonCode);
        // 广告加载失败
        AdUtils.logDebug("NativeExpress", "bd" + reasonCode + "---" + message);
        listener.onError("bd", slotId);
    }

    @Override
    public void onNativeLoad(List<ExpressResponse> list) {
        if (owner.finished) {
            return;
        }
        owner.finished = true;
        // Only the first response in the list is kept; any others are dropped.
        owner.expressResponse = list.get(0);
        // The check runs only with bidding on and a non-empty level string, and the level must be
        // an integer string for parseInt.
        if (owner.biddingEnabled && owner.expressResponse.getECPMLevel() != null && !owner.expressResponse.getECPMLevel().equals("")) {
            int ecpmLevel = Integer.parseInt(owner.expressResponse.getECPMLevel());
            // A level below owner.ecpm becomes an error with failReason set, and the response
            // stays in owner.expressResponse but is never rendered. An equal or higher level
            // replaces owner.ecpm with the bid.
            if (ecpmLevel < owner.ecpm) {
                owner.failReason = "202";
                AdReporter.reportError("bd", slotId, scene, "bidding-eCpm<后台设定");
                StringHelper.appendAndSave(StringHelper.newBuilder("bd-"), slotId, "-bidding-eCpm<后台设定",
                        owner.logId);
                if (listener != null) {
                    listener.onError("bd", slotId);
                }
                return;
            } else {
                owner.ecpm = ecpmLevel;
            }
        }
        owner.renderNative(context, adTag, scene, callback, owner.expressResponse);
        owner.adView = owner.expressResponse.getExpressAdView();
        // The loaded report gets owner.ecpm before the discount on the next line is applied.
        AdReporter.reportLoaded("bd", owner.ecpm, owner.adPrice, slotId, scene);
        // adPrice acts as a discount in parts per 10000. For example, ecpm 5000 with adPrice 1000
        // gives (9000 / 10000.0) * 5000 = 4500, truncated to an int and stored back into
        // owner.ecpm.
        owner.ecpm = (int) ((10000 - owner.adPrice) / 10000.0 * owner.ecpm);
        if (listener != null) {
            listener.onSuccess("bd", slotId, owner.ecpm);
        }
    }

    @Override
    public void onNoAd(int reasonCode, String message, ExpressResponse expressResponse) {
        if (owner.finished) {
            return;
        }
        owner.finished = true;
        AdReporter.reportError("bd", slotId, scene, reasonCode);
        // 广告加载失败
        AdUtils.logDebug("NativeExpress", "bd" + reasonCode + "---" + message);
        listener.onError("bd", slotId);
    }

    @Override
    public void onVideoDownloadSuccess() {

    }

    @Override
    public void onVideoDownloadFailed() {

    }
}
