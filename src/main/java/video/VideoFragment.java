/*
 * Fragment for a full-screen vertical video feed. loadVideos fetches one page at a time, with
 * fetching blocking overlapping requests, and warms the proxy cache for the first three URLs. It
 * then hands the page to uiHandler, which appends it on the main thread to the list the adapter
 * shares. ItemChangeListener, called by the adapter, moves to the next item on a manual change and
 * fetches the next page when the current item is within five of the end. It also asks loadAd to
 * insert an ad three items ahead and forwards each change to playbackListener.
 */
package video;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.AdCardListener;
import app.feed.PageItem;
import app.feed.PreloadScrollListener;
import app.feed.VideoItemListener;

import app.cache.ProxyCache;
import app.cache.ProxyCacheFactory;

import ad.core.AdReporter;
import ad.core.HttpCallback;

import ad.VideoFlow;

import ads.callback.ItemStateListener;

import app.text.StringHelper;

import cj.mobile.R;
import cj.mobile.content.shortvideo.VerticalLayoutManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoFragment extends Fragment {
    public RecyclerView recyclerView;
    public VideoAdapter adapter;
    public List<PageItem> videos = new ArrayList<>();
    public ProxyCache proxyCache;
    /**
     * The page number sent in the URL starts at 1 and goes up only in onItemChanged, just before
     * loadVideos.
     */
    public int page = 1;
    /**
     * fetching is true from the request until either callback runs, and both callbacks clear it
     * before doing anything else.
     */
    public boolean fetching;
    /**
     * loadAd sets adLoading, and while it is true further ad requests are dropped; setAdLoading is
     * the static way to change it.
     */
    public boolean adLoading;

    public static boolean setAdLoading(VideoFragment fragment, boolean value) { fragment.adLoading = value; return value; }
    public String errorMessage;
    public int currentIndex;
    /**
     * With its default of 0, every change with currentIndex at 0 or more tries loadAd.
     */
    public int adStartIndex;
    public int insertStart;
    // 全局播放控制监听
    public ItemStateListener playbackListener;
    public String adSlotId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.cj_fragment_short_video, null);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        // 配置纵向布局管理器
        VerticalLayoutManager verticalLayoutManager = new VerticalLayoutManager(getContext(), 1, false);
        recyclerView.setLayoutManager(verticalLayoutManager);
        proxyCache = ProxyCacheFactory.getInstance(getContext().getApplicationContext());
        // Field initializers run before onCreateView, so itemListener is already set here.
        adapter = new VideoAdapter(videos, proxyCache, itemListener);
        recyclerView.setAdapter(adapter);

        verticalLayoutManager.setListener(new PreloadScrollListener(this));
        // 加载视频数据
        loadVideos();
        return rootView;
    }

    public final void loadVideos() {
        // A call made while a request is pending returns at once without changing page.
        if (fetching) return;

        fetching = true;
        // For example, page 2 builds "…/data/video?page=2".
        String url = StringHelper.newBuilder("https://api.service.example/data/video?page=").append(page).toString();
        AdReporter.get(
                url,
                new HttpCallback() {
                    @Override
                    public void onFailure(IOException e) {
                        fetching = false;
                        // errorMessage is read later on the main thread by message 2.
                        errorMessage = StringHelper.newBuilder("网络加载失败：").append(e.getMessage()).toString();
                        uiHandler.sendEmptyMessage(2);
                    }
                    @Override
                    public void onSuccess(String response) {
                        fetching = false;
                        try {
                            JSONObject responseObj = new JSONObject(response);
                            int code = responseObj.optInt("code");
                            if (code == 200) {
                                // The list is the adapter's: message 1 appends the page on the
                                // main thread.
                                List<PageItem> fetched = new ArrayList<>();
                                JSONArray jsonArray = responseObj.optJSONArray("data");
                                for (int i = 0;i < jsonArray.length();i ++) {
                                    String videoUrl = jsonArray.optJSONObject(i).optString("link");
                                    String pageId = jsonArray.optJSONObject(i).optString("id");
                                    PageItem videoItem = new PageItem(videoUrl,pageId);

                                    if (i < 3) {
                                        // The returned URL is discarded; the call is made only for
                                        // its caching side effect.
                                        proxyCache.getProxyUrl(videoUrl);
                                    }
                                    fetched.add(videoItem);
                                }

                                uiHandler.obtainMessage(1, fetched).sendToTarget();
                            }else {
                                // Any code other than 200 shows the server's "message" text as a
                                // toast.
                                errorMessage = responseObj.optString("message");
                                uiHandler.sendEmptyMessage(2);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
        );

    }

    /**
     * Message codes: 1 appends a page and reports its range and 2 shows errorMessage as a toast.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Start of the range reported, taken before the page is appended.
                    insertStart = videos.size();
                    videos.addAll((List<PageItem>) msg.obj);
                    // For example, 12 items plus a page of 10 reports an insertion at 12 with a
                    // count of 10.
                    adapter.notifyItemRangeInserted(insertStart, videos.size() - insertStart);
                    break;
                case 2:
                    // By the time the message arrives the fragment may be detached, and getContext
                    // is then null.
                    if (getContext() != null) {
                        Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    public VideoItemListener itemListener = new ItemChangeListener();

    public class ItemChangeListener implements VideoItemListener {
        @Override
        public void onItemChanged(int index, boolean auto) {
            // When auto is true, the feed is not scrolled and currentIndex stays as it was.
            if (!auto) {
                if (videos.size() > index + 1) {
                    recyclerView.scrollToPosition(index + 1);
                    currentIndex = index + 1;
                    // For example, index 7 in 10 items scrolls to 8. Since 8 is greater than 10 −
                    // 5 = 5, page goes up and the next page loads.
                    if (currentIndex > videos.size() - 5 && !fetching) {
                        page ++;
                        loadVideos();
                    }
                }
            }
            //当前位置不小于广告起始位置时，加载广告
            if (adStartIndex <= currentIndex) {
                // For example, a currentIndex of 8 asks for an ad at position 11.
                loadAd(VideoFragment.this, currentIndex + 3);
            }

            if (playbackListener != null) {
                // This runs on every change, whether auto or manual.
                playbackListener.onItemToggled(index, auto);
            }
        }

        /**
         * InfoListener uses this to reach playbackListener.
         */
        public VideoFragment getFragment() {
            return VideoFragment.this;
        }
    }

    public static void loadAd(VideoFragment frag, int insertIndex) {
        // With 10 items, index 10 is accepted, meaning an insertion at the end, while index 11
        // returns at once.
        if (insertIndex > frag.videos.size() || frag.adLoading) return;
        frag.adLoading = true;
        // The RecyclerView's current width and height are passed as the ad size. AdCardListener
        // gets the fragment and the target index.
        new VideoFlow().load(frag.getActivity(), frag.adSlotId, frag.recyclerView.getWidth(), frag.recyclerView.getHeight(), new AdCardListener(frag, insertIndex));
    }
}
