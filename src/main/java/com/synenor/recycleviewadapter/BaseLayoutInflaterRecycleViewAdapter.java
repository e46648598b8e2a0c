/*
 * Adds lazy layout inflation to the recycler adapter. An inflater can be passed in or set later;
 * if none exists at the first inflate call, one is built from the parent's context and kept. Rows
 * are inflated with attachToRoot false, so RecyclerView attaches them itself while the parent
 * still supplies the layout params.
 */
package com.synenor.recycleviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.synenor.listviewadapter.dataproxy.IDataBox;

import java.util.List;

public abstract class BaseLayoutInflaterRecycleViewAdapter<VH extends BaseRecycleViewAdapter.ViewHolder<Entry>, Entry>
        extends BaseRecycleViewAdapter<VH, Entry> {

    private LayoutInflater mLayoutInflater;


    public BaseLayoutInflaterRecycleViewAdapter() {
    }

    public BaseLayoutInflaterRecycleViewAdapter(IDataBox<Entry> data) {
        super(data);
    }

    public BaseLayoutInflaterRecycleViewAdapter(List<Entry> data) {
        super(data);
    }

    public BaseLayoutInflaterRecycleViewAdapter(LayoutInflater layoutInflater) {
        mLayoutInflater = layoutInflater;
    }

    public BaseLayoutInflaterRecycleViewAdapter(IDataBox<Entry> data, LayoutInflater layoutInflater) {
        super(data);
        mLayoutInflater = layoutInflater;
    }

    public BaseLayoutInflaterRecycleViewAdapter(List<Entry> data, LayoutInflater layoutInflater) {
        super(data);
        mLayoutInflater = layoutInflater;
    }

    /**
     * Passing null makes the next inflate call rebuild the inflater from that parent's context.
     */
    public void setLayoutInflater(@Nullable LayoutInflater inflater) {
        mLayoutInflater = inflater;
    }

    private void assertLayoutInflater(ViewGroup group) {
        if (mLayoutInflater != null) {
            return;
        }
        // Only the first parent's context is used; later parents with a different context reuse
        // this inflater.
        mLayoutInflater = LayoutInflater.from(group.getContext());
    }

    public final View inflate(@LayoutRes int layoutId, ViewGroup parent) {
        assertLayoutInflater(parent);
        return mLayoutInflater.inflate(layoutId, parent, false);
    }

    /**
     * Returns null until a constructor, the setter or a first inflate call has supplied an
     * inflater.
     */
    protected LayoutInflater inflater() {
        return mLayoutInflater;
    }
}
