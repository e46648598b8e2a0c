/*
 * Key/value pair stored by Realm; RealmAd keeps a list of these, and its getExtra returns the
 * value of the first node whose key equals the requested one.
 */
package com.telrono.caipudaquan.data.realm;

import io.realm.RealmObject;

public class RealmNode extends RealmObject {

    public String key;
    public String value;

    public void realmSet$key(String key) {
        this.key = key;
    }

    public void realmSet$value(String value) {
        this.value = value;
    }

    public interface Properties {
        String TABLE_NAME = "RealmNode";
        String KEY = "key";
        String VALUE = "value";
    }
}
