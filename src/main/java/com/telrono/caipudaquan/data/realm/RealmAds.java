/*
 * Maps a lookup key to a comma-separated list of ad ids, and find resolves it into detached
 * RealmAd copies. It first loads the record for the key, then every RealmAd whose id appears in
 * that record's list.
 */
package com.telrono.caipudaquan.data.realm;

import androidx.annotation.Nullable;

import com.telrono.core.toolbox.ArraysCompat;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;

import java.util.List;

/**
 * 按键存储的广告id集合.
 */
public class RealmAds extends RealmObject {

    @PrimaryKey
    public String key;
    /**
     * 广告id以逗号分割.
     */
    public String ids;

    /**
     * 查询
     *
     * @param realm         不能为空且必须未关闭
     * @param searchKey     传入查询的键
     * @return 返回null，表示不存在，否则表示广告数据存在
     */
    @Nullable
    public static List<RealmAd> find(Realm realm, String... searchKey) {
        if (realm == null || realm.isClosed()) return null;
        // Any of the given keys may match, and only the first matching record is used.
        RealmAds realmAds = realm.where(RealmAds.class).in(Properties.KEY, searchKey).findFirst();
        if (realmAds == null) return null;
        RealmResults<RealmAd> results = realm.where(RealmAd.class).in(RealmAd.Properties.ID, ids(realmAds)).findAll();
        // Returns null, not an empty list, when no stored ad matches, so callers need to test only
        // for null.
        if (results.isEmpty()) return null;
        // copyFromRealm returns unmanaged copies, which stay readable after this Realm is closed.
        return realm.copyFromRealm(results);
    }

    private static String[] ids(RealmAds realmAds) {
        if (realmAds.ids == null) return ArraysCompat.asArray();
        // split does not trim, so "a, b" gives "a" and " b", and the second would not match an id
        // "b".
        return realmAds.ids.split(",");
    }

    public void realmSet$ids(String ids) {
        this.ids = ids;
    }

    public interface Properties {
        String TABLE_NAME = "RealmAds";
        String KEY = "key";
        String IDS = "ids";

    }
}
