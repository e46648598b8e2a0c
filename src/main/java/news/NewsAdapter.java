/*
 * Adapter over a list shared with the caller, mixing article rows with rows that host a ready-made
 * view. The view type follows each item's hasView flag. A view-holding row is a bare FrameLayout
 * into which the item's own view is moved on bind. An article row inflates a layout, fills its
 * text and first image, and sends clicks to the listener. The list is read live, so the caller
 * must notify the adapter after changing it.
 */
package news;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ad.core.AdUtil;

import app.news.view.NewsItem;
import app.news.view.NewsListener;

import cj.mobile.R;

import java.util.List;

/**
 * The news list: article rows, and the express ads NewsFragment inserts between them as rows that
 * hold the ad's view.
 */
public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row kinds returned by getItemViewType and checked in onCreateViewHolder.
     */
    private static final int TYPE_NEWS = 0;
    private static final int TYPE_AD = 1;

    public final Activity activity;
    public final List<NewsItem> items;
    public final NewsListener listener;

    public NewsAdapter(Activity activity, List<NewsItem> items, NewsListener listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).hasView ? TYPE_AD : TYPE_NEWS;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            // Full width, with the height taken from the hosted view; the anonymous holder adds
            // nothing beyond ViewHolder.
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(frame) {
            };
        }
        return new NewsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cj_item_news, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final NewsItem item = items.get(position);
        // Called on every bind, including rebinds after scrolling back, so the listener hears each
        // position as its row comes into view.
        listener.onPageChanged(position);
        if (item.hasView) {
            FrameLayout frame = (FrameLayout) holder.itemView;
            // A recycled frame may still hold the view of an earlier item.
            frame.removeAllViews();
            // An ad view can sit in one row only.
            if (item.view.getParent() != null) {
                ((ViewGroup) item.view.getParent()).removeView(item.view);
            }
            frame.addView(item.view);
            return;
        }
        NewsHolder news = (NewsHolder) holder;
        // NewsFragment keeps the headline ("title") in source and the article key ("uniquekey") in title.
        news.title.setText(item.source);
        news.source.setText(item.content);
        news.time.setText(item.time);
        // Cleared first, so a recycled row never keeps the previous article's picture while
        // loading, or when this item has no images.
        news.cover.setImageDrawable(null);
        if (item.images != null && !item.images.isEmpty()) {
            AdUtil.loadImage(activity, news.cover, item.images.get(0));
        }
        // The click listener captures this bind's item, and is replaced at every rebind of the
        // recycled row.
        news.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onNewsSelected(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the row's views once per inflated layout, so binds do no lookups.
     */
    static class NewsHolder extends RecyclerView.ViewHolder {
        final TextView title, source, time;
        final ImageView cover;

        NewsHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_title);
            source = view.findViewById(R.id.tv_desc);
            time = view.findViewById(R.id.tv_time);
            cover = view.findViewById(R.id.iv_one);
        }
    }
}
