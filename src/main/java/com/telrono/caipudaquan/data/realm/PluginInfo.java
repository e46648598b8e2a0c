/*
 * Realm record of a plugin that is also filled from JSON through Gson names. The JSON key
 * componentId fills pkg, which is the primary key, while initFlag, version, name and url map by
 * their own names.
 */
package com.telrono.caipudaquan.data.realm;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class PluginInfo extends RealmObject {
    public static final int DEFAULT = 0;
    public static final int IMMEDIATE = 1;
    public static final int DELAY = 2;
    @SerializedName("initFlag")
    public int initFlag;
    @PrimaryKey
    @SerializedName("componentId")
    public String pkg;
    @SerializedName("version")
    public int version;
    @SerializedName("name")
    public String name;
    @SerializedName("url")
    public String url;

    public int realmGet$initFlag() {
        return initFlag;
    }

    public String realmGet$pkg() {
        return pkg;
    }

    public int realmGet$version() {
        return version;
    }

    public String realmGet$url() {
        return url;
    }

    public interface Properties {
        String TABLE_NAME = "PluginInfo";
        /**
         * These are Realm field names for queries, so ID is the stored field name pkg, not the
         * JSON key componentId.
         */
        String ID = "pkg";
        String VERSION = "version";
        String NAME = "name";
        String URL = "url";
        String INIT_FLAG = "initFlag";
    }
}
