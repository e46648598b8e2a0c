/*
 * Plays a supply video ad full screen and reports its show, click and exposure. onCreate reads the
 * ad from the intent and looks up its event holder in AdCache by request id, finishing at once if
 * there is none. Otherwise it wires the click, close and mute controls, plays the video through
 * the proxy cache and starts progressTask. progressTask reposts itself every 50 ms, deriving the
 * 15-second exposure countdown, the skip threshold and the remaining seconds from the play
 * position. onPause and onResume save and restore the position and stop or restart that loop.
 */
package cj.mobile.ad.supply.reward;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import ads.callback.VideoAdListener;

import app.cache.ProxyCache;
import app.cache.ProxyCacheFactory;
import app.reward.AdEntry;

import cj.mobile.R;

import ad.core.AdCache;
import ad.core.AdInfo;
import ad.core.AdUtil;

import ad.mediation.DelayedReportTask;
import ad.mediation.SupAdEventListener;
import ad.mediation.UnionAdLoader;

import ad.core.AdReporter;

import java.util.HashMap;
import java.util.Map;

public class SupplyVideoActivity extends Activity {
    public TextView timeText;
    public TextView actionButton;
    public ImageView voiceButton;
    public ImageView closeButton;
    public VideoView videoView;
    public MediaPlayer mediaPlayer;
    public Activity context;


    public ProxyCache proxyCache;
    /**
     * Milliseconds left to the 15-second mark, recomputed by progressTask as 15000 minus the play
     * position; at zero or below the close button shows.
     */
    public int countdownMs = 15000;
    /**
     * onPrepared first sets this to the duration in milliseconds; progressTask then rewrites it as
     * whole seconds left plus one.
     */
    public int remainSeconds = 0;
    /**
     * Milliseconds until skipping is offered, taken from adBean.timestamp seconds; once negative,
     * the time text offers a skip.
     */
    public int skipRemainMs = 0;
    public boolean voiceOn = true;
    /**
     * Play position saved by onPause and sought to by onResume; both do this only once a player
     * exists.
     */
    public int savedPosition = -1;

    public AdInfo adBean;
    public String requestId;
    /**
     * Set when the countdown first reaches zero, so progressTask calls reportExposure only once.
     */
    public boolean ended;
    public AdEntry adHolder;
    public String posId;

    public void mute() {
        voiceOn = false;
        voiceButton.setImageResource(R.mipmap.cj_mute);
        mediaPlayer.setVolume(0, 0);
    }

    public void unmute() {
        voiceOn = true;
        voiceButton.setImageResource(R.mipmap.cj_voiced);
        mediaPlayer.setVolume(1, 1);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cj_sup_video_activity);
        context = this;
        // The intent must carry a serializable AdInfo under "bean", because its timestamp is read
        // immediately.
        adBean = (AdInfo) getIntent().getSerializableExtra("bean");
        skipRemainMs = adBean.timestamp * 1000;
        requestId = getIntent().getStringExtra("requestId");
        posId = getIntent().getStringExtra("cjPosId");
        // The holder comes from the shared AdCache keyed by requestId. Without it the activity
        // finishes before any view is bound, and all later code casts it to SupAdEventListener.
        adHolder = AdCache.cache != null ? AdCache.cache.get(requestId) : null;
        if (adHolder == null) {
            finish();
            return;
        }
        videoView = findViewById(R.id.video);
        closeButton = findViewById(R.id.iv_close);
        voiceButton = findViewById(R.id.iv_voice);
        timeText = findViewById(R.id.tv_time);
        actionButton = findViewById(R.id.tv_btn);
        // The full-screen click area and the action button behave the same way: open the ad link,
        // report a click, then notify the holder.
        findViewById(R.id.v_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdUtil.openLink(context, adBean);
                report("https://api.report-host.example/api/report/click");
                ((SupAdEventListener) adHolder).handleClick();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoAdListener listener = ((SupAdEventListener) adHolder).listener;
                if (listener != null) {
                    listener.onClose();
                }
                finish();
            }
        });
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdUtil.openLink(context, adBean);
                report("https://api.report-host.example/api/report/click");
                ((SupAdEventListener) adHolder).handleClick();
            }
        });
        voiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (voiceOn) {
                    mute();
                } else {
                    unmute();
                }
            }
        });
        proxyCache = ProxyCacheFactory.getInstance(getApplicationContext());
        // Playback uses the URL the shared ProxyCache returns for adBean.url rather than the ad
        // URL itself.
        String proxyUrl = proxyCache.getProxyUrl(adBean.url);
        videoView.setVideoPath(proxyUrl);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Only the first prepare shows the controls, starts playback and fires
                // onVideoStart. Later prepares replace the stored player and keep the mute state.
                if (mediaPlayer == null) {
                    timeText.setVisibility(View.VISIBLE);
                    voiceButton.setVisibility(View.VISIBLE);
                    remainSeconds = mp.getDuration();
                    videoView.requestFocus();
                    videoView.start();
                    timeText.setText((remainSeconds / 1000 + 1) + "");
                    VideoAdListener listener = ((SupAdEventListener) adHolder).listener;
                    if (listener != null) {
                        listener.onVideoStart();
                    }
                }
                mediaPlayer = mp;
                if (!voiceOn) {
                    mp.setVolume(0, 0);
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                voiceButton.setVisibility(View.GONE);
                timeText.setVisibility(View.GONE);
                // Playback end hides the controls and stops progressTask. If it ends while
                // countdownMs is still positive, exposure is reported here, because progressTask
                // never reached zero. The listener's onSkip runs in either case.
                handler.removeCallbacks(progressTask);
                if (countdownMs > 0) {
                    ((SupAdEventListener) adHolder).reportExposure();
                }
                VideoAdListener listener = ((SupAdEventListener) adHolder).listener;
                if (listener != null) {
                    listener.onSkip();
                }
            }
        });
        handler.post(progressTask);

        timeText.setOnClickListener(new SkipClickListener(this));

        SupAdEventListener supListener = (SupAdEventListener) adHolder;
        // The show is reported with the holder's session, placement and city, and onShow fires,
        // before the video has prepared.
        AdReporter.reportShow(supListener.context, supListener.sessionId, "sup", "sup", 0, 0, supListener.loader.placementId, supListener.cityId);
        VideoAdListener showListener = supListener.listener;
        if (showListener != null) {
            showListener.onShow();
        }
        UnionAdLoader loader = supListener.loader;
        // The delayed report runs on its own thread, and only while the loader is not loaded and
        // placementId is non-empty, as in SupAdEventListener.reportExposure.
        if (!loader.isLoaded) {
            String reportData = loader.placementId;
            if (reportData != null && !reportData.equals("")) {
                new Thread(new DelayedReportTask(supListener)).start();
            }
        }
        report("https://api.report-host.example/api/report/show");
    }

    /**
     * Sends requestId, posId and adBean.uid to the given URL via AdReporter, with userID and
     * extend sent as empty strings.
     */
    public final void report(String url) {
        Map<String, Object> params = new HashMap<>();
        params.put("requestId", requestId);
        params.put("advId", posId);
        params.put("userID", "");
        params.put("uid", adBean.uid);
        params.put("extend", "");
        AdReporter.report(SupplyVideoActivity.this, url, params);
    }

    /**
     * Created while the activity is constructed, so it posts progressTask to that thread's looper.
     */
    public Handler handler = new Handler();
    // refreshes the countdown, skip and close controls while the video plays
    public Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // For example, at position 6000 in a 20000 ms video with timestamp 5: countdownMs is
            // 9000 and skipRemainMs is -1000, so the skip text shows, and remainSeconds is 14 + 1
            // = 15.
            countdownMs = 15000 - videoView.getCurrentPosition();
            skipRemainMs = adBean.timestamp * 1000 - videoView.getCurrentPosition();
            remainSeconds = (videoView.getDuration() - videoView.getCurrentPosition()) / 1000 + 1;
            // The action button shows only after 3 seconds of play, and only for types that
            // AdUtil.isValidType accepts.
            if ((videoView.getCurrentPosition() > 3000) && AdUtil.isValidType(adBean.type)) {
                actionButton.setVisibility(View.VISIBLE);
            } else {
                actionButton.setVisibility(View.GONE);
            }
            // Past the 15-second mark the close button appears and the time text shows bare
            // seconds and stops accepting taps.
            if (countdownMs <= 0) {
                if (!ended) {
                    ((SupAdEventListener) adHolder).reportExposure();
                    ended = true;
                }
                closeButton.setVisibility(View.VISIBLE);
                timeText.setText(remainSeconds + "");
                timeText.setEnabled(false);
            } else {
                closeButton.setVisibility(View.GONE);
                if (skipRemainMs < 0) {
                    timeText.setText("跳过广告 " + remainSeconds);
                    timeText.setEnabled(true);
                } else {
                    timeText.setText(remainSeconds + "");
                    timeText.setEnabled(false);
                }
            }
            // The task reposts itself, so it only stops when removeCallbacks is called in
            // onCompletion or onPause.
            handler.postDelayed(this, 50);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        if (mediaPlayer != null) {
            // The player resumes from the saved position, but restarts only if no skip dialog is
            // showing.
            videoView.seekTo(savedPosition);
            if (!dialogShowing) {
                videoView.start();
            }
        }
        // Removing any pending post first keeps a single loop running, and that loop restarts
        // after one second.
        handler.removeCallbacks(progressTask);
        handler.postDelayed(progressTask, 1000);
    }

    public boolean dialogShowing;

    /**
     * Static setter for dialogShowing that returns the value it stored.
     */
    public static boolean setDialogShowing(SupplyVideoActivity activity, boolean value) { activity.dialogShowing = value; return value; }

    @Override
    public void onPause() {
        if (mediaPlayer != null) {
            // The position is saved before pausing so that onResume can seek back to it.
            savedPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
        handler.removeCallbacks(progressTask);
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
