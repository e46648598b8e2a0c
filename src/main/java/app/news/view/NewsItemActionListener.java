/*
 * Keeps a NewsFragment's newsItems and adapter in step with views that arrive or go away. It reads
 * and writes the fragment's list, adapter, previousCount and batchSize directly. When enough items
 * lie past an inserted view, it calls NewsFragment.loadDetail.
 */
package app.news.view;

import android.view.View;

import ads.callback.ViewActionListener;
import news.NewsFragment;

public class NewsItemActionListener implements ViewActionListener {
    private final NewsFragment host;

    public NewsItemActionListener(NewsFragment host) {
        this.host = host;
    }

    @Override
    public void onViewShown(View view) {
    }

    @Override
    public void onItemRemove(View view) {
        for (int i = 0; i < host.newsItems.size(); i++) {
            if (host.newsItems.get(i).view == view) {
                host.newsItems.remove(i);
                host.adapter.notifyItemRemoved(i);
            }
        }
    }

    @Override
    public void onItemAdd(View view) {
        // The target index is previousCount + batchSize; a shorter list gets the view appended,
        // e.g. previousCount 0, batchSize 5, size 3 appends at index 3.
        if ((host.previousCount + host.batchSize) > host.newsItems.size()) {
            host.newsItems.add(new NewsItem(view));
            host.adapter.notifyItemInserted(host.newsItems.size() - 1);
        } else {
            int startIndex = host.previousCount + host.batchSize;
            host.newsItems.add(startIndex, new NewsItem(view));
            host.adapter.notifyItemInserted(startIndex);
            // Items after the insert shift down by one, so their range is flagged as changed.
            host.adapter.notifyItemRangeChanged(startIndex + 1, host.newsItems.size() - startIndex - 1);
            // previousCount moves past the inserted view and loadDetail runs only when more than
            // batchSize items follow it, e.g. startIndex 5, batchSize 5, size 12: 11 < 12, so
            // previousCount becomes 6.
            if (startIndex + host.batchSize + 1 < host.newsItems.size()) {
                host.previousCount = startIndex + 1;
                NewsFragment.loadDetail(host);
            }
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onError(String code, String msg) {
    }
}
