/*
 * A Realm-stored search key that copies the id and text of any Key and adds a mutable position
 * index. Realm uses the empty constructor. Properties holds ID, KEY and INDEX constants that match
 * the field names.
 */
package com.telrono.caipudaquan.data;

import io.realm.RealmObject;

public class SearchKey extends RealmObject implements Key {

    private String id;
    private int index;
    private String key;

    public SearchKey() {
    }

    public SearchKey(Key key, int index) {
        this.id = key.getId();
        this.key = key.getKey();
        this.index = index;
    }

    @Override
    public String getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public String getKey() {
        return key;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public interface Properties {
        String TABLE_NAME = "RealmAds";
        String ID = "id";
        String KEY = "key";
        String INDEX = "index";
    }
}
