/*
 * Settles a splash load once per code id through slot.renderedFlags, so the first of render
 * success, render failure or load failure is handled and the others return early. A successful
 * render discounts slot.price, reports the load, keeps the ad on the slot, signals success to
 * slot.listener, and binds interaction handling before the caller's onLoad. A plain load success
 * is ignored, so the result waits for rendering.
 */
package ad.mediation;

import android.content.Context;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;

import ad.core.AdReporter;
import app.ad.AdUtils;
import ads.callback.AdEventListener;
import app.text.StringHelper;

public class CsjSplashListener implements TTAdNative.CSJSplashAdListener {
    public final CsjAdLoader slot;
    public final String codeId;
    public final String unitId;
    public final Context context;
    public final String sourceId;
    public final AdEventListener callback;

    public CsjSplashListener(CsjAdLoader slot, String codeId, String unitId, Context context, String sourceId, AdEventListener callback) {
        this.slot = slot;
        this.codeId = codeId;
        this.unitId = unitId;
        this.context = context;
        this.sourceId = sourceId;
        this.callback = callback;
    }

    @Override
    public void onSplashRenderSuccess(CSJSplashAd splashAd) {
        // The flag is set before any other work, so a later render or load failure for the same
        // code id is ignored.
        if (slot.renderedFlags.get(codeId)) return;
        slot.renderedFlags.put(codeId, true);

        if (splashAd==null) {
            AdReporter.reportError(slot.platform, codeId, unitId, "ad=null");
            StringHelper.appendAndSave(new StringBuilder(), slot.platform, "ad=null---", "splash");
            if (slot.listener!=null) slot.listener.onError(slot.platform, codeId);
            return;
        }

        // apply the configured discount, given in ten-thousandths
        slot.price = (int) ((10000 - slot.discount) / 10000.0 * slot.price);
        // Reported and passed to the listener after discounting: a discount of 2000 turns a price
        // of 500 into 400.
        AdReporter.reportLoaded(slot.platform, slot.price, slot.discount, codeId, unitId);

        // The ad is kept on the slot before the listener hears of success.
        slot.splashAd = splashAd;
        slot.listener.onSuccess(slot.platform, codeId, slot.price);

        // Interaction handling is attached after success is signalled and before the caller's
        // onLoad.
        slot.bindSplashListener(context, splashAd, unitId, sourceId, callback);
        if (callback!=null) callback.onLoad();
    }

    @Override
    public void onSplashRenderFail(CSJSplashAd splashAd, CSJAdError error) {
        if (slot.renderedFlags.get(codeId)) return;
        slot.renderedFlags.put(codeId, true);

        AdReporter.reportError(slot.platform, codeId, unitId, error.getCode());

        if (slot.listener!=null) slot.listener.onError(slot.platform, codeId);
        AdUtils.logDebug("splash", slot.platform+"-"+codeId+"-"+error.getCode()+"---"+error.getMsg());
    }

    /**
     * A load without a render does not settle the request; only render success, render failure or
     * load failure do.
     */
    @Override
    public void onSplashLoadSuccess(CSJSplashAd splashAd) { }

    @Override
    public void onSplashLoadFail(CSJAdError error) {
        if (slot.renderedFlags.get(codeId)) return;
        slot.renderedFlags.put(codeId, true);

        AdReporter.reportError(slot.platform, codeId, unitId, error.getCode());

        if (slot.listener!=null) slot.listener.onError(slot.platform, codeId);
        AdUtils.logDebug("splash", slot.platform+"-"+codeId+"-"+error.getCode()+"---"+error.getMsg());
    }
}
