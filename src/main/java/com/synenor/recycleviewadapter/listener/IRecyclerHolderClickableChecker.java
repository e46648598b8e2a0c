package com.synenor.recycleviewadapter.listener;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 可以点击的检测
 *
 */

public interface IRecyclerHolderClickableChecker {
    /**
     * Call this in its {@link RecyclerView.OnItemTouchListener#onInterceptTouchEvent(RecyclerView, MotionEvent)}
     *
     * @param holder holder
     * @param event  事件
     * @return 找到view，否则为null
     */
    @Nullable
    View findViewByClickEvent(@Nullable RecyclerView.ViewHolder holder, @NonNull MotionEvent event);

    /**
     * 将此监听函数放出 {@link RecyclerView.OnItemTouchListener#onTouchEvent(RecyclerView, MotionEvent)}
     *
     * @param holder holder
     * @param event  事件
     * @return 找到view，否则为null
     */
    @Nullable
    View findViewByLongPressEvent(@Nullable RecyclerView.ViewHolder holder, @NonNull MotionEvent event);
}
