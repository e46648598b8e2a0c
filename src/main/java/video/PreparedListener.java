package video;

import android.media.MediaPlayer;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds the info listener once the player is prepared and passes along the bound holder, whose
 * position follows removals above it.
 */
public class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final VideoAdapter adapter;
    public final RecyclerView.ViewHolder holder;

    public PreparedListener(VideoAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // 准备完成后监听播放信息
        mediaPlayer.setOnInfoListener(new InfoListener(this));
    }
}
