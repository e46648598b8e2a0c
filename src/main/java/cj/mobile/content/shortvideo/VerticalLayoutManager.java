/*
 * Lays out a vertical list one screen per item by pairing LinearLayoutManager with a
 * PagerSnapHelper, and reports each page that settles. scrollVerticallyBy records the last scroll
 * delta. When scrolling goes idle, the snapped view is passed to the PageListener together with
 * the direction that delta gives.
 */
package cj.mobile.content.shortvideo;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.PageListener;

/**
 * Full-screen pages of a vertical feed: the list snaps to one item, and the listener hears each
 * page that settles, with the direction it came from.
 */
public class VerticalLayoutManager extends LinearLayoutManager {

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private PageListener listener;
    private int lastDy;

    public VerticalLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setListener(PageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // attachToRecyclerView throws when a different fling listener is already set, so the
        // snapper is attached only when none is set.
        if (view.getOnFlingListener() == null) {
            snapHelper.attachToRecyclerView(view);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only the latest delta is kept. A positive dy moves toward later items.
        lastDy = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE && listener != null) {
            View view = snapHelper.findSnapView(this);
            if (view != null) {
                // A zero dy counts as forward, so a settle with no scroll reports isNext as true.
                listener.onScrolled(lastDy >= 0, view);
            }
        }
    }
}
