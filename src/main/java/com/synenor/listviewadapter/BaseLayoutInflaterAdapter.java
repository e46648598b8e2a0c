/*
 * Adds a LayoutInflater to the holder adapter so subclasses can inflate row layouts inside
 * createHolder. The inflater can be passed to a constructor or set with setLayoutInflater. If it
 * is still null, inflate creates one from the parent's context on first use and keeps it.
 */
package com.synenor.listviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.synenor.listviewadapter.dataproxy.IDataBox;

import java.util.List;

/**
 * 基础的布局Inflater，需要自行创建ViewHolder
 */
public abstract class BaseLayoutInflaterAdapter<Entry> extends BaseHolderAdapter<Entry> {
    /**
     * 布局解析器
     */
    @Nullable
    private LayoutInflater mLayoutInflater;

    public BaseLayoutInflaterAdapter() {
    }

    public BaseLayoutInflaterAdapter(LayoutInflater layoutInflater) {
        mLayoutInflater = layoutInflater;
    }

    public BaseLayoutInflaterAdapter(@NonNull IDataBox<Entry> data) {
        super(data);
    }

    public BaseLayoutInflaterAdapter(@NonNull IDataBox<Entry> data, LayoutInflater layoutInflater) {
        super(data);
        mLayoutInflater = layoutInflater;
    }

    public BaseLayoutInflaterAdapter(List<Entry> data) {
        super(data);
    }

    public BaseLayoutInflaterAdapter(List<Entry> data, LayoutInflater layoutInflater) {
        super(data);
        mLayoutInflater = layoutInflater;
    }

    /**
     * 如果当前的布局解析器还没有初始化，将会初始化
     *
     * @param parent View's parent
     */
    private final void assertLayoutInflater(ViewGroup parent) {
        if (mLayoutInflater != null) {
            return;
        }
        // Uses the parent's context, so the inflated views take that context's theme and
        // resources.
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        mLayoutInflater = layoutInflater;
    }

    public final View inflate(@LayoutRes int resource, ViewGroup parent) {
        assertLayoutInflater(parent);

        // attachToRoot false lets the parent's layout parameters apply without adding the view,
        // because the list adds the returned view itself.
        return mLayoutInflater.inflate(resource, parent, false);
    }

    /**
     * 设置当前适配器的布局解析器
     *
     * @param layoutInflater 布局解析器
     */
    public void setLayoutInflater(@Nullable LayoutInflater layoutInflater) {
        // Passing null makes the next inflate build a new inflater from the parent.
        mLayoutInflater = layoutInflater;
    }
}
