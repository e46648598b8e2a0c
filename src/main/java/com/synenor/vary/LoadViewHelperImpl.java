/*
 * Switches a view between its content and loading, empty or error states. Each state keeps a
 * layout id and a weakly held view. A display call reuses the state's view if it is still alive,
 * otherwise it inflates one from the layout id. It then swaps that view into the slot through the
 * base class and sets its text if it is a TextView or UpdateTextAble. The config methods store the
 * ids and drop a cached view when its id changes, so the next display inflates afresh. Because
 * views are held weakly, one that nothing else references, for example after restore() removes it,
 * may be collected and inflated again later.
 */
package com.synenor.vary;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.synenor.widgets.UpdateTextAble;
import com.telrono.core.toolbox.Compat;

import java.lang.ref.WeakReference;

/**
 * 用于切换常用加载状态, 显示内容, 加载, 空, 错误
 */
public class LoadViewHelperImpl<T extends View> extends BaseLoadViewHelper<T> {

    /** 加载视图布局资源id */
    private Integer loadingLayoutId;

    /** 空视图布局资源id */
    private Integer emptyLayoutId;

    /** 错误视图布局资源id */
    private Integer errorLayoutId;

    /** 加载视图 */
    private WeakReference<View> loadingView;

    /** 空视图 */
    private WeakReference<View> emptyView;

    /** 错误视图 */
    private WeakReference<View> errorView;

    /**
     * @param originView 原始视图
     */
    public LoadViewHelperImpl(@NonNull T originView) {
        super(originView);
    }

    /**
     * @param originView 原始视图
     * @param inflater 视图创建加载器
     */
    public LoadViewHelperImpl(@NonNull T originView, @NonNull LayoutInflater inflater) {
        super(originView, inflater);
    }

    /**
     * @param originView 原始视图
     * @param parentView 父控件
     */
    public LoadViewHelperImpl(@NonNull T originView, @NonNull ViewGroup parentView) {
        super(originView, parentView);
    }

    /**
     * @param originView 原始视图
     * @param inflater 视图创建加载器
     * @param parentView 父控件
     */
    public LoadViewHelperImpl(@NonNull T originView, @NonNull LayoutInflater inflater, @NonNull ViewGroup parentView) {
        super(originView, inflater, parentView);
    }

    @Override
    public T origin() {
        return super.origin();
    }

    /**
     * 配置加载状态
     *
     * @param errorLayoutId 错误布局
     * @param loadingLayoutId 加载中布局
     * @param emptyLayoutId 空布局
     */
    public void config(@LayoutRes Integer errorLayoutId, @LayoutRes Integer loadingLayoutId, @LayoutRes Integer emptyLayoutId) {
        // Applied in the order loading, empty, error, whatever the order of the parameters.
        configLoading(loadingLayoutId);
        configEmpty(emptyLayoutId);
        configError(errorLayoutId);
    }

    /**
     * 配置错误视图布局
     *
     * @param errorLayoutId 错误视图布局资源id
     */
    public void configError(@LayoutRes Integer errorLayoutId) {
        // The cached view is dropped when no id is stored yet or the new id differs by
        // Compat.equals. With A stored, passing A keeps the view, and passing B clears it and
        // stores B.
        if (null == this.errorLayoutId || !Compat.equals(this.errorLayoutId, errorLayoutId)) {
            release(errorView);
            this.errorLayoutId = errorLayoutId;
        }
    }

    /**
     * 配置空模板
     *
     * @param emptyLayoutId 空布局
     */
    public void configEmpty(@LayoutRes Integer emptyLayoutId) {
        // Same rule as configError for the empty state.
        if (null == this.emptyLayoutId || !Compat.equals(this.emptyLayoutId, emptyLayoutId)) {
            release(emptyView);
            this.emptyLayoutId = emptyLayoutId;
        }
    }

    /**
     * 配置加载布局
     *
     * @param loadingLayoutId 加载中布局
     */
    public void configLoading(@LayoutRes Integer loadingLayoutId) {
        // Same rule as configError for the loading state.
        if (null == this.loadingLayoutId || !Compat.equals(this.loadingLayoutId, loadingLayoutId)) {
            release(loadingView);
            this.loadingLayoutId = loadingLayoutId;
        }
    }

    /**
     * 释放资源
     */
    private void release(WeakReference<View> viewReference) {
        if (null != viewReference) {
            // Clearing the reference makes the next replace inflate again; a view already on
            // screen stays in place until it is replaced.
            viewReference.clear();
        }
    }

    /**
     * 尝试替换视图
     *
     * @param viewReference 已有视图的引用
     * @param layoutId 如果视图为null,则通过布局id创建视图
     * @return 持有最终视图的引用; 无视图且布局id为null时为null
     */
    private WeakReference<View> replace(WeakReference<View> viewReference, Integer layoutId) {
        // No cached view is alive, so one must come from the layout id; a null id returns null and
        // leaves the screen unchanged.
        if (viewReference == null || viewReference.get() == null) {
            if (null == layoutId) {
                return null;
            }
            View view = inflate(layoutId);
            if (null == view) {
                // Inflation gave nothing (id below 1), so the old reference is returned as it was
                // and nothing is swapped.
                return viewReference;
            }
            viewReference = new WeakReference<>(view);
        }
        if ((viewReference.get()) != null) {
            // Moves the view into the slot through the base replace(View).
            replace(viewReference.get());
        }
        return viewReference;
    }

    /**
     * 尝试替换视图
     *
     * @param viewReference 已有视图的引用
     * @param layoutId 如果视图为null,则通过布局id创建视图
     * @param textChar 如果view的视图是{@link TextView} 或 {@link UpdateTextAble}则设置它的文本
     * @return 持有最终视图的引用; 无视图且布局id为null时为null
     */
    private WeakReference<View> replace(WeakReference<View> viewReference, Integer layoutId, CharSequence textChar) {
        // Text is set after the swap; when no view results, null is returned and the text is
        // dropped.
        viewReference = replace(viewReference, layoutId);
        if (viewReference == null) {
            return null;
        }
        View view = viewReference.get();
        // TextView is checked first, so a view that is both types gets TextView.setText.
        if (view instanceof TextView) {
            ((TextView) view).setText(textChar);
        } else if (view instanceof UpdateTextAble) {
            ((UpdateTextAble) view).setText(textChar);
        }
        return viewReference;
    }

    public void displayLoading(CharSequence textChar) {
        // The returned reference is stored so the next call reuses the view; a null result empties
        // the cache.
        this.loadingView = replace(this.loadingView, loadingLayoutId, textChar);
    }

    public void displayError(CharSequence textChar) {
        // Same flow as displayLoading, using the error id and cache.
        this.errorView = replace(this.errorView, errorLayoutId, textChar);
    }

    public void displayEmpty(CharSequence textChar) {
        // Same flow as displayLoading, using the empty id and cache.
        this.emptyView = replace(this.emptyView, emptyLayoutId, textChar);
    }

}
