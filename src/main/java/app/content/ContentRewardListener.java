/*
 * Reacts to events from a rewarded video ad shown over a CJVideoContentActivity. onLoad shows the
 * ad if the activity asked for it on load. onShow and onError dismiss the loading dialog. onResult
 * counts the reward, resets the activity's wait timer and disables the reward button, then passes
 * the result on to AdUtils.adListener.
 */
package app.content;

import android.widget.Toast;

import ads.callback.VideoAdListener;

import app.ad.AdUtils;
import app.loading.LoadingDialog;

import cj.mobile.content.videoContent.CJVideoContentActivity;

public class ContentRewardListener implements VideoAdListener {

    public final CJVideoContentActivity activity;
    public final LoadingDialog dialog;

    public ContentRewardListener(CJVideoContentActivity activity, LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onLoad() {
        if (activity.showOnLoad) {
            // The flag is handed to setShowOnLoad as false before the ad is shown.
            CJVideoContentActivity.setShowOnLoad(activity, false);
            CJVideoContentActivity activity2 = activity;
            activity2.rewardAd.show(activity2.context);
        }
    }

    @Override
    public void onShow() {
        dialog.dismiss();
    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onSkip() {

    }

    @Override
    public void onResult(String msg) {
        activity.rewardCount++;

        // The wait is rebuilt from waitSeconds, so 30 seconds gives 30000 ms and the timer text
        // reads 30.
        activity.waitMs = activity.waitSeconds * 1000;
        activity.timerText.setText(activity.waitMs / 1000 + "");
        activity.rewardButton.setEnabled(false);
        if (AdUtils.adListener != null) {
            AdUtils.adListener.onResult(msg);
        }
    }

    @Override
    public void onError(String code, String msg) {
        dialog.dismiss();
        Toast.makeText(activity.context, "暂无广告，请稍后再试~", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClose() {

    }

    @Override
    public void onClick() {

    }
}
