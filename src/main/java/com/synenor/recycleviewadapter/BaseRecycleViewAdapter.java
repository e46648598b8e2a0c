/*
 * Backs a RecyclerView adapter with an IDataBox, forwarding the list operations to the box and
 * drawing the item count and items from it. Binding goes only through the payload overload. It
 * gives the holder a reference to this adapter and then passes it the item and the payloads.
 * Attach, detach and recycle events reach the holder's own hooks. The forwarding methods make no
 * notify call here, so callers notify the adapter themselves. Item ids equal positions.
 */
package com.synenor.recycleviewadapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.synenor.listviewadapter.dataproxy.DefaultDataBox;
import com.synenor.listviewadapter.dataproxy.IDataBox;

import java.util.Collection;
import java.util.List;

public abstract class BaseRecycleViewAdapter<VH extends BaseRecycleViewAdapter.ViewHolder<Entry>, Entry> extends RecyclerView.Adapter<VH>
        implements IDataBox<Entry> {

    private IDataBox<Entry> mData;


    public BaseRecycleViewAdapter() {
        mData = DefaultDataBox.create();
    }

    public BaseRecycleViewAdapter(IDataBox<Entry> dataBox) {
        mData = dataBox == null ? DefaultDataBox.create() : dataBox;
    }

    public BaseRecycleViewAdapter(List<Entry> data) {
        // The given list goes to DefaultDataBox.create, which decides how it is held.
        mData = DefaultDataBox.create(data);
    }

    /**
     * Kept empty and final because the payload overload calls super, and RecyclerView.Adapter's
     * version of that calls this method. Binding code placed here would run in addition to the
     * payload bind.
     */
    @Override
    @Deprecated
    public final void onBindViewHolder(@NonNull VH holder, int position) {
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // The adapter reference is refreshed on every bind, so getItem and notifyItemChange can
        // reach it; before the first bind it is null.
        holder.setAdapter(this);
        Entry item = getItem(position);
        holder.bind(item, payloads);
    }

    @Override
    public long getItemId(int position) {
        // Position ids stay valid only while ids are not declared stable, since they shift
        // whenever items are inserted or removed.
        return position;
    }

    @Override
    public int getItemCount() {
        return mData.getCount();
    }

    @Override
    public void setData(List<Entry> data) {
        mData.setData(data);
    }


    @Override
    public boolean addData(Entry entry) {
        return mData.addData(entry);
    }

    @Override
    public boolean addData(Collection<? extends Entry> data) {
        return mData.addData(data);
    }

    @Override
    public Entry remove(int index) {
        return mData.remove(index);
    }

    @Override
    public Entry remove(Object item) {
        return mData.remove(item);
    }

    @Override
    public void replaceAll(List<? extends Entry> src) {
        mData.replaceAll(src);
    }

    @Override
    public void clear() {
        mData.clear();
    }

    @Override
    public List<Entry> getList() {
        return mData.getList();
    }

    @Override
    public Entry getItem(int index) {
        return mData.getItem(index);
    }

    @Override
    public int getCount() {
        return mData.getCount();
    }

    @Override
    public int indexOfItem(Entry item) {
        return mData.indexOfItem(item);
    }

    @Override
    public boolean addData(int index, Entry entry) {
        return mData.addData(index, entry);
    }

    @Override
    public boolean addData(int index, Collection<? extends Entry> data) {
        return mData.addData(index, data);
    }

    @Override
    public boolean addData(Entry[] items) {
        return mData.addData(items);
    }

    @Override
    public void setData(Entry[] items) {
        mData.setData(items);
    }

    @Override
    public Entry getItem(Object item) {
        return mData.getItem(item);
    }

    @Override
    public int removeOutIndex(Object item) {
        return mData.removeOutIndex(item);
    }

    @Override
    public void removeRange(int fromIndex, int toIndex) {
        mData.removeRange(fromIndex, toIndex);
    }

    /**
     * This returns the backing box itself, so edits made through it also bypass adapter
     * notification.
     */
    public IDataBox getDataBox() {
        return mData;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull VH holder) {
        super.onViewAttachedToWindow(holder);
        holder.onViewAttachedToWindow();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull VH holder) {
        super.onViewDetachedFromWindow(holder);
        holder.onViewDetachedFromWindow();
    }

    @Override
    public void onViewRecycled(@NonNull VH holder) {
        super.onViewRecycled(holder);
        holder.onViewRecycled();
    }

    public static abstract class ViewHolder<E> extends ClickAbleViewHolder {

        private BaseRecycleViewAdapter<? extends BaseRecycleViewAdapter.ViewHolder<E>, E> adapter;
        /**
         * The entry cached by bind, which getItem prefers over looking it up in the adapter.
         */
        private E data;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Deprecated
        @CallSuper
        public void bind(E data) {
            this.data = data;
        }

        /**
         * By default the payloads are ignored and the call goes to bind(E). An override must call
         * super so the entry is cached for getItem.
         */
        @CallSuper
        public void bind(E data, List<Object> param) {
            bind(data);
        }

        /**
         * When no entry is cached, for example after binding null, the item is looked up at the
         * current adapter position. That needs the holder to have been bound by an adapter first.
         */
        public E getItem() {
            if (data != null) {
                return data;
            }
            // noinspection unchecked
            BaseRecycleViewAdapter<BaseRecycleViewAdapter.ViewHolder<E>, E> ada = adapter == null ? getAdapter() : (BaseRecycleViewAdapter<ViewHolder<E>, E>) adapter;
            return ada.getItem(getAdapterPosition());
        }

        public void notifyItemChange() {
            if (adapter != null) {
                // This does nothing until the first bind sets the adapter, and it refreshes the
                // row at its current adapter position.
                adapter.notifyItemChanged(getAdapterPosition());
            }
        }

        public <T extends View> T findViewById(@IdRes int id) {
            return itemView.findViewById(id);
        }

        public void onViewRecycled() {
        }

        public void onViewAttachedToWindow() {

        }

        public void onViewDetachedFromWindow() {

        }

        /**
         * warning: use this method by yourself. May throw ClassCastException
         */
        @SuppressWarnings("unchecked")
        public <T extends BaseRecycleViewAdapter<? extends ViewHolder<E>, E>> T getAdapter() {
            return (T) adapter;
        }

        /**
         * The raw parameter type accepts any adapter, so getAdapter's cast is unchecked and can
         * fail at the call site.
         */
        public void setAdapter(BaseRecycleViewAdapter adapter) {
            this.adapter = adapter;
        }
    }
}
