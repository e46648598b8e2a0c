/*
 * Lists search keys from LiveData under a single header row at position 0, and runs a search when
 * a key is tapped. The header is counted only after the first emission sets hasInsert. From then
 * on, every data index is shifted by one.
 */
package com.telrono.caipudaquan.adapters.recipe.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.adapters.AbstractLiveAdapter;
import com.telrono.caipudaquan.data.Key;
import com.telrono.caipudaquan.ui.viewmodel.SearchViewModel;
import com.telrono.core.toolbox.Compat;

import java.util.List;

public class HotKeyAdapter<E extends Key> extends AbstractLiveAdapter<HotKeyAdapter.ViewHolder, List<E>> {

    private final LayoutInflater inflater;
    private final SearchViewModel model;
    private boolean hasInsert;

    public HotKeyAdapter(@NonNull LayoutInflater inflater,
                         SearchViewModel model,
                         LiveData<List<E>> data) {
        super(data);
        this.inflater = inflater;
        this.model = model;
        // Notifies once, on the first emission (even null), with the header and whatever count is
        // current, then stops observing.
        data.observeForever(new Observer<List<E>>() {
            @Override
            public void onChanged(@Nullable List<E> es) {
                // Set before notifying so that getItemCount already counts the header when the
                // insertion is reported.
                hasInsert = true;
                notifyItemRangeInserted(0, getItemCount());
                data.removeObserver(this);
            }
        });
    }

    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        // Before the first emission the header is not counted.
        return hasInsert ? count + 1 : count;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header layout and type 1 a key button, matching the branches in
        // onCreateViewHolder.
        return position == 0 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (position > 0) {
            // Position 3, for example, reads data index 2; the header at position 0 binds nothing.
            Key key = getData().get(position - 1);
            TextView btn = (TextView) holder.itemView;
            btn.setText(key.getKey());
            // The tag carries the bound key to the click listener, which is created once per
            // holder and so reads the key at click time instead of capturing it.
            btn.setTag(key);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder;
        if (viewType == 1) {
            viewHolder = new ViewHolder(inflater.inflate(R.layout.item_search_key, parent, false));
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Key key = (Key) v.getTag();
                    if (key != null) {
                        model.search(key);
                    }
                    // The soft keyboard is closed on every key tap, even when the tag is null and
                    // no search runs.
                    Compat.closeSoftInputWindow(v);
                }
            });
        } else {
            viewHolder = new ViewHolder(inflater.inflate(R.layout.item_search_hot, parent, false));
        }
        return viewHolder;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
