/*
 * Checks how DiskSearchKeyLiveData keeps search history: keys newest first, a repeated key moved
 * to the front instead of stored twice, and clear() emptying it. A
 * RecyclerView.AdapterDataObserver records each insert or remove as "+pos" or "-pos". Those
 * records show that a move is reported as a remove at the old position followed by an insert at 0.
 * The main looper is idled before the list and the records are read.
 */
package com.telrono.caipudaquan.data.livedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.telrono.caipudaquan.data.Key;
import com.telrono.caipudaquan.data.SearchKey;
import com.telrono.caipudaquan.provider.RealmProvider;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DiskSearchKeyLiveDataTest {

    /**
     * Copies the keys out of the results in their iteration order, so whole lists can be compared
     * with assertEquals.
     */
    private static List<String> keys(RealmResults<SearchKey> results) {
        List<String> keys = new ArrayList<>();
        for (SearchKey key : results) {
            keys.add(key.getKey());
        }
        return keys;
    }

    @Test
    public void keepsTheHistoryNewestFirstAndClearsIt() {
        // Realm must be set up through RealmProvider before the LiveData is built.
        RealmProvider.init(RuntimeEnvironment.getApplication());
        DiskSearchKeyLiveData disk = new DiskSearchKeyLiveData();
        List<String> notified = new ArrayList<>();
        // Records only the position of each change, as "+0" for an insert at 0 and "-2" for a
        // removal at 2; item counts are ignored.
        disk.setAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notified.add("+" + positionStart);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notified.add("-" + positionStart);
            }
        });
        // An empty observer whose only job is to keep the LiveData active while the keys change;
        // it is removed at the end.
        Observer<RealmResults<SearchKey>> observer = results -> {
        };
        disk.observeForever(observer);
        // Starts from an empty history so the three inserts below make up the whole list.
        disk.clear();
        disk.insertOrUpdate(Key.Factory.obtain(null, "红烧肉"));
        disk.insertOrUpdate(Key.Factory.obtain(null, "鱼香肉丝"));
        disk.insertOrUpdate(Key.Factory.obtain(null, "宫保鸡丁"));
        // Lets work posted to the main looper run, so the value and the adapter notifications
        // catch up with the inserts.
        shadowOf(Looper.getMainLooper()).idle();
        // Drops the notifications from the three first inserts, so only those of the repeated key
        // are checked.
        notified.clear();
        // Searched again: the key moves to the front instead of being stored twice.
        disk.insertOrUpdate(Key.Factory.obtain(null, "红烧肉"));
        shadowOf(Looper.getMainLooper()).idle();
        // After the inserts the list is 宫保鸡丁, 鱼香肉丝, 红烧肉; 红烧肉 leaves index 2 and returns at index
        // 0, giving 红烧肉, 宫保鸡丁, 鱼香肉丝.
        assertEquals(List.of("红烧肉", "宫保鸡丁", "鱼香肉丝"), keys(disk.getValue()));
        // The move arrives as two events in this order: removal at 2, then insertion at 0.
        assertEquals(List.of("-2", "+0"), notified);

        disk.clear();
        // Read without idling the looper, so the value is already empty right after clear().
        assertTrue(disk.getValue().isEmpty());
        disk.removeObserver(observer);
    }
}
