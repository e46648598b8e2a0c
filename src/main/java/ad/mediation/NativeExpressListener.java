/*
 * Handles a native express banner load for a CsjAdLoader, reporting everything under
 * parentSlot.platform. If the slot's flag in renderedFlags is already set, onError and
 * onNativeExpressAdLoad return early; otherwise they set it and handle the result. On success the
 * loader's price is discounted and reported. The first ad is then handed to the loader to bind and
 * is rendered.
 */
package ad.mediation;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

import ads.callback.AdListener2;
import ad.core.AdLoadCallback;
import ad.core.AdReporter;
import app.ad.AdUtils;

public class NativeExpressListener implements TTAdNative.NativeExpressAdListener {
    public final AdLoadCallback resultCallback;
    public final AdListener2 eventListener;
    public final CsjAdLoader parentSlot;
    public final Activity activity;
    public final String slotId;
    public final String appId;
    public final String posId;

    public NativeExpressListener(CsjAdLoader pd, String ss, String si, AdLoadCallback rc, Activity ma, String sa, AdListener2 le) {
        parentSlot = pd;
        slotId = ss;
        posId = si;
        resultCallback = rc;
        activity = ma;
        appId = sa;
        eventListener = le;
    }

    @Override
    public void onError(int code, String message) {
        // A slot already marked in renderedFlags has been handled, so this error is dropped.
        if (parentSlot.renderedFlags.get(slotId)) return;
        parentSlot.renderedFlags.put(slotId, true);
        AdReporter.reportError(parentSlot.platform, slotId, posId, code);
        AdUtils.logDebug("banner", parentSlot.platform + code + "---" + message);
        resultCallback.onError(parentSlot.platform, slotId);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        if (parentSlot.renderedFlags.get(slotId)) return;
        parentSlot.renderedFlags.put(slotId, true);
        // ads is dereferenced without a null check, so the SDK must pass a list, possibly empty.
        if (ads.isEmpty()) {
            resultCallback.onError(parentSlot.platform, slotId);
            return;
        }
        // Applies the discount, which is in parts per 10000: a price of 500 with a discount of
        // 2000 gives 500 * 0.8 = 400, truncated to an int.
        parentSlot.price = (int) (parentSlot.price * ((10000 - parentSlot.discount) / 10000d));
        AdReporter.reportLoaded(parentSlot.platform, parentSlot.price, parentSlot.discount, slotId, posId);
        // Only the first ad is used; an empty list is passed to onError above. It is bound through
        // parentSlot before render() is called on it.
        parentSlot.bindExpressListener(activity, ads.get(0), posId, appId, eventListener, resultCallback);
        ads.get(0).render();
    }
}
