/*
 * Shows one Find as a two-row list: row 0 is a title and subtitle header, and row 1 is a
 * horizontal strip of the Find's items. getItemViewType maps position 0 to type 0 and every other
 * position to type 1, and onCreateViewHolder inflates the matching layout and holder.
 * onBindViewHolder then picks the bind method by the holder's class. The same Find instance from
 * the constructor feeds both rows and the item binder. The items row builds its nested
 * RecyclerView once per holder and, on each bind, diffs the displayed items against
 * find.getItems() before swapping them in.
 */
package com.telrono.caipudaquan.adapters.find;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.synenor.typedecoration.DecoratorFactory;
import com.synenor.typedecoration.decoration.AbstractDecoration;
import com.synenor.typedecoration.decoration.LinearDecoration;
import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.data.Find;
import com.telrono.caipudaquan.ui.binder.find.FindTopicItemViewBinder;

import java.util.List;

import me.drakeet.multitype.h_2;

public class FindCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header row holder; both text views are looked up once here and reused on every bind.
     */
    static class TitlesViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView subTitleText;

        TitlesViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title_text);
            subTitleText = itemView.findViewById(R.id.sub_title_text);
        }

        public void bind(Find find) {
            titleText.setText(find.getTitle());
            subTitleText.setText(find.getSubTitle());
        }
    }

    /**
     * Holder for the nested strip; the inner adapter and binder are created once, so the binder
     * keeps the Find given at creation, not the one passed to later binds.
     */
    static class ItemsViewHolder extends RecyclerView.ViewHolder {
        h_2 adapter;

        ItemsViewHolder(View itemView, RequestManager manager, Find find) {
            super(itemView);
            RecyclerView recyclerView = itemView.findViewById(R.id.recycler);
            h_2 adapter = new h_2();
            adapter.register(Find.Item.class, new FindTopicItemViewBinder(itemView.getContext(), find, manager));
            recyclerView.setAdapter(adapter);

            // The space drawable is drawn between neighbouring items, and the orientation is set
            // to horizontal to match the strip.
            AbstractDecoration decoration = new LinearDecoration(ContextCompat.getDrawable(itemView.getContext(), R.drawable.space));
            decoration.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.addItemDecoration(DecoratorFactory.newBuilder().simple().thenDecoration(decoration).end());
            this.adapter = adapter;
        }

        /**
         * Diffs the old displayed list against the new one and dispatches only the differences;
         * the cast in areItemsTheSame requires the inner adapter to hold only Find.Item objects.
         */
        public void bind(Find find) {
            List<Find.Item> list = find.getItems();
            List<?> old = adapter.getItems();

            // Final aliases so the anonymous callback below can capture both lists.
            final List<Find.Item> list1 = list;
            final List<?> old1 = old;
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public int getOldListSize() {
                    return old1.size();
                }

                @Override
                public int getNewListSize() {
                    return list1.size();
                }

                @Override
                public boolean areItemsTheSame(int i, int i1) {
                    Find.Item item1 = list1.get(i1);
                    Find.Item item2 = (Find.Item) old1.get(i);
                    return item1.equals(item2);
                }

                @Override
                public boolean areContentsTheSame(int i, int i1) {
                    // Matched items are always reported unchanged, so only insertions, removals
                    // and moves are dispatched and a matched item is never rebound.
                    return true;
                }
            });
            // The new list must be installed before dispatching, so the adapter's counts already
            // match the new size when the notifications arrive.
            adapter.setData(list);
            result.dispatchUpdatesTo(adapter);
        }
    }

    private final LayoutInflater inflater;
    private final RequestManager imageLoader;
    private final Find find;

    public FindCategoryAdapter(RequestManager imageLoader, LayoutInflater inflater, Find find) {
        this.find = find;
        this.inflater = inflater;
        this.imageLoader = imageLoader;
    }

    /**
     * Always exactly two rows; an empty items list still shows the header and an empty strip.
     */
    @Override
    public int getItemCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch by holder class, which works because onCreateViewHolder creates exactly one
        // holder class per view type.
        if (holder instanceof TitlesViewHolder) {
            ((TitlesViewHolder) holder).bind(find);
        } else if (holder instanceof ItemsViewHolder) {
            ((ItemsViewHolder) holder).bind(find);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 comes only from position 0; every other type falls through to the strip.
        if (viewType == 0) {
            View view1 = inflater.inflate(R.layout.item_find_category, parent, false);
            return new TitlesViewHolder(view1);
        } else {
            View view1 = inflater.inflate(R.layout.item_find_recycler, parent, false);
            return new ItemsViewHolder(view1, imageLoader, find);
        }
    }
}
