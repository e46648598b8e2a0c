/*
 * Holds a QQ or WeChat account linked to a user, built either from explicit values or from the
 * login data a ShareSDK Platform keeps in its local db. typeOf turns a platform name into a
 * ThirdType code. findName looks up the display name for one type in a user's list: it queries the
 * database when the list is managed and scans it in order when it is not. The uid is read from the
 * platform so it can be sent to the server, but it is marked @Ignore and never stored.
 */
package com.telrono.caipudaquan.data.realm;

import androidx.annotation.Nullable;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.com_telrono_caipudaquan_data_realm_ThirdAccountRealmProxyInterface;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ThirdAccount extends RealmObject
        implements com_telrono_caipudaquan_data_realm_ThirdAccountRealmProxyInterface {

    /**
     * Source-only int constants for the account type; as an annotation it marks int parameters
     * such as findName's type.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ThirdType {
        int QQ = 1;
        int WECHAT = 2;
    }

    public ThirdAccount() {
    }

    public ThirdAccount(int type, String avatar, String name) {
        realmSet$type(type);
        realmSet$avatar(avatar);
        realmSet$name(name);
    }

    /**
     * The uid is set directly on the field because, being ignored by Realm, it has no realmSet$
     * accessor.
     */
    public ThirdAccount(Platform platform) {
        PlatformDb db = platform.getDb();
        realmSet$type(ThirdAccount.typeOf(platform.getName()));

        uid = db.getUserId();
        realmSet$name(db.getUserName());
        realmSet$avatar(db.getUserIcon());
    }

    /**
     * Returns null for a null or empty list and when no entry has the type; if several entries
     * share the type, the first one found wins.
     */
    @Nullable
    public static String findName(RealmList<ThirdAccount> accounts, @ThirdType int type) {
        if (accounts == null || accounts.isEmpty()) {
            return null;
        }
        // Only a managed list can be queried; an unmanaged one, such as a freshly parsed list, is
        // scanned in order and null entries are skipped.
        if (accounts.isManaged()) {
            ThirdAccount account = accounts.where()
                    .equalTo(Properties.TYPE, type)
                    .findFirst();
            return account != null ? account.getName() : null;
        } else {
            for (ThirdAccount thirdAccount : accounts) {
                if (thirdAccount != null && thirdAccount.getType() == type) {
                    return thirdAccount.getName();
                }
            }
            return null;
        }
    }

    /**
     * Any name that is neither QQ nor QZone, including null or an unknown platform, is classed as
     * WeChat; for example QZone.NAME gives 1 and any other name gives 2.
     */
    public static int typeOf(String name) {
        return QQ.NAME.equals(name) || QZone.NAME.equals(name)
                // qq
                ? ThirdType.QQ
                // wechat
                : ThirdType.WECHAT;
    }

    @SerializedName(value = "type")
    private int type;
    /**
     * Gson also accepts "headImg" for this field, and "nickName" for name below.
     */
    @SerializedName(alternate = {"headImg"}, value = "avatar")
    private String avatar;

    @SerializedName(alternate = {"nickName"}, value = "name")
    private String name;
    @SerializedName("uid")
    @Ignore
    private String uid;

    public String getAvatar() {
        return realmGet$avatar();
    }

    public String getName() {
        return realmGet$name();
    }

    public int getType() {
        return realmGet$type();
    }

    public String getUid() {
        return uid;
    }

    public interface Properties {
        String TABLE_NAME = "ThirdAccount";
        String TYPE = "type";
        String AVATAR = "avatar";
        String NAME = "name";
    }

    @Override
    public String realmGet$avatar() {
        return avatar;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public int realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$avatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }
}
