/*
 * Realm-stored ad that answers the Ad interface from its columns: id, type and time directly, mode
 * as the platform, and extras looked up by key in its list of key/value nodes. Nodes carry
 * @Expose(deserialize = false), so a Gson that honors @Expose does not read them from JSON.
 */
package com.telrono.caipudaquan.data.realm;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.synenor.component.ad.bean.Ad;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm广告数据库存储.
 */
public class RealmAd extends RealmObject implements Ad {

    @PrimaryKey
    @SerializedName("id")
    public String id;
    @SerializedName("type")
    public int type;
    @SerializedName("time")
    public int time;
    @SerializedName("mode")
    public int mode;
    @Expose(deserialize = false)
    public RealmList<RealmNode> nodes;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getExtra(String key) {
        // An empty key or a missing node list yields null. Otherwise the first node with an equal
        // key wins, and no match also yields null.
        if (TextUtils.isEmpty(key) || nodes == null) return null;
        for (RealmNode node : nodes) {
            if (key.equals(node.key))
                return node.value;
        }
        return null;
    }

    @Override
    public int getPlatform() {
        return mode;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public int getMinPlatformVersion() {
        // No minimum version is stored, so 0 is returned for every ad.
        return 0;
    }

    @Override
    public int getTimeMillis() {
        return time;
    }

    public RealmList<RealmNode> realmGet$nodes() {
        return nodes;
    }

    public interface Properties {
        String TABLE_NAME = "RealmAd";
        String ID = "id";
        String TYPE = "type";
        String TIME = "time";
        String MODE = "mode";
        String NODES = "nodes";

    }
}
