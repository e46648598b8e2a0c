/*
 * Exposes the stored search history as live Realm results sorted by index, highest first, and
 * forwards Realm change sets to an optional RecyclerView adapter observer. The Realm instance is
 * opened in onActive and closed in onInactive, and clear and insertOrUpdate return early until
 * onActive has published results. New and repeated keys get an index above the current top, which
 * puts them first in the sorted results.
 */
package com.telrono.caipudaquan.data.livedata;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.telrono.caipudaquan.data.Key;
import com.telrono.caipudaquan.data.SearchKey;
import com.telrono.caipudaquan.provider.RealmProvider;

import io.realm.OrderedCollectionChangeSet;
import io.realm.OrderedRealmCollectionChangeListener;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

/**
 * 本地搜索历史
 */
public class DiskSearchKeyLiveData extends LiveData<RealmResults<SearchKey>> implements OrderedRealmCollectionChangeListener<RealmResults<SearchKey>> {

    private Realm realm;
    private RecyclerView.AdapterDataObserver adapterDataObserver;

    /**
     * 清除
     */
    public void clear() {
        // Skips the transaction when no results have been published yet or the history is already
        // empty.
        RealmResults<SearchKey> results = getValue();
        if (results == null || results.isEmpty() || results.size() == 0) {
            return;
        }
        //删除本地数据
        RealmProvider.executeTransaction(realm, new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                results.deleteAllFromRealm();
            }
        });
        // Re-publishes the same live results, now empty, so LiveData observers are notified.
        setValue(results);
    }

    public RecyclerView.AdapterDataObserver getAdapterDataObserver() {
        return adapterDataObserver;
    }

    /**
     * 添加或更新
     * @param key 待搜索的key
     */
    public void insertOrUpdate(Key key) {
        RealmResults<SearchKey> results = getValue();
        if (results == null) {
            return;
        }
        // Matches an entry with the same non-null id, or any entry with the same key text, so
        // repeating a search moves the existing entry rather than adding another.
        SearchKey searchKey = results.where().beginGroup().equalTo("id", key.getId()).isNotNull("id").endGroup().or().equalTo("key", key.getKey()).findFirst();
        if (searchKey != null) {
            RealmProvider.executeTransaction(realm, new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    int index = 0;
                    if (results.size() > 0) {
                        SearchKey first = results.get(0);
                        // Results are sorted by index descending, so the first entry holds the
                        // largest index; a top index of 4 gives 5, moving the matched entry to the
                        // front. An empty history starts at 0.
                        index = first.getIndex() + 1;
                    }
                    searchKey.setIndex(index);
                }
            });
        } else {
            boolean empty = results.isEmpty();
            RealmProvider.executeTransaction(realm, new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    int index = 0;
                    if (results.size() > 0) {
                        SearchKey first = results.get(0);
                        index = first.getIndex() + 1;
                    }
                    //添加缓存到本地
                    realm.copyToRealm(new SearchKey(key, index));
                    // The results were empty before this insert, so setValue is issued to notify
                    // LiveData observers of the first entry; later inserts reach the adapter
                    // through onChange.
                    if (empty) {
                        setValue(results);
                    }
                }
            });
        }
    }

    @Override
    protected void onActive() {
        super.onActive();
        if (realm == null) {
            realm = RealmProvider.create();
        }
        // Each activation queries afresh and registers this as the change listener. It then asks
        // the adapter observer for a full refresh, since the whole list was replaced.
        RealmQuery<SearchKey> query = realm.where(SearchKey.class);
        RealmResults<SearchKey> results = query.findAll().sort("index", Sort.DESCENDING);
        results.addChangeListener(this);
        setValue(results);
        if (adapterDataObserver != null) {
            adapterDataObserver.onChanged();
        }
    }

    @Override
    public void onChange(@NonNull RealmResults<SearchKey> collection, @NonNull OrderedCollectionChangeSet changeSet) {
        if (adapterDataObserver == null) {
            return;
        }
        //删除
        OrderedCollectionChangeSet.Range[] deletionRanges = changeSet.getDeletionRanges();
        // Removals are reported from the last range to the first so that removing a later range
        // does not shift the start index of an earlier one; with ranges at 0 and 3, the one at 3
        // is removed first.
        for (int i = deletionRanges.length - 1; i >= 0; i --) {
            OrderedCollectionChangeSet.Range deletionRange = deletionRanges[i];
            adapterDataObserver.onItemRangeRemoved(deletionRange.startIndex, deletionRange.length);
        }
        //插入
        OrderedCollectionChangeSet.Range[] insertionRanges = changeSet.getInsertionRanges();
        for (OrderedCollectionChangeSet.Range insertionRange : insertionRanges) {
            adapterDataObserver.onItemRangeInserted(insertionRange.startIndex, insertionRange.length);
        }
        //更新
        OrderedCollectionChangeSet.Range[] changeRanges = changeSet.getChangeRanges();
        for (OrderedCollectionChangeSet.Range changeRange : changeRanges) {
            adapterDataObserver.onItemRangeChanged(changeRange.startIndex, changeRange.length);
        }
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        if (!hasActiveObservers()) {
            // Closes the Realm and drops the reference so the next onActive opens a new one.
            realm.close();
            realm = null;
        }
    }

    /**
     * 设置数据改变的观察者
     * @param adapterDataObserver AdapterDataObserver
     */
    public void setAdapterDataObserver(RecyclerView.AdapterDataObserver adapterDataObserver) {
        this.adapterDataObserver = adapterDataObserver;
    }
}
