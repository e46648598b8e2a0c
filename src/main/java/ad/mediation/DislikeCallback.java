/*
 * Reacts to the dislike dialog of a CSJ express ad. When the user picks any reason, it asks the
 * caller to remove that ad's view; showing and cancelling the dialog do nothing.
 */
package ad.mediation;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import ads.callback.ViewActionListener;

public class DislikeCallback implements TTAdDislike.DislikeInteractionCallback {
    public final ViewActionListener dislikeCallback;
    public final TTNativeExpressAd expressAd;

    public DislikeCallback(CsjAdLoader CsjAdLoader, ViewActionListener ExpressCallback, TTNativeExpressAd expressAd) {
        this.dislikeCallback = ExpressCallback;
        this.expressAd = expressAd;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onSelected(int position, String value, boolean enforce) {
        // position, value and enforce are not consulted, so every selection removes the view.
        dislikeCallback.onItemRemove(expressAd.getExpressAdView());
    }

    @Override
    public void onCancel() {

    }
}
