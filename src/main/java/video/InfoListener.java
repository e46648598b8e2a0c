/*
 * Info listener added once a video row's player is prepared. On each info event it logs the row's
 * current URL under "videoPath" and reports the position to the fragment's playbackListener. It
 * reaches the fragment through the adapter's itemListener, which must be a
 * VideoFragment.ItemChangeListener for the cast to succeed.
 */
package video;

import android.media.MediaPlayer;

import androidx.recyclerview.widget.RecyclerView;

import ads.callback.ItemStateListener;

import app.text.StringHelper;

public class InfoListener implements MediaPlayer.OnInfoListener {
    public final PreparedListener preparedListener;

    public InfoListener(PreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
        // The position is read when the event fires, not when the row was bound, so it is
        // NO_POSITION once the row is removed or detached, and the event is then ignored.
        int position = preparedListener.holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        StringHelper.appendAndSave2(
                StringHelper.newBuilder("当前地址:"),
                preparedListener.adapter.videos.get(position).videoUrl,
                "videoPath"
        );
        ItemStateListener playbackListener = ((VideoFragment.ItemChangeListener) preparedListener.adapter.itemListener).getFragment().playbackListener;
        if (playbackListener != null) {
            playbackListener.onItemMoved(position, false);
        }
        return false;
    }
}
