/*
 * Handles the dislike dialog for an express ad. Choosing a reason removes the holder's express
 * view from its parent on the UI thread, tells the listener the ad closed and destroys the ad;
 * showing or cancelling the dialog does nothing.
 */
package ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import ads.callback.AdListener2;

public class TtDislikeListener implements TTAdDislike.DislikeInteractionCallback {

    public final Activity activity;
    public final CsjAdLoader holder;
    public final AdListener2 dislikeCallback;
    public final TTNativeExpressAd ad;

    public TtDislikeListener(CsjAdLoader holder, Activity activity, AdListener2 dislikeCallback, TTNativeExpressAd ad) {
        this.holder = holder;
        this.activity=activity;
        this.dislikeCallback = dislikeCallback;
        this.ad = ad;
    }
    @Override
    public void onShow() {

    }

    //用户选择不喜欢原因后，移除广告展示
    @Override
    public void onSelected(int position, String value, boolean enforce) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The parent check lets this run even when the view was never attached or has
                // already been removed. dislikeCallback must be non-null, because it is called
                // without a check.
                if (holder.expressView.getParent() != null) {
                    ((ViewGroup) holder.expressView.getParent()).removeView(holder.expressView);
                }
                dislikeCallback.onClose();
                ad.destroy();

            }
        });
    }

    @Override
    public void onCancel() {

    }
}
