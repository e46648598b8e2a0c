/*
 * Listens for one full-screen video load on a slot. renderedFlags on the loader marks the slot as
 * answered, so only whichever of load or error comes first proceeds. On load, the ad is stored on
 * the loader, the price is discounted and reported, and show listeners are bound. Only then are
 * callback and loadCallback told, in that order.
 */
package ad.mediation;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import ads.callback.AdCallback;
import app.text.StringHelper;
import ad.core.AdLoadCallback;
import ad.core.AdReporter;

public class TtFullScreenListener implements TTAdNative.FullScreenVideoAdListener {

    public final CsjAdLoader channel;
    public final String slotId;
    public final AdLoadCallback callback;
    public final String placement;
    public final Context context;
    public final String appKey;
    public final AdCallback loadCallback;

    public TtFullScreenListener(CsjAdLoader channel, String slotId, AdLoadCallback callback, String placement,
                                Context context, String appKey, AdCallback loadCallback) {
        this.channel = channel;
        this.slotId = slotId;
        this.callback = callback;
        this.placement = placement;
        this.context = context;
        this.appKey = appKey;
        this.loadCallback = loadCallback;
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        // The slot must already have an entry in renderedFlags, because the value is unboxed. A
        // true value means it was already answered.
        if (channel.renderedFlags.get(slotId)) {
            return;
        }
        channel.renderedFlags.put(slotId, true);
        channel.fullScreenAd = ad;
        // discount is in 1/10000 units: a price of 800 with a discount of 2500 gives
        // (7500/10000.0)*800 = 600.
        channel.price = (int) ((10000 - channel.discount) / 10000.0 * channel.price);
        AdReporter.reportLoaded(channel.platform, channel.price, channel.discount, slotId, placement);
        // Listeners are bound before callback.onSuccess and loadCallback.onLoad run. Neither
        // callback is null-checked, so both must be set.
        channel.bindFullScreenListener(context, appKey, placement, ad, loadCallback);
        callback.onSuccess(channel.platform, slotId, channel.price);
        loadCallback.onLoad();
    }

    @Override
    public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {

    }

    @Override
    public void onFullScreenVideoCached() {

    }

    @Override
    public void onError(int i, String s) {
        if (channel.renderedFlags.get(slotId)) {
            return;
        }
        channel.renderedFlags.put(slotId, true);
        // The error reaches callback before it is logged and reported. This path also has no null
        // check on callback.
        callback.onError(channel.platform, slotId);
        StringHelper.appendAndSave2(new StringBuilder().append(channel.platform).append("-").append(slotId)
                .append("-").append(i).append("---"), s, "Interstitial");
        AdReporter.reportError(channel.platform, slotId, placement, i);
    }

}
