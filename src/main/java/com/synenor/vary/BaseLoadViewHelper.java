/*
 * Swaps a view in its parent for another view at the same child index, and can later put the
 * original back. Every constructor ends in the four-argument one, which captures the original's
 * LayoutParams and parent and then resolves the child index. replace(int) inflates a layout and
 * hands it to replace(View), which detaches the new view, removes whatever occupies the slot and
 * adds the new view there with the captured params. Once resolved, the index stays fixed, so every
 * replacement and restore() reuses the same slot.
 */
package com.synenor.vary;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 基础的视图替换帮助类
 */
public class BaseLoadViewHelper<T extends View> implements LoadViewHelper<T> {

    /** 原始视图 */
    private T originView;

    /** 父视图 */
    private ViewGroup parentView;

    /** 视图创建加载器 */
    private LayoutInflater inflater;

    /** 布局参数，用于设置视图布局的宽.高 */
    private ViewGroup.LayoutParams params;

    /** 当前布局顺序，用于替换布局时定位索引 */
    private int currentIndex;

    /**
     * @param originView 原始视图，需要被替换的
     */
    public BaseLoadViewHelper(@NonNull T originView) {
        this(originView, LayoutInflater.from(originView.getContext()));
    }


    /**
     * @param originView 原始视图，需要被替换的
     * @param inflater 视图创建加载器
     */
    public BaseLoadViewHelper(@NonNull T originView, @NonNull LayoutInflater inflater) {
        // The parent comes from the origin view; if the origin is not yet attached this is null
        // and assertParentView retries later.
        this(originView, inflater, (ViewGroup) originView.getParent());
    }


    /**
     * @param originView 原始视图，需要被替换的
     * @param parentView 原始视图的父控件
     */
    public BaseLoadViewHelper(@NonNull T originView, @NonNull ViewGroup parentView) {
        this(originView, LayoutInflater.from(originView.getContext()), parentView);
    }

    /**
     * @param originView 原始视图，需要被替换的
     * @param inflater 视图创建加载器
     * @param parentView 原始视图的父控件
     */
    public BaseLoadViewHelper(@NonNull T originView, @NonNull LayoutInflater inflater, @NonNull ViewGroup parentView) {
        this.originView = originView;
        this.inflater = inflater;
        // Captured once, so every replacement takes the original's width and height.
        this.params = originView.getLayoutParams();
        this.parentView = parentView;
        // -1 marks the index as not yet resolved.
        this.currentIndex = -1;
        init();
    }

    /**
     * 初始化
     */
    protected void init() {
        assertParentView();
    }

    /**
     * 确保父控件正确
     */
    private void assertParentView() {
        // The parent and index are resolved lazily and the index only once: after a swap the
        // origin is no longer a child, so looking it up again would give -1.
        if (null == parentView) {
            parentView = (ViewGroup) originView.getParent();
        }
        if (null != parentView && -1 == currentIndex) {
            currentIndex = parentView.indexOfChild(originView);
        }
    }

    /**
     * 添加视图
     *
     * @param parentView 父视图
     * @param view 子视图
     * @param index 索引位置
     * @param params 布局参数
     */
    protected void addView(ViewGroup parentView, View view, int index, ViewGroup.LayoutParams params) {
        parentView.addView(view, index, params);
    }

    @Nullable
    public <R extends View> R getCurrentView() {
        // Unchecked cast to whatever type the caller expects; it returns the view now in the slot,
        // or null if the index is out of range.
        return (R) parentView.getChildAt(currentIndex);
    }

    @Override
    public final View replace(int layoutId) {
        // inflate gives null for ids below 1; replace(View) ignores null, so the caller gets null
        // and nothing changes.
        View view = inflate(layoutId);
        replace(view);
        return view;
    }

    /**
     * 执行替换
     * 它会移除父视图中{@link #currentIndex} 索引位置的视图, 再添加 {@code newView} 指定的视图
     *
     * @param newView 要被替换为的新视图
     */
    @Override
    public final void replace(View newView) {
        if (newView == null) {
            return;
        }
        assertParentView();
        View oldView = parentView.getChildAt(currentIndex);
        // The same view is already in the slot, so removing and re-adding it is skipped.
        if (oldView == newView) {
            return; // 同样的视图不进行操作
        }
        // A view can only be added while it has no parent, so it is first detached from its
        // current parent.
        ViewGroup oldParentView = (ViewGroup) newView.getParent();
        removeView(oldParentView, newView);
        // Removes without requesting layout; the addView that follows triggers the layout pass.
        removeView(parentView, oldView);
        addView(parentView, newView, currentIndex, params);
    }

    /**
     * 移除视图
     */
    protected void removeView(ViewGroup parentViewGroup, View view) {
        if (parentViewGroup != null) {
            parentViewGroup.removeViewInLayout(view);
        }
    }

    /**
     * 创建视图
     *
     * @param layoutId 视图布局id
     * @return null 当 {@code layoutId < 1}
     */
    @Nullable
    protected View inflate(int layoutId) {
        if (layoutId < 1) {
            return null;
        }
        // The parent is passed to build layout params, but attachToRoot is false, so replace(View)
        // does the attaching.
        return inflater.inflate(layoutId, parentView, false);
    }

    @Override
    public void restore() {
        // Puts the original back into the slot.
        replace(originView);
    }

    @Override
    public T origin() {
        return originView;
    }
}
