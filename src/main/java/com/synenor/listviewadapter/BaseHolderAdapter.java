/*
 * Implements getView with a holder pattern. When no view is recycled, a new holder comes from
 * createHolder; otherwise the holder is taken back from the recycled view's tag and told it is
 * reused. Each call then runs prepareCacheHolder, setTag, cacheHolderIfNeed and onDataBinding in
 * that order, and returns the holder's content view.
 */
package com.synenor.listviewadapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.synenor.listviewadapter.dataproxy.IDataBox;
import com.synenor.listviewadapter.holder.IHolder;

import java.util.List;

/**
 * 基础的ViewHolder Adapter
 */
public abstract class BaseHolderAdapter<Entry> extends BaseAdapterEx<Entry> {

    public BaseHolderAdapter() {
    }

    public BaseHolderAdapter(@NonNull IDataBox<Entry> box) {
        super(box);
    }

    public BaseHolderAdapter(List<Entry> data) {
        super(data);
    }

    /**
     * 绑定数据前缓存Holder，子类可覆盖以实现缓存
     */
    protected void cacheHolderIfNeed(IHolder<Entry> listHolder) {
        // 默认关闭缓存
    }

    protected abstract IHolder.IListHolder<Entry> createHolder(int position, int viewType, ViewGroup parent, Entry data);

    /**
     * 获取视图
     *
     * @param position    Which position in the list
     * @param convertView 重复利用的View
     * @param parent      父类View
     * @return View缺省是Tag一个IHolder<Entry>的实现类
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Entry data = getItem(position);
        int type = getItemViewType(position);
        IHolder.IListHolder<Entry> holder;
        if (convertView == null) {
            holder = createHolder(position, type, parent, data);
        } else {
            // The recycled view's tag must be the IListHolder that produced that view; any other
            // tag fails the cast, and a null tag fails at reUsed.
            holder = (IHolder.IListHolder<Entry>) convertView.getTag();
            holder.reUsed();
        }
        // Called while the holder still carries the tag of its previous row, so overrides can undo
        // state keyed by that tag before setTag replaces it.
        prepareCacheHolder(holder);
        holder.setTag(position, type, data);
        cacheHolderIfNeed(holder);
        holder.onDataBinding(position, type, data);
        return holder.getContentView();
    }

    /***
     * 添加到缓存中或移除Holder先前的缓存等UI更新时的操作<br>
     * 此方法在cacheHolderIfNeed(Holder)之前调用<br><br>
     * **/
    protected void prepareCacheHolder(IHolder<Entry> holder) {
        // 默认关闭缓存
    }
}
