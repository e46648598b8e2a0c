/*
 * Keeps a map from each bound holder's tag to that holder, so single rows can be redrawn without
 * refreshing the whole list. During getView the parent class calls prepareCacheHolder, which drops
 * the holder's entry under its current tag, and then, after setTag, cacheHolderIfNeed, which
 * stores it again under its new tag. The notify methods look a holder up here and pass it to
 * reBindData.
 */
package com.synenor.listviewadapter;

import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.synenor.listviewadapter.dataproxy.IDataBox;
import com.synenor.listviewadapter.holder.IHolder;

import java.util.Collection;
import java.util.List;

/**
 * 自动缓存Holder的Adapter<br>
 * 当getView的返回的布局Tag为IHolder时，且返回的是同一个view将会被缓存
 */
public abstract class AutoCacheHolderAdapter<Entry> extends BaseLayoutInflaterAdapter<Entry> {

    /**
     * Keyed by IHolder.tag() and rewritten on every getView, so it reflects the tags the holders
     * carried at their last binding.
     */
    @NonNull
    protected final ArrayMap<Entry, IHolder<Entry>> mMap = new ArrayMap<>(0);

    public AutoCacheHolderAdapter() {
    }

    public AutoCacheHolderAdapter(LayoutInflater layoutInflater) {
        super(layoutInflater);
    }

    public AutoCacheHolderAdapter(@NonNull IDataBox<Entry> data) {
        super(data);
    }

    public AutoCacheHolderAdapter(@NonNull IDataBox<Entry> data, LayoutInflater layoutInflater) {
        super(data, layoutInflater);
    }

    public AutoCacheHolderAdapter(List<Entry> data) {
        super(data);
    }

    public AutoCacheHolderAdapter(List<Entry> data, LayoutInflater layoutInflater) {
        super(data, layoutInflater);
    }

    /**
     * 以Holder的tag为键缓存ViewHolder
     */
    @Override
    protected void cacheHolderIfNeed(IHolder<Entry> listHolder) {
        mMap.put(listHolder.tag(), listHolder);
    }

    @Nullable
    public IHolder<Entry> findAll(Object tag) {
        // Scans each cached holder linearly, comparing with tag.equals(holder.tag()), and returns
        // the first match; a null tag returns null without scanning.
        if (tag == null) {
            return null;
        }
        IHolder<Entry> listHolder;
        Collection<IHolder<Entry>> values = mMap.values();
        for (IHolder<Entry> value : values) {
            listHolder = value;
            if (tag.equals(listHolder.tag())) {
                return listHolder;
            }
        }
        return null;
    }

    @Nullable
    public IHolder<Entry> indexOf(Object tag) {
        // A direct map lookup by key, so an item finds its holder only when that holder's tag()
        // equals the item.
        return mMap.get(tag);
    }

    /**
     * 刷新指定位置的数据
     *
     * @return true刷新成功，否则失败
     */
    public boolean notifyItemChange(int index) {
        // For an index out of range, DefaultDataBox.getItem returns null; when no holder is mapped
        // for the lookup key, reBindData gets null and the result is false.
        return reBindData(indexOf(getItem(index)));
    }

    /**
     * 刷新指定的数据
     *
     * @return true刷新成功，否则失败
     */
    public boolean notifyItemChange(Entry item) {
        return reBindData(indexOf(item));
    }

    /**
     * 刷新指定Holder tag对应的数据
     *
     * @return true刷新成功，否则失败
     */
    public boolean notifyItemChangeByHolderTag(Object holderTag) {
        return reBindData(findAll(holderTag));
    }

    @Override
    protected void prepareCacheHolder(IHolder<Entry> listHolder) {
        // Runs before getView calls setTag, so it removes the entry for the row the holder showed
        // last; without it, notifying that old item would rebind a view that now shows another
        // item.
        mMap.remove(listHolder.tag());
    }

    /**
     * 重新绑定数据
     *
     * @return 如果绑定成功，返回为true。否则为false
     */
    public boolean reBindData(IHolder<Entry> listHolder) {
        if (listHolder != null) {
            listHolder.reBind();
            return true;
        }
        return false;
    }

}
