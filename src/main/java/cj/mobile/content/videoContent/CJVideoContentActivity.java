/*
 * Hosts a content fragment under a countdown that gates a reward video. tickTask runs once a
 * second while the activity is resumed, lowering waitMs and enabling rewardButton at zero. onPause
 * stops it, so time spent in the background does not count. Tapping the button shows the preloaded
 * video from the manager returned by getInstance, or sets showOnLoad and loads one, and
 * ContentRewardListener receives its events. The fragment comes from KsAdHolder.loadContentPage2
 * and replaces fl_content when it is shown.
 */
package cj.mobile.content.videoContent;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ad.RewardAdManager;

import ad.mediation.KsAdHolder;

import ads.callback.FragmentListener;

import app.content.ContentRewardListener;
import app.loading.LoadingDialog;

import cj.mobile.R;

/**
 * 视频内容页：快手内容页之上有一个倒计时，看满 waitSeconds 秒后可以看激励视频领取奖励，领取后重新计时。
 * extra："contentId" 内容页 id（数字），"rewardId" 激励视频广告位，"waitSeconds" 每次领取前的等待秒数（默认 30）。
 */
public class CJVideoContentActivity extends FragmentActivity {
    public FragmentActivity context;
    public RewardAdManager rewardAd = RewardAdManager.getInstance();
    public LoadingDialog loadingDialog;
    public TextView rewardButton;
    public TextView timerText;
    public String rewardId;
    public int rewardCount;
    public int waitSeconds;
    /**
     * Remaining wait in milliseconds. It starts at waitSeconds * 1000 and drops by 1000 on each
     * tick.
     */
    public int waitMs;
    /**
     * 激励视频还没加载好时点了领取，加载完成后由 ContentRewardListener 展示。
     */
    public boolean showOnLoad;
    public Handler handler = new Handler(Looper.getMainLooper());

    public static void setShowOnLoad(CJVideoContentActivity activity, boolean showOnLoad) {
        activity.showOnLoad = showOnLoad;
    }

    /**
     * 页面在前台时每秒走一次，倒计时到 0 后领取按钮可点。
     */
    public Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            // Once waitMs reaches zero it stays there, and the tick keeps running and keeps the
            // button enabled.
            if (waitMs > 0) {
                waitMs -= 1000;
                // Shown in whole seconds: from 30000, the first tick shows 29.
                timerText.setText(waitMs / 1000 + "");
            }
            rewardButton.setEnabled(waitMs <= 0);
            // The task reposts itself, and the removeCallbacks call in onPause is what ends the
            // chain.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cj_activity_video_content);
        context = this;
        rewardId = getIntent().getStringExtra("rewardId");
        // A missing extra gives 30, so waitMs starts at 30000.
        waitSeconds = getIntent().getIntExtra("waitSeconds", 30);
        waitMs = waitSeconds * 1000;
        loadingDialog = new LoadingDialog(this);
        timerText = findViewById(R.id.tv_time);
        rewardButton = findViewById(R.id.tv_btn);
        timerText.setText(waitSeconds + "");
        // Disabled until the countdown ends, and tickTask is the only code that enables it.
        rewardButton.setEnabled(false);
        rewardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.show();
                rewardAd.setListener(new ContentRewardListener(CJVideoContentActivity.this, loadingDialog));
                if (rewardAd.hasLoadedAd()) {
                    rewardAd.show(context);
                } else {
                    showOnLoad = true;
                    // With no loaded ad, the tap is remembered in showOnLoad. A load is started
                    // only when isReady returns false.
                    if (!rewardAd.isReady()) {
                        rewardAd.setContext(context);
                        rewardAd.load(rewardId);
                    }
                }
            }
        });

        new KsAdHolder().loadContentPage2(this, getIntent().getStringExtra("contentId"), new FragmentListener() {
            @Override
            public void onFragmentShown(Fragment fragment) {
                // The fragment arrives in a callback, possibly after the state is saved, so
                // commitAllowingStateLoss avoids an exception at that point.
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commitAllowingStateLoss();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // An error only shows the message as a toast, and fl_content stays as it was.
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
        // 激励视频先预加载
        rewardAd.setContext(this).setListener(new ContentRewardListener(this, loadingDialog)).load(rewardId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume starts the chain again from wherever waitMs stopped, with the first tick one
        // second later.
        handler.postDelayed(tickTask, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(tickTask);
    }
}
