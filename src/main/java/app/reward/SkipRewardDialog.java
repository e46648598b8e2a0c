/*
 * Asks the user whether to keep watching a reward video for the remaining seconds or to leave.
 * callback must be a SkipDialogListener whose clickListener.activity is the SupplyVideoActivity
 * playing the video. Both buttons clear that activity's dialog-showing flag before dismissing.
 * Keep watching restarts the activity's videoView; skip reports onClose to the video ad listener,
 * if one is set, and finishes the activity, and neither path issues a reward callback.
 */
package app.reward;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cj.mobile.R;
import cj.mobile.ad.supply.reward.SupplyVideoActivity;
import cj.mobile.ad.supply.reward.SkipDialogListener;

import ad.mediation.SupAdEventListener;

import ads.callback.VideoAdListener;

import app.text.StringHelper;

/**
 * @Description: 激励视频跳转提示
 */
public class SkipRewardDialog extends Dialog {

    public SkipConfirmListener callback;
    /**
     * The number of seconds placed between the prompt's two fixed strings; for example, 7 puts "7"
     * in the middle of the sentence.
     */
    public int seconds;
    public TextView descText;

    public SkipRewardDialog(@NonNull Context context, SkipConfirmListener callback, int seconds) {
        super(context, R.style.CJStyle_Dialog);
        this.callback = callback;
        this.seconds = seconds;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cj_reward_skip_dialog);
        // The dialog cannot be cancelled, so one of the two buttons must be used, and each of them
        // resets the activity's dialog flag.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        descText = findViewById(R.id.tv_desc);
        descText.setText(StringHelper.newBuilder("再看").append(seconds).append("秒，就能获得奖励啦~").toString());
        findViewById(R.id.tv_look).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SkipDialogListener listener = (SkipDialogListener) callback;
                listener.clickListener.activity.videoView.start();
                SupplyVideoActivity.setDialogShowing(listener.clickListener.activity, false);
                dismiss();
            }
        });
        findViewById(R.id.tv_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SkipDialogListener listener = (SkipDialogListener) callback;
                // The activity's adHolder is cast to SupAdEventListener to reach its listener,
                // which may be null; onClose is then skipped.
                VideoAdListener adListener = ((SupAdEventListener) listener.clickListener.activity.adHolder).listener;
                if (adListener != null) {
                    adListener.onClose();
                }
                // Cleared before finish and dismiss, in the same order as the keep-watching path.
                SupplyVideoActivity.setDialogShowing(listener.clickListener.activity, false);
                listener.clickListener.activity.finish();
                dismiss();
            }
        });
    }
}
