/*
 * Adapts an IDataBox to Android's BaseAdapter. Every data method, including getCount and getItem,
 * is forwarded to one box that is chosen at construction and never replaced. The no-argument
 * constructor starts with an empty DefaultDataBox, and the List constructor wraps the given list.
 * None of the mutators notify the adapter's observers, so callers must call notifyDataSetChanged
 * after changing data.
 */
package com.synenor.listviewadapter;

import android.widget.BaseAdapter;

import androidx.annotation.NonNull;

import com.synenor.listviewadapter.dataproxy.DefaultDataBox;
import com.synenor.listviewadapter.dataproxy.IDataBox;

import java.util.Collection;
import java.util.List;

/**
 * 基础的Adapter
 */
public abstract class BaseAdapterEx<Entry> extends BaseAdapter implements IDataBox<Entry> {
    @NonNull
    private final IDataBox<Entry> mData;

    public BaseAdapterEx() {
        mData = DefaultDataBox.create();
    }

    public BaseAdapterEx(@NonNull IDataBox<Entry> data) {
        mData = data;
    }

    /**
     * DefaultDataBox keeps this list itself rather than a copy, so later changes to the list show
     * through the adapter; a null list gives an empty box.
     */
    public BaseAdapterEx(List<Entry> data) {
        mData = DefaultDataBox.create(data);
    }

    @Override
    public boolean addData(int position, Entry data) {
        return mData.addData(position, data);
    }

    @Override
    public boolean addData(int position, Collection<? extends Entry> datas) {
        return mData.addData(position, datas);
    }

    @Override
    public boolean addData(Entry data) {
        return mData.addData(data);
    }

    @Override
    public boolean addData(Collection<? extends Entry> datas) {
        return mData.addData(datas);
    }

    @Override
    public boolean addData(Entry[] datas) {
        return mData.addData(datas);
    }

    @Override
    public void clear() {
        mData.clear();
    }

    @Override
    public int getCount() {
        return mData.getCount();
    }

    @Override
    public Entry getItem(int index) {
        return mData.getItem(index);
    }

    @Override
    public Entry getItem(Object tag) {
        return mData.getItem(tag);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids follow rows, not items, and they change whenever
        // items are inserted or removed ahead of them.
        return i;
    }

    @Override
    public List<Entry> getList() {
        return mData.getList();
    }

    @Override
    public int indexOfItem(Entry data) {
        return mData.indexOfItem(data);
    }

    @Override
    public Entry remove(int position) {
        return mData.remove(position);
    }

    @Override
    public Entry remove(Object tag) {
        return mData.remove(tag);
    }

    @Override
    public int removeOutIndex(Object tag) {
        return mData.removeOutIndex(tag);
    }

    @Override
    public void removeRange(int positionStart, int itemCount) {
        mData.removeRange(positionStart, itemCount);
    }

    @Override
    public void replaceAll(List<? extends Entry> data) {
        mData.replaceAll(data);
    }

    @Override
    public void setData(List<Entry> data) {
        mData.setData(data);
    }

    @Override
    public void setData(Entry[] datas) {
        mData.setData(datas);
    }
}
