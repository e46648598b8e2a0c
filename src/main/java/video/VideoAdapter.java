/*
 * Adapter for the vertical feed. Each PageItem is either a video, when its view is null, or a
 * prebuilt ad view shown in adContainer. Video rows play through the proxy URL and get listeners
 * that look up the holder's current position when they fire. Completion moves on through
 * itemListener, and a playback error reports the item's id to the delete endpoint and removes that
 * item. The list is the same instance the fragment appends to, so both sides change it on the main
 * thread and send matching notify calls.
 */
package video;

import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.cache.ProxyCache;
import app.feed.PageItem;
import app.feed.VideoItemListener;

import ad.core.AdReporter;
import net.EmptyCallback;

import app.text.StringHelper;

import cj.mobile.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class VideoAdapter extends RecyclerView.Adapter {
    /**
     * This is the caller's list itself, not a copy: removals here shrink VideoFragment.videos too.
     */
    public List<PageItem> videos;
    public ProxyCache proxy;
    public VideoItemListener itemListener;

    public VideoAdapter(List<PageItem> videos, ProxyCache proxy, VideoItemListener itemListener) {
        this.videos = videos;
        this.proxy = proxy;
        this.itemListener = itemListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent);
    }

    @NonNull
    public VideoViewHolder createHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cj_item_video, parent, false);
        VideoViewHolder holder = new VideoViewHolder(view);
        return holder;
    }

    public void onBindViewHolder(@NonNull VideoViewHolder holder, final int position) {
        // 先隐藏所有子视图
        holder.videoView.setVisibility(View.GONE);
        holder.adContainer.setVisibility(View.GONE);
        holder.coverImage.setVisibility(View.GONE);
        holder.playButton.setVisibility(View.GONE);

        if (videos.get(position).view == null) {
            //设置视频
            holder.videoView.setVisibility(View.VISIBLE);
            holder.videoView.setVideoPath(proxy.getProxyUrl(videos.get(position).videoUrl));
            holder.videoView.start();
            // 监听视频准备完成
            holder.videoView.setOnPreparedListener(new PreparedListener(VideoAdapter.this, holder));

            // 监听播放完成
            holder.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // This reads the position at completion time, because earlier removals can
                    // shift it. The false argument takes the manual branch of onItemChanged, which
                    // scrolls to the next item.
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        itemListener.onItemChanged(pos, false);
                    }
                }
            });

            // 监听播放错误
            holder.videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return false;
                    }
                    // Logs the URL with a "加载失败:" prefix under the "videoPath" tag.
                    StringHelper.appendAndSave2(
                            StringHelper.newBuilder("加载失败:"),
                            videos.get(pos).videoUrl,
                            "videoPath"
                    );
                    String pageId = videos.get(pos).pageId;
                    OkHttpClient client = AdReporter.getClient();
                    Map<String, Object> map = new HashMap<>();
                    map.put("vid", pageId);
                    JSONObject json = new JSONObject(map);
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json.toString());
                    // The item's pageId is sent as "vid" in a JSON body. The request is queued and
                    // its response is handled only by EmptyCallback.
                    client.newCall(new Request.Builder().url("https://api.service.example/data/del").post(requestBody).build()).enqueue(new EmptyCallback());

                    // For example, an error at position 4 of 10 leaves 9 items, and the items that
                    // were at 5 to 9 move to 4 to 8. Their listeners pick up the new positions
                    // through getAdapterPosition.
                    videos.remove(pos);
                    notifyItemRemoved(pos);
                    return false;
                }
            });

            holder.videoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the video pauses it and shows the play button, and tapping the
                    // button resumes playback and hides it again.
                    holder.videoView.pause();
                    holder.playButton.setVisibility(View.VISIBLE);
                }
            });

            holder.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.videoView.start();
                    holder.playButton.setVisibility(View.GONE);
                }
            });
        }else {
            holder.adContainer.setVisibility(View.VISIBLE);
            holder.adContainer.removeAllViews();

            // A View can have only one parent, and the ad view may still sit in another holder's
            // container from an earlier bind. It is detached first because addView would throw
            // IllegalStateException otherwise.
            if (videos.get(position).view.getParent() != null) {
                ((ViewGroup)videos.get(position).view.getParent()).removeAllViews();
            }

            holder.adContainer.addView(videos.get(position).view);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as an empty feed.
        return videos == null ? 0 : videos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // There is a single view type, so every holder comes from createHolder and the cast in the
        // generic bind below always holds.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((VideoViewHolder) holder, position);
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage, playButton;
        public VideoView videoView;
        public FrameLayout adContainer;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            videoView = itemView.findViewById(R.id.vv_video);
            adContainer = itemView.findViewById(R.id.fl_ad);
            coverImage = itemView.findViewById(R.id.iv_video);
            playButton = itemView.findViewById(R.id.iv_start);
        }
    }


}
