/*
 * Listens for a native express ad load on one slot and passes the first ad to the loader. A null
 * or empty list, or an error, marks the slot as answered in renderedFlags and reports one error. A
 * non-empty list binds the loader's listeners, renders the first ad, and stores that ad and its
 * view on the loader. Only the first list entry is used.
 */
package ad.mediation;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

import ads.callback.ViewActionListener;
import app.ad.AdUtils;
import app.text.StringHelper;
import ad.core.AdLoadCallback;
import ad.core.AdReporter;

public class TtNativeExpressListener implements TTAdNative.NativeExpressAdListener {

    public final CsjAdLoader channel;
    public final String slotId;
    public final String placement;
    public final AdLoadCallback callback;
    public final Context context;
    public final String appKey;
    public final ViewActionListener expressCallback;

    public TtNativeExpressListener(CsjAdLoader channel, String slotId, String placement, AdLoadCallback callback,
                                   Context context, String appKey, ViewActionListener expressCallback) {
        this.channel = channel;
        this.slotId = slotId;
        this.placement = placement;
        this.callback = callback;
        this.context = context;
        this.appKey = appKey;
        this.expressCallback = expressCallback;
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        // The slot must already have an entry in renderedFlags. A true value means it was already
        // answered.
        if (channel.renderedFlags.get(slotId)) {
            return;
        }
        // Only the empty-list path and the error path set renderedFlags here; the success path
        // leaves it to the bound listener.
        if (list == null || list.size() == 0) {
            StringHelper.appendAndSave(new StringBuilder(), channel.platform, "---list.size()=0", channel.logTag);
            channel.renderedFlags.put(slotId, true);
            callback.onError(channel.platform, slotId);
            return;
        }
        // Listeners are bound before render(), so they are attached before the SDK starts
        // rendering. The view is tagged "0" and stored on the loader afterwards.
        channel.bindNativeExpressListener(context, placement, appKey, list.get(0), callback, expressCallback);
        list.get(0).render();
        list.get(0).getExpressAdView().setTag("0");
        channel.nativeView = list.get(0).getExpressAdView();
        channel.nativeAd = list.get(0);
    }

    @Override
    public void onError(int i, String s) {
        if (channel.renderedFlags.get(slotId)) {
            return;
        }
        channel.renderedFlags.put(slotId, true);
        AdReporter.reportError(channel.platform, slotId, placement, i);
        AdUtils.logDebug(channel.logTag, channel.platform + i + "---" + s);
        callback.onError(channel.platform, slotId);
    }

}
