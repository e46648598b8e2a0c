/*
 * Keeps the current search key in a MutableLiveData and records each accepted search through
 * DiskSearchKeyLiveData.insertOrUpdate. The String overloads all end in search(name, key). That
 * method publishes null when both parts are empty, so getKeyWord then returns "". Otherwise it
 * builds a Key with Key.Factory.obtain. search(Key) instead drops null keys and keys that
 * RealmProvider.valid rejects.
 */
package com.telrono.caipudaquan.ui.viewmodel;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.telrono.caipudaquan.data.Key;
import com.telrono.caipudaquan.data.livedata.DiskSearchKeyLiveData;
import com.telrono.caipudaquan.provider.RealmProvider;

/**
 * 搜索页面的ViewModel
 */
public class SearchViewModel extends ViewModel {

    private final DiskSearchKeyLiveData disk = new DiskSearchKeyLiveData();
    private final MutableLiveData<Key> liveData = new MutableLiveData<>();

    public DiskSearchKeyLiveData getDisk() {
        return disk;
    }

    /**
     * @return 当前搜索的key，如果{@link #getLiveData()}的值为null则返回""，否则返回{@link Key#getKey()}
     */
    @NonNull
    public String getKeyWord(){
        Key value = liveData.getValue();
        return value == null ? "" : value.getKey();
    }

    public MutableLiveData<Key> getLiveData() {
        return liveData;
    }

    /**
     * 搜索
     * @param key 搜索的key，无效时忽略
     */
    public void search(Key key) {
        // A rejected key leaves both the current value and the stored history unchanged.
        if (key != null && RealmProvider.valid(key)) {
            liveData.setValue(key);
            disk.insertOrUpdate(key);
        }
    }

    /**
     * 根据关键字搜索
     * @param key 关键字
     */
    public void search(String key) {
        search(null, key);
    }

    /**
     * 搜索
     * @param name 搜索菜谱名
     * @param key 关键字
     */
    public void search(@Nullable String name, @NonNull String key) {
        // TextUtils.isEmpty treats null and "" alike, so search("") clears the current key without
        // writing anything to the history.
        if (TextUtils.isEmpty(name) && TextUtils.isEmpty(key)) {
            liveData.setValue(null);
        } else {
            Key obtain = Key.Factory.obtain(name, key);
            liveData.setValue(obtain);
            disk.insertOrUpdate(obtain);
        }
    }
}
