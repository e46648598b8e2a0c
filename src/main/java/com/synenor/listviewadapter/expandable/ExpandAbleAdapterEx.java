/*
 * Adapts a list of group entries, kept in an IDataBox, to BaseExpandableListAdapter. Each group is
 * one box item, and its children are the list that item returns from expandList. The IDataBox
 * methods forward unchanged to the box, and this class adds no change notification of its own. Ids
 * are plain positions, so they shift when items move, which fits hasStableIds returning false.
 */
package com.synenor.listviewadapter.expandable;

import android.widget.BaseExpandableListAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.synenor.listviewadapter.dataproxy.DefaultDataBox;
import com.synenor.listviewadapter.dataproxy.IDataBox;

import java.util.Collection;
import java.util.List;

public abstract class ExpandAbleAdapterEx<E extends ExpandAbleAdapterProvider<ChildEntry>, ChildEntry>
        extends BaseExpandableListAdapter implements IDataBox<E> {

    @NonNull
    private IDataBox<E> mData;


    public ExpandAbleAdapterEx() {
        mData = DefaultDataBox.create();
    }

    public ExpandAbleAdapterEx(@Nullable IDataBox<E> dataBox) {
        // A null box falls back to a new default box, so mData is never null after either
        // constructor.
        mData = dataBox == null ? DefaultDataBox.create() : dataBox;
    }

    @Override
    public void setData(List<E> data) {
        mData.setData(data);
    }

    @Override
    public boolean addData(int index, E entry) {
        return mData.addData(index, entry);
    }

    @Override
    public boolean addData(int index, Collection<? extends E> data) {
        return mData.addData(index, data);
    }

    @Override
    public boolean addData(E entry) {
        return mData.addData(entry);
    }

    @Override
    public boolean addData(Collection<? extends E> data) {
        return mData.addData(data);
    }

    @Override
    public E remove(int index) {
        return mData.remove(index);
    }

    @Override
    public E remove(Object item) {
        return mData.remove(item);
    }

    @Override
    public void replaceAll(List<? extends E> src) {
        mData.replaceAll(src);
    }

    @Override
    public void clear() {
        mData.clear();
    }

    @Override
    public List<E> getList() {
        return mData.getList();
    }

    @Override
    public E getItem(int index) {
        return mData.getItem(index);
    }

    @Override
    public E getItem(Object item) {
        return mData.getItem(item);
    }

    @Override
    public E getGroup(int groupPosition) {
        return getItem(groupPosition);
    }

    @Override
    public int getCount() {
        return mData.getCount();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The group id is just the position. For example, group 3 has id 3, and after group 0 is
        // removed the former group 3 reports id 2.
        return groupPosition;
    }

    @Override
    public int getGroupCount() {
        return getCount();
    }

    @Override
    public ChildEntry getChild(int groupPosition, int childPosition) {
        // Each call walks group, then expandList, then index, reading the group's current list. An
        // out-of-range group or child position throws from the box or the list.
        return getGroup(groupPosition).expandList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the child position alone, so child 0 of every group shares id 0; ids are
        // unique only within one group.
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        E group = getGroup(groupPosition);
        // expandList is declared non-null, so an empty group reports 0 children instead of
        // failing.
        return group.expandList().size();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
