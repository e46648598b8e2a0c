package com.alibaba.android.vlayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Stand-in (outside code): vlayout's DelegateAdapter with the members of the vlayout fork the app
 * was written against. The served vlayout's own class is renamed VDelegateAdapter by
 * build/jarjar-rules.txt and does all the work; this adds {@link #viewTypeOf} and
 * {@link #rangeByIndex}.
 */
public class DelegateAdapter extends VDelegateAdapter {

    public DelegateAdapter(@NonNull VirtualLayoutManager layoutManager) {
        super(layoutManager);
    }

    public DelegateAdapter(@NonNull VirtualLayoutManager layoutManager, boolean hasConsistItemType) {
        super(layoutManager, hasConsistItemType);
    }

    /**
     * The sub-adapter's own view type in a view type of this adapter, which pairs it with the
     * sub-adapter's index (Cantor pairing). For example 7 = (2, 1) gives 2.
     */
    public static int viewTypeOf(int viewType) {
        long[] pair = new long[2];
        Cantor.reverseCantor(viewType, pair);
        return (int) pair[0];
    }

    /**
     * The positions, both ends included, that the sub-adapter with this index holds in this
     * adapter; (-1, -1) when it has no items or no such adapter was added.
     */
    @NonNull
    public Range<Integer> rangeByIndex(int index) {
        int position = findAdapterPositionByIndex(index);
        if (position < 0) {
            return LayoutHelper.RANGE_EMPTY;
        }
        return getLayoutHelpers().get(position).getRange();
    }

    // The lists hold DelegateAdapter.Adapter, a subtype of the served Adapter, so they are taken raw.

    @SuppressWarnings("unchecked")
    @Override
    public void setAdapters(List adapters) {
        super.setAdapters(adapters);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void addAdapters(List adapters) {
        super.addAdapters(adapters);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void addAdapters(int position, List adapters) {
        super.addAdapters(position, adapters);
    }

    /**
     * A sub-adapter: the items it holds are laid out by the helper it creates.
     */
    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends VDelegateAdapter.Adapter<VH> {
    }
}
