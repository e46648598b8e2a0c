/*
 * Attaches ItemTouchDelegate to a RecyclerView and collects the clickable views of a view tree.
 * The setOnItemClickListener overloads fill in defaults one step at a time: first no checker, then
 * offsetLocation true. They end in a single method that registers a new delegate.
 */
package com.synenor.recycleviewadapter.listener;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Set;

/**
 * The util of RecyclerView Item Click
 * <p>
 * 使用RecyclerViewItemClickUtil提供的方法或者自定注册RecyclerView.OnItemTouchListener到recyclerView
 * <p>
 * Item click需要使用到{@link IViewHolderClickable#findViewByClickEvent(MotionEvent)},
 * 请保证这个函数实现正确...
 */
public final class RecyclerViewItemClickUtil {

    /**
     * 寻找可以点击的view
     *
     * @param clickList 收集可以点击的view
     * @param checkView 要遍历的view(包括它的所有子view)
     */
    public static void findClickableView(@NonNull Set<View> clickList,
                                         @Nullable View checkView) {


        // A null view adds nothing.
        if (checkView == null) {
            return;
        }
        // Children are visited depth-first before the parent is tested, so a clickable group is
        // added after its clickable descendants, and the Set drops repeats.
        if (checkView instanceof ViewGroup) {
            ViewGroup vParent = (ViewGroup) checkView;
            int length = vParent.getChildCount();
            for (int i = 0; i < length; i++) {
                View child = vParent.getChildAt(i);
                findClickableView(clickList, child);
            }

        }
        // A view that is not clickable is left out, but its descendants have already been searched
        // by the loop above.
        if (checkView.isClickable()) {
            clickList.add(checkView);
        }
    }

    /**
     * 设置RecyclerView的OnItemClickListener
     *
     * @param recyclerView 一般使用 findViewById 找到recyclerView
     * @param listener     OnItemClickListener
     * @param <VH>         ViewHolder
     */
    public static <VH extends RecyclerView.ViewHolder> void setOnItemClickListener(
            @Nullable final RecyclerView recyclerView,
            @Nullable OnItemClickListener<VH> listener) {
        // Passes a null checker, so holders must do their own hit testing.
        setOnItemClickListener(recyclerView, listener, null);
    }


    /**
     * @param recyclerView
     * @param listener
     * @param clickableChecker 如果重新了{@link IRecyclerHolderClickableChecker#findViewByClickEvent(RecyclerView.ViewHolder, MotionEvent)}则不用{@link IViewHolderClickable#findViewByClickEvent(MotionEvent)}方法
     * @param <VH>
     */
    public static <VH extends RecyclerView.ViewHolder> void setOnItemClickListener(
            @Nullable final RecyclerView recyclerView,
            @Nullable OnItemClickListener<VH> listener,
            @Nullable IRecyclerHolderClickableChecker clickableChecker) {
        // Defaults offsetLocation to true.
        setOnItemClickListener(recyclerView, listener, clickableChecker, true);
    }

    /**
     * 设置RecyclerView的OnItemClickListener
     *
     * @param recyclerView 一般使用 findViewById 找到recyclerView
     * @param listener     OnItemClickListener
     * @param <VH>         ViewHolder
     */
    public static <VH extends RecyclerView.ViewHolder> void setOnItemClickListener(
            @Nullable final RecyclerView recyclerView,
            @Nullable OnItemClickListener<VH> listener,
            @Nullable IRecyclerHolderClickableChecker clickableChecker,
            boolean offsetLocation) {

        // A null view or a null listener makes the call do nothing.
        if (recyclerView == null || listener == null) {
            return;
        }
        // Each call adds a new delegate, and no earlier one is removed.
        recyclerView.addOnItemTouchListener(new ItemTouchDelegate<>(listener, recyclerView, offsetLocation, clickableChecker));
    }
}
