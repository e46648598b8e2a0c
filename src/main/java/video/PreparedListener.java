package video;

import android.media.MediaPlayer;

/**
 * Adds the info listener once the player is prepared and passes along the bound position.
 */
public class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final VideoAdapter adapter;
    public final int position;

    public PreparedListener(VideoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // 准备完成后监听播放信息
        mediaPlayer.setOnInfoListener(new InfoListener(this));
    }
}
