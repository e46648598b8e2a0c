package com.synenor.vary;

import android.view.View;

import androidx.annotation.LayoutRes;

/**
 * 加载视图的帮助类, 用于切换加载的不同状态，包含 显示内容, 加载, 空,错误
 */
interface LoadViewHelper<T extends View> {

    /**
     * 替换视图
     * 它会移除父视图中当前索引位置的视图, 再添加新视图
     *
     * @param layoutId 视图布局id
     * @return {@link #replace(View)}的方法参数 {@code newView}
     */
    View replace(@LayoutRes int layoutId);

    /**
     * 执行替换
     * 它会移除父视图中当前索引位置的视图, 再添加 {@code newView} 指定的视图
     *
     * @param newView 要被替换为的新视图
     */
    void replace(View newView);

    /**
     * 还原原始视图
     */
    void restore();

    /**
     * @return 原始视图，即需要被替换的视图
     */
    T origin();

}
