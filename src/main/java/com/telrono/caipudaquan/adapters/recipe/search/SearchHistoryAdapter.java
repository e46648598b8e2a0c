/*
 * Shows the stored search history from the view model's disk LiveData under a header row whose
 * button clears it, and runs a search when a stored key is tapped. historyObserver shows or hides
 * the header as the results become non-empty or empty. LifeObserver, handed to the disk data,
 * turns every change it is told about into a full refresh. When the owner reaches ON_DESTROY,
 * LifeObserver unregisters itself and historyObserver. historyObserver is added with
 * observeForever and is otherwise not tied to the lifecycle.
 */
package com.telrono.caipudaquan.adapters.recipe.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;

import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.adapters.AbstractLiveAdapter;
import com.telrono.caipudaquan.data.Key;
import com.telrono.caipudaquan.data.SearchKey;
import com.telrono.caipudaquan.data.livedata.DiskSearchKeyLiveData;
import com.telrono.caipudaquan.provider.RealmProvider;
import com.telrono.caipudaquan.ui.SimpleViewHolder;
import com.telrono.caipudaquan.ui.viewmodel.SearchViewModel;
import com.telrono.core.toolbox.Compat;

import io.realm.RealmResults;

public class SearchHistoryAdapter extends AbstractLiveAdapter<RecyclerView.ViewHolder, RealmResults<SearchKey>> {

    private final LayoutInflater inflater;
    private final SearchViewModel model;
    /**
     * True while the header row is shown; getItemCount adds one row for it.
     */
    private boolean hasInsert;
    private Observer<RealmResults<SearchKey>> historyObserver;

    public SearchHistoryAdapter(LifecycleOwner owner, LayoutInflater inflater, SearchViewModel model) {
        super(model.getDisk());
        this.inflater = inflater;
        this.model = model;
        LifeObserver lifeObserver = new LifeObserver();
        owner.getLifecycle().addObserver(lifeObserver);
        model.getDisk().setAdapterDataObserver(lifeObserver);

        historyObserver = new Observer<RealmResults<SearchKey>>() {
            @Override
            public void onChanged(@Nullable RealmResults<SearchKey> searchKeys) {
                // 没有数据
                if (searchKeys == null || searchKeys.isEmpty()) {
                    // Notifies only when the state flips. The header is hidden once when the
                    // history becomes empty and shown once when it gains keys. Repeated emissions
                    // in the same state do nothing here.
                    if (hasInsert) {
                        hasInsert = false;
                        notifyDataSetChanged();
                    }
                } else if (searchKeys.size() > 0 && !hasInsert) {
                    hasInsert = true;
                    notifyDataSetChanged();
                }
            }
        };
        model.getDisk().observeForever(historyObserver);
    }

    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        return hasInsert ? count + 1 : count;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position > 0) {
            // The header at position 0 shifts every row by one, so position 1 reads result 0.
            SearchKey key = getData().get(position - 1);
            // A key whose Realm object is no longer valid is not read, and the row keeps the text
            // and tag it had before.
            if (RealmProvider.realmValid(key)) {
                TextView btn = (TextView) holder.itemView;
                btn.setText(key.getKey());
                btn.setTag(key);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SimpleViewHolder holder;
        View.OnClickListener listener;
        if (viewType == 0) {
            holder = new SimpleViewHolder(inflater.inflate(R.layout.item_search_menu, parent, false));
            // The header's clear button calls clear on the disk LiveData, the same object the
            // constructor passed as the adapter's data.
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((DiskSearchKeyLiveData) getLiveData()).clear();
                }
            };
            holder.itemView.findViewById(R.id.clear_cache_button).setOnClickListener(listener);
        } else {
            holder = new SimpleViewHolder(inflater.inflate(R.layout.item_search_key, parent, false));
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The key arrives through the tag set in onBindViewHolder; the keyboard is
                    // closed whether or not a search runs.
                    Key key = (Key) v.getTag();
                    if (key != null) {
                        model.search(key);
                    }
                    Compat.closeSoftInputWindow(v);
                }
            };
            holder.itemView.setOnClickListener(listener);
        }

        return holder;
    }

    public final class LifeObserver extends RecyclerView.AdapterDataObserver implements LifecycleObserver {

        // 处理数据变更
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        // 处理生命周期结束
        @SuppressWarnings("unused")
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy(LifecycleOwner owner){
            owner.getLifecycle().removeObserver(this);
            // Clearing the adapter data observer and removing historyObserver stop further
            // notifications to this adapter once the owner is destroyed.
            model.getDisk().setAdapterDataObserver(null);
            model.getDisk().removeObserver(historyObserver);
        }

        // The rows are read from the live results, which already hold a change when Realm reports
        // it (after the first key came in with the header): the whole list is refreshed.
        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // Insertions, moves and removals are each mapped to notifyDataSetChanged, so positions
            // reported by the data never need the one-row header shift.
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }
    }
}
