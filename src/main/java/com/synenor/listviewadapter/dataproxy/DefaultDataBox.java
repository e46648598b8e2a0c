/*
 * Stores adapter items in one backing List and implements IDataBox over it. The list passed to the
 * constructor or to setData(List) is kept by reference, and getList returns it live, so outside
 * edits show through; the other methods change it in place. The single-item adds refuse null
 * items, but nulls can still enter through the collection adds.
 */
package com.synenor.listviewadapter.dataproxy;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * 默认的数据代理者
 */
public class DefaultDataBox<E> implements IDataBox<E> {
    /**
     * 数据列表
     */
    @NonNull
    private List<E> mData;

    public DefaultDataBox() {
        mData = new ArrayList<>(0);
    }

    public DefaultDataBox(@Nullable List<E> data) {
        mData = data != null ? data : new ArrayList<E>(0);
    }

    /**
     * 创建一个{@link DefaultDataBox}
     */
    public static <E> IDataBox<E> create() {
        return create(null);
    }

    /**
     * 创建一个{@link DefaultDataBox}
     */
    public static <E> IDataBox<E> create(List<E> data) {
        return new DefaultDataBox<>(data);
    }

    @Override
    public boolean addData(int position, E data) {
        // A null item is refused with false; a position outside 0..size still throws from
        // List.add.
        if (data != null) {
            mData.add(position, data);
            return true;
        }
        return false;
    }

    @Override
    public boolean addData(int position, @Nullable Collection<? extends E> datas) {
        // Unlike addData(Collection), an empty collection here still returns true.
        if (datas != null) {
            mData.addAll(position, datas);
            return true;
        }
        return false;
    }

    @Override
    public boolean addData(@Nullable E data) {
        if (data != null) {
            mData.add(data);
            return true;
        }
        return false;
    }

    @Override
    public boolean addData(@Nullable Collection<? extends E> datas) {
        if (datas != null && !datas.isEmpty()) {
            mData.addAll(datas);
            return true;
        }
        return false;
    }

    @Override
    public boolean addData(E[] data) {
        if (data != null && data.length > 0) {
            // Each element goes through addData(E), so null elements are skipped, yet the result
            // is true whenever the array is non-empty.
            for (E e : data) {
                addData(e);
            }
            return true;
        }
        return false;
    }

    @Override
    public void clear() {
        mData.clear();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    @Nullable
    public E getItem(int index) {
        // Out-of-range indexes, including negative ones, return null rather than throwing.
        if (index < 0 || index >= getCount()) {
            return null;
        }
        return mData.get(index);
    }

    @Override
    @Nullable
    public E getItem(Object tag) {
        E item;
        int itemCount = getCount();
        for (int i = 0; i < itemCount; i++) {
            item = getItem(i);
            // Null items never match; the stored item is returned, which may be a different object
            // that is equal to the tag.
            if (item != null && item.equals(tag)) {
                return item;
            }
        }
        return null;
    }

    @Override
    @NonNull
    public List<E> getList() {
        return mData;
    }

    @Override
    public int indexOfItem(E data) {
        E item;
        int size = getCount();
        for (int i = 0; i < size; i++) {
            item = getItem(i);
            if (item != null && item.equals(data)) {
                return i;
            }
        }
        return NO_POSITION;
    }

    @Override
    @Nullable
    public E remove(int index) {
        if (index < 0 || index >= getCount()) {
            return null;
        }
        return mData.remove(index);
    }

    @Override
    @Nullable
    public E remove(Object tag) {
        E result;
        int itemCount = getCount();
        for (int i = 0; i < itemCount; i++) {
            result = mData.get(i);
            // Matches by identity or by equals, so a null tag removes the first null item; only
            // the first match is removed.
            if (result == tag || (result != null && result.equals(tag))) {
                mData.remove(i);
                return result;
            }
        }
        return null;
    }

    @Override
    public int removeOutIndex(Object tag) {
        E result;
        int itemCount = getCount();
        for (int i = 0; i < itemCount; i++) {
            result = mData.get(i);
            if (result == tag || (result != null && result.equals(tag))) {
                mData.remove(i);
                return i;
            }
        }
        return NO_POSITION;
    }

    @Override
    public void removeRange(int positionStart, int itemCount) {
        if (itemCount < 1) {
            return;
        }
        // index of the current item, 0-based
        int count = -1;
        // count tracks each element's original index even after removals. For example,
        // positionStart 2 and itemCount 3 on six items removes the original indexes 2, 3 and 4,
        // then stops at 5.
        Iterator<E> itemIterator = mData.iterator();
        while (itemIterator.hasNext()) {
            itemIterator.next();
            count++;
            if (count < positionStart) {
                continue;
            }
            if (count >= positionStart + itemCount) {
                break;
            }
            itemIterator.remove();
        }
    }

    @Override
    public void replaceAll(@Nullable List<? extends E> data) {
        // The copy is taken before clear, so passing getList() itself keeps its items instead of
        // wiping them; a null or empty list leaves the box empty.
        List<? extends E> copy = data != null ? new ArrayList<>(data) : null;
        clear();
        addData(copy);
    }

    @Override
    public void setData(@Nullable List<E> data) {
        // A null list is ignored and the current data is kept; a non-null list replaces the
        // backing list by reference.
        if (data != null) {
            mData = data;
        }
    }

    @Override
    public void setData(E[] datas) {
        // Clears first, so a null array empties the box; Arrays.asList keeps null elements, unlike
        // addData(E[]).
        clear();
        if (datas != null) {
            addData(Arrays.asList(datas));
        }
    }
}
