/*
 * Turns the change notifications of RealmResults into matching RecyclerView.Adapter notify calls,
 * so the list updates one item range at a time instead of being rebuilt. Each attach call adds one
 * more change listener to the results. Changes are passed on in a fixed order: deletions, then
 * insertions, then changes.
 */
package com.telrono.caipudaquan.ui.viewmodel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.RecyclerView;

import io.realm.OrderedCollectionChangeSet;
import io.realm.OrderedRealmCollectionChangeListener;
import io.realm.RealmModel;
import io.realm.RealmResults;

public class RealmViewModel extends ViewModel {

    public RealmViewModel() {
    }

    public <T extends RealmModel> void attach(RealmResults<T> results, @NonNull RecyclerView.Adapter adapter) {
        results.addChangeListener(new OrderedRealmCollectionChangeListener<RealmResults<T>>() {
            @Override
            public void onChange(RealmResults<T> ts, @Nullable OrderedCollectionChangeSet changeSet) {
                // Without a change set the whole list is refreshed.
                if (changeSet == null) {
                    adapter.notifyDataSetChanged();
                    return;
                }
                // Notify deletions from the last range backwards so earlier
                // removals don't shift the indices of later ones.
                OrderedCollectionChangeSet.Range[] deletionRanges = changeSet.getDeletionRanges();
                // Example: deletion ranges at 1 (length 1) and 5 (length 2) give a removal of 5..6
                // first and then of 1, so index 5 is still correct when it is used.
                for (int i = deletionRanges.length - 1; i >= 0; i--) {
                    OrderedCollectionChangeSet.Range range = deletionRanges[i];
                    adapter.notifyItemRangeRemoved(range.startIndex, range.length);
                }

                OrderedCollectionChangeSet.Range[] insertionRanges = changeSet.getInsertionRanges();
                // Insertions follow all deletions and are sent in ascending order.
                for (OrderedCollectionChangeSet.Range range : insertionRanges) {
                    adapter.notifyItemRangeInserted(range.startIndex, range.length);
                }

                OrderedCollectionChangeSet.Range[] changeRanges = changeSet.getChangeRanges();
                // Changed ranges are reported last, after the item count already matches the
                // results.
                for (OrderedCollectionChangeSet.Range range : changeRanges) {
                    adapter.notifyItemRangeChanged(range.startIndex, range.length);
                }
            }
        });

    }

}
