/*
 * Builds the group and child rows of an expandable list through holder objects. When the list
 * passes no view to recycle, a subclass factory creates a fresh holder, and the cacheHolderIfNeed
 * hook sees it. Otherwise the holder is read back from the recycled view's tag, given the new
 * position, type and entry, and marked as reused. On both paths the holder then binds the entry
 * and its content view is returned. Recycling relies on each holder having stored itself as its
 * content view's tag, which DefaultHolder does in its constructor.
 */
package com.synenor.listviewadapter.expandable;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.synenor.listviewadapter.dataproxy.IDataBox;
import com.synenor.listviewadapter.holder.IHolder;

public abstract class BaseHolderExpandableListAdapter<E extends ExpandAbleAdapterProvider<ChildEntry>, ChildEntry>
        extends ExpandAbleAdapterEx<E, ChildEntry> {

    public BaseHolderExpandableListAdapter() {
    }

    public BaseHolderExpandableListAdapter(@NonNull IDataBox<E> dataBox) {
        super(dataBox);
    }

    /**
     * holdType is the value getGroupType returns for this position, so subclasses that report
     * several group types pick the layout here.
     */
    protected abstract IHolder.IListHolder<E> createGroupHolder(int groupPosition, int holdType, E entry);

    protected abstract IHolder.IListHolder<ChildEntry> createChildHolder(int childPosition, int holdType, ChildEntry entry);

    /**
     * This hook does nothing by default and is called only for newly created holders, never for
     * reused ones, so an override sees each holder once.
     */
    protected void cacheHolderIfNeed(IHolder.IListHolder<?> holder) {

    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        E item = getItem(groupPosition);
        int groupHolderType = getGroupType(groupPosition);
        IHolder.IListHolder holder;
        if (convertView == null) {
            holder = createGroupHolder(groupPosition, groupHolderType, item);
            cacheHolderIfNeed(holder);
        } else {
            // The recycled view's tag must be the IListHolder that created it; a view whose tag
            // was replaced or never set makes the cast or the calls below fail.
            holder = (IHolder.IListHolder) convertView.getTag();
            holder.setTag(groupPosition, groupHolderType, item);
            holder.reUsed();
        }
        // Binding runs on both paths. A new holder is not passed to setTag here, so its stored
        // position, type and entry depend on what createGroupHolder does with its arguments.
        holder.onDataBinding(groupPosition, groupHolderType, item);
        return holder.getContentView();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildEntry item = getChild(groupPosition, childPosition);
        int childType = getChildType(groupPosition, childPosition);
        IHolder.IListHolder holder;
        if (convertView == null) {
            // Only the child position reaches the factory, not the group position, so a child
            // holder cannot tell groups apart by the position it is given.
            holder = createChildHolder(childPosition, childType, item);
            cacheHolderIfNeed(holder);
        } else {
            holder = (IHolder.IListHolder) convertView.getTag();
            holder.setTag(childPosition, childType, item);
            holder.reUsed();
        }
        holder.onDataBinding(childPosition, childType, item);
        return holder.getContentView();
    }
}
