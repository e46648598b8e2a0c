/*
 * Fragment that shows a paged news list and loads a native express ad once items arrive. setup
 * must run before the view is created, because initViews reads activity and newsType and the
 * callbacks use listener. loadPage requests a batch over HTTP, and its callback parses the JSON
 * into NewsItems and posts them to uiHandler. On the main thread, uiHandler appends them to
 * newsItems, which the adapter shares, and then posts message 4 to load the ad. The batch number
 * in the response is persisted per newsType and restored on the next initViews.
 */
package news;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cj.mobile.R;

import ad.NativeExpressAdLoader;

import app.ad.AdUtils;
import app.loading.LoadingDialog;
import ad.core.AdReporter;
import ad.core.HttpCallback;
import app.news.view.NewsItem;
import app.news.view.NewsItemActionListener;
import app.news.view.NewsListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragment extends Fragment {
    public RecyclerView newsList;
    public ImageView refreshButton;
    public NewsAdapter adapter;
    public LoadingDialog loadingDialog;
    public Activity activity;
    public NewsListener listener;
    /**
     * This is the page value sent on the next scroll-triggered load. initViews restores it from
     * AdUtils.getIndex, and each successful response replaces it with "newBatch", where optInt
     * gives 0 if that key is missing.
     */
    public int nextBatch = 0;
    public List<NewsItem> newsItems = new ArrayList<>();
    public String newsType;
    public String placementId;
    // 记录首次回调的位置，0表示尚未记录
    public int selectedIndex;
    public NativeExpressAdLoader loader = new NativeExpressAdLoader();
    /**
     * Only message 3 writes this, just before it appends.
     */
    public int previousCount;
    public int batchSize = 3;

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public NewsFragment setup(Activity activity, String newsType, String placementId, NewsListener listener) {
        this.activity = activity;
        this.newsType = newsType;
        this.placementId = placementId;
        this.listener = listener;
        return this;
    }

    // 加载相应新闻栏目
    public void loadPage(int type) {
        // This needs initViews to have created loadingDialog first.
        loadingDialog.show();
        // type goes in as the page parameter: the refresh button passes 0 and scrolling passes
        // nextBatch.
        String url = "https://api.service.example/data/news?page=" + type + "&type=" + newsType;
        AdReporter.get(url, new HttpCallback() {
            @Override
            public void onFailure(IOException e) {
                // On failure only the dialog closes; newsItems and nextBatch stay as they were.
                uiHandler.sendEmptyMessage(1);
            }

            @Override
            public void onSuccess(String response) {
                // The dialog is dismissed before parsing, so a malformed response that throws
                // JSONException below still closes it.
                uiHandler.sendEmptyMessage(1);
                try {
                    JSONObject responseObj = new JSONObject(response);
                    JSONArray data = responseObj.optJSONArray("data");
                    parseNews(data);
                    nextBatch = responseObj.optInt("newBatch");
                    // The batch is saved under newsType, so a later initViews for the same type
                    // resumes from this value.
                    AdUtils.putIndex(activity, newsType, nextBatch);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 加载视图
    public void initViews(View rootView) {
        // 初始化视图
        newsList = rootView.findViewById(R.id.rv_news);
        refreshButton = rootView.findViewById(R.id.iv_refresh);
        // Must come before the loadPage call at the end of this method, which uses the restored
        // value.
        nextBatch = AdUtils.getIndex(activity, newsType);

        loadingDialog = new LoadingDialog(activity);
        // 初始化RecyclerView
        newsList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new NewsAdapter(activity, newsItems, new NewsListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onPageChanged(int index) {
                // 只记录首次回调的位置
                if (selectedIndex == 0){
                    selectedIndex = index;
                }
            }

            @Override
            public void onNewsSelected(NewsItem newsItem) {
                listener.onNewsSelected(newsItem);
            }
        });
        newsList.setAdapter(adapter);
        newsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalCount = recyclerView.getAdapter().getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int visibleCount = recyclerView.getChildCount();
                // For example, with 10 items, a last visible position of 9 and the list idle, the
                // next batch loads. Any other state change does nothing here.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem == totalCount - 1&& visibleCount > 0) {
                    loadPage(nextBatch);
                }
                // The outer listener hears about every scroll state change, not just those that
                // trigger a load.
                listener.onRefresh();
            }
        });

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing and redrawing first shows an empty list while page 0 loads, and the
                // next batch is appended at position 0.
                newsItems.clear();
                uiHandler.sendEmptyMessage(2);
                loadPage(0);
            }
        });

        // 加载新闻数据
        loadPage(nextBatch);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.cj_fragment_news, null);
        initViews(rootView);
        return rootView;
    }

    // 解析新闻数据
    public final void parseNews(JSONArray jsonArray) {
        // A null or empty array sends no message 3, so no items are added and no ad load follows.
        if (jsonArray != null && jsonArray.length() != 0) {
            List<NewsItem> newItems = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.optJSONObject(i);
                NewsItem item = new NewsItem();
                // Each JSON key maps onto the item field set on that line, whatever its name, such
                // as "title" into source and "uniquekey" into title.
                item.content = json.optString("author_name");
                item.time = json.optString("date");
                item.title = json.optString("uniquekey");
                //把非空的image0,image1,image2添加到item.images中
                List<String> images = new ArrayList<>();
                String image0 = json.optString("thumbnail_pic_s");
                String image1 = json.optString("thumbnail_pic_s02");
                String image2 = json.optString("thumbnail_pic_s03");
                // optString returns "" for a missing key, which this check drops. images keeps the
                // order s, s02, s03 and holds 0 to 3 entries.
                if (isNotEmpty(image0)) {
                    images.add(image0);
                }
                if (isNotEmpty(image1)) {
                    images.add(image1);
                }
                if (isNotEmpty(image2)) {
                    images.add(image2);
                }
                item.images = images;
                item.source = json.optString("title");
                item.cover = json.optString("url");
                item.link = json.optString("html_data");

                newItems.add(item);
            }

            // Message 3 appends them on the main thread, where the adapter reads the list.
            uiHandler.obtainMessage(3, newItems).sendToTarget();
        }
    }

    //判断空字符串
    public final boolean isNotEmpty(String str) {
        return str != null && !str.equals("");
    }

    /**
     * Message codes: 1 dismisses the dialog, 2 redraws the whole list, 3 appends the parsed items
     * in msg.obj, redraws that range and then posts 4, and 4 loads the detail ad.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    loadingDialog.dismiss();
                    break;
                case 2:
                    adapter.notifyDataSetChanged();
                    break;
                case 3:
                    // This is the size before appending, the start of the changed range. For
                    // example, 10 existing items plus 5 new ones gives start 10 and count 5. New
                    // items always go after the existing ones, and nothing is replaced.
                    previousCount = newsItems.size();
                    newsItems.addAll((List<NewsItem>) msg.obj);
                    adapter.notifyItemRangeChanged(previousCount, newsItems.size() - previousCount);
                    uiHandler.sendEmptyMessage(4);
                    break;
                case 4:
                    // Runs after every append, so each page that arrives can try an ad load.
                    loadDetail(NewsFragment.this);
                    break;
            }

        }
    };

    public static void loadDetail(NewsFragment fragment) {
        // A selectedIndex of 0 means no page index has been reported yet, so the ad is skipped.
        // Otherwise the first index reported is passed to the loader.
        if (fragment.selectedIndex != 0) {
            fragment.loader.load(fragment.activity, fragment.selectedIndex, 0, fragment.placementId, new NewsItemActionListener(fragment));
        }
    }

}
