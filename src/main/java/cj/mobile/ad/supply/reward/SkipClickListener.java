/*
 * Tapping the skip text opens a SkipRewardDialog with the countdown's remaining seconds (4200 ms
 * gives 5), pauses playback and sets dialogShowing so that onResume won't restart the video.
 */
package cj.mobile.ad.supply.reward;

import android.view.View;

import app.reward.SkipRewardDialog;

public class SkipClickListener implements View.OnClickListener {
    public final SupplyVideoActivity activity;

    public SkipClickListener(SupplyVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new SkipRewardDialog(activity.context, new SkipDialogListener(this), activity.countdownMs / 1000 + 1).show();
        activity.mediaPlayer.pause();
        activity.dialogShowing = true;
    }
}
