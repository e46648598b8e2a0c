package com.synenor.recycleviewadapter.holder;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 能够检测指定事件是否在可以点击的View中
 *
 */

public interface IViewHolderClickable {

    /**
     * Call this in its {@link RecyclerView.OnItemTouchListener#onInterceptTouchEvent(RecyclerView, MotionEvent)}
     *
     * @param event 事件
     * @return 找到view，否则为null
     */
    @Nullable
    View findViewByClickEvent(@NonNull MotionEvent event);

    /**
     * 将此监听函数放出 {@link RecyclerView.OnItemTouchListener#onTouchEvent(RecyclerView, MotionEvent)}
     *
     * @param event 事件
     * @return 找到view，否则为null
     */
    @Nullable
    View findViewByLongPressEvent(@NonNull MotionEvent event);
}
