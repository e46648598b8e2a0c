/*
 * Static helpers for RecyclerView: one turns off the animation used when items are updated through
 * notify calls, the other decides whether a scroll has reached the point where another page should
 * be loaded.
 */
package com.telrono.caipudaquan.ui.compat.recyclerview;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.vlayout.VirtualLayoutManager;

/**
 * RecyclerView兼容类
 */
public final class RecyclerViewCompat {
    
    /**
     * 清除使用notify方式更新item的动画
     */
    public static void clearRecyclerViewSimpleItemChangeAnimator(RecyclerView recyclerView) {
        // A null view is ignored without error.
        if (recyclerView == null) {
            return;
        }
        // With VirtualLayoutManager every item animation is removed; otherwise only change
        // animations are turned off and insert, remove and move animations stay.
        if (recyclerView.getLayoutManager() instanceof VirtualLayoutManager) {
            recyclerView.setItemAnimator(null);
        } else {
            RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
            if (animator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
            }
        }
    }

    /**
     * 是否可以加载更多：滚动已停止 && 不可以再往下移动
     */
    public static boolean canLoadMore(RecyclerView mRecyclerView, int scrollState) {
        // True only when scrolling has stopped and the list cannot move further down.
        return scrollState == RecyclerView.SCROLL_STATE_IDLE//滚动已停止
                && !mRecyclerView.canScrollVertically(1)//不可以再往下移动
                && scrollState == 0;
    }

}
