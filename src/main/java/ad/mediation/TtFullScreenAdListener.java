/*
 * Passes the show, click and close events of a CsjAdLoader's full-screen video on to an
 * AdCallback. Show and click are also reported through AdReporter, along with the loader's
 * platform, slot key, price, discount and rewardId. Video complete and skip do nothing.
 */
package ad.mediation;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import ads.callback.AdCallback;
import ad.core.AdReporter;

public class TtFullScreenAdListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    public final AdCallback eventListener;
    public final CsjAdLoader parentSlot;
    public final Context context;
    public final String slotId;
    public final String posId;

    public TtFullScreenAdListener(CsjAdLoader pd, Context pc, String ss, String si, AdCallback le) {
        parentSlot = pd;
        context = pc;
        slotId = ss;
        posId = si;
        eventListener = le;
    }

    @Override
    public void onAdShow() {
        AdReporter.reportShow(context, slotId, parentSlot.platform, parentSlot.slotKey, parentSlot.price, parentSlot.discount, parentSlot.rewardId, posId);
        // eventListener is called without a null check in each forwarding method, so it must be
        // non-null when the ad starts showing.
        eventListener.onShow();
    }

    @Override
    public void onAdVideoBarClick() {
        AdReporter.reportClick(context, slotId, parentSlot.platform, parentSlot.slotKey, parentSlot.price, parentSlot.discount, parentSlot.rewardId, posId);
        eventListener.onClick();
    }

    @Override
    public void onAdClose() {
        eventListener.onClose();
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onSkippedVideo() {
    }
}
