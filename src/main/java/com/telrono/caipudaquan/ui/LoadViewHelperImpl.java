/*
 * Adds loading, error and empty states on top of BaseLoadViewHelper. Each state has a layout id
 * set through config and a weakly held view. That view is inflated on first display, handed to the
 * base replace(View) and given a title. Because the views are held weakly, a collected view is
 * inflated again on its next display.
 */
package com.telrono.caipudaquan.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.synenor.vary.BaseLoadViewHelper;
import com.synenor.widgets.UpdateTextAble;
import com.telrono.caipudaquan.R;

import java.lang.ref.WeakReference;

public class LoadViewHelperImpl<T extends View> extends BaseLoadViewHelper<T> {
    private static final int NO_SET = 0;
    private WeakReference<View> loadingView;
    private int loadingLayoutId;
    private WeakReference<View> errorView;
    private int errorLayoutId;
    private WeakReference<View> emptyView;
    private int emptyLayoutId;

    public LoadViewHelperImpl(@NonNull T view) {
        super(view);
    }

    public LoadViewHelperImpl(@NonNull T view, @NonNull LayoutInflater layoutInflater) {
        super(view, layoutInflater);
    }

    public LoadViewHelperImpl(@NonNull T view, @NonNull ViewGroup viewGroup) {
        super(view, viewGroup);
    }

    public LoadViewHelperImpl(@NonNull T view, @NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        super(view, layoutInflater, viewGroup);
    }

    /**
     * Clears the cached view when the old id was never set (0), or when it was a positive id that
     * differs from the new one; with old 5 and new 5 the view is kept.
     */
    private void config(WeakReference<View> reference, int old, @LayoutRes int resId) {
        if (old == NO_SET || (old != resId && old > 0)) {
            release(reference);
        }
    }

    private void release(WeakReference<View> reference) {
        if (reference != null) {
            reference.clear();
        }
    }

    private WeakReference<View> replace(WeakReference<View> reference, int layoutResId) {
        // True when there is no reference yet, or when the weak view has been collected or
        // cleared.
        boolean nodata = reference == null || reference.get() == null;
        if (nodata) {
            // An id below 1 means the state is not configured, so nothing is shown and the
            // reference is dropped.
            if (layoutResId < 1) return null;
            View v = inflate(layoutResId);
            // 需要判断是否加载layout成功
            if (v == null) return reference;
            reference = new WeakReference<>(v);
        }
        if (reference.get() != null) replace(reference.get());
        return reference;
    }

    private WeakReference<View> replace(WeakReference<View> reference, int layoutResId, CharSequence text) {
        reference = replace(reference, layoutResId);
        if (reference == null) return null;
        updateText(reference.get(), text);
        return reference;
    }

    /**
     * Sets the title on the view itself when it is a TextView or UpdateTextAble. Otherwise it
     * looks for a child with id title_text and repeats the check; a view without such a child ends
     * the search at null.
     */
    private void updateText(View view, CharSequence text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        } else if (view instanceof UpdateTextAble) {
            ((UpdateTextAble) view).setText(text);
        } else if (view != null) updateText(view.findViewById(R.id.title_text), text);
    }

    public void config(@LayoutRes int errorResId, @LayoutRes int loadingResId, @LayoutRes int emptyResId) {
        config(errorView, errorLayoutId, errorResId);
        config(loadingView, loadingLayoutId, loadingResId);
        config(emptyView, emptyLayoutId, emptyResId);
        // The ids are stored only after the three releases, because the releases compare against
        // the previous ids.
        errorLayoutId = errorResId;
        loadingLayoutId = loadingResId;
        emptyLayoutId = emptyResId;
    }

    public void displayEmpty(CharSequence title) {
        emptyView = replace(emptyView, emptyLayoutId, title);
    }

    public void displayError(CharSequence title) {
        errorView = replace(errorView, errorLayoutId, title);
    }

    public void displayLoading(CharSequence title) {
        loadingView = replace(loadingView, loadingLayoutId, title);
    }

    @Override
    public T origin() {
        return super.origin();
    }

}
