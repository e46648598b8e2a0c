/*
 * Handles video ad events for the oil price screen. The loading dialog is dismissed once the ad
 * shows or fails. A loaded video is shown only when the activity has a pending show request. A
 * result is passed to a global listener and unhides the content.
 */
package oilprice;

import android.view.View;
import android.widget.Toast;

import cj.mobile.content.oil.CJOilPriceActivity;

import app.ad.AdUtils;
import ads.callback.VideoAdListener;

public class AdStateListener implements VideoAdListener {

    public final CJOilPriceActivity activity;

    public AdStateListener(CJOilPriceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow() {
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onSkip() {

    }

    @Override
    public void onClose() {

    }

    @Override
    public void onLoad() {
        if (activity.pendingVideoShow) {
            // The flag is cleared before showing, so a later load event does not show the video a
            // second time.
            CJOilPriceActivity.setPendingVideoShow(activity, false);
            activity.videoAd.show(activity.context);
        }
    }

    @Override
    public void onError(String s, String s1) {
        activity.loadingDialog.dismiss();
        // On failure the user sees a short toast instead of the video.
        Toast.makeText(activity.context, "请稍后再试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onClick() {

    }

    @Override
    public void onResult(String s) {
        // The global listener is optional; when it is null the result is not forwarded, but the
        // lock view is still hidden.
        VideoAdListener listener = AdUtils.adListener;
        if (listener != null) {
            listener.onResult(s);
        }
        activity.lockView.setVisibility(View.GONE);
    }
}
