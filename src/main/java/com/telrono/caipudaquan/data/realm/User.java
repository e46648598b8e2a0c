/*
 * Represents an app user as a Realm row keyed by userId, holding profile fields, a login flag and
 * the linked third-party accounts. Server JSON is parsed by the nested JsonAdapter, which Gson
 * uses because of the class-level annotation, and every user it parses is marked as logged in.
 * copyFrom overwrites a user with fresh values but keeps its id. Field access goes through the
 * realmGet$/realmSet$ accessors, so a managed proxy reads and writes the database. showBindPhone
 * lives only in memory.
 */
package com.telrono.caipudaquan.data.realm;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.telrono.retrofit.JsonParser;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.com_telrono_caipudaquan_data_realm_UserRealmProxyInterface;

import java.lang.reflect.Type;

@com.google.gson.annotations.JsonAdapter(User.JsonAdapter.class)
public class User extends RealmObject implements com_telrono_caipudaquan_data_realm_UserRealmProxyInterface {

    @PrimaryKey
    String userId;
    String name;
    String avatar;
    String gender;
    String phone;

    @Ignore
    boolean showBindPhone;

    public boolean recommendation;
    /**
     * Marks the signed-in user; UserManager.findLogin returns the first row that has this flag
     * set.
     */
    boolean login;

    /**
     * Linked QQ/WeChat accounts, parsed from "thirdList"; the list may be null when that key is
     * absent.
     */
    RealmList<ThirdAccount> thirdAccounts;

    public User() {
    }

    /**
     * Unmanaged user with only its id set; UserManager builds its GUIDE placeholder this way.
     */
    public User(@NonNull String userId) {
        this.userId = userId;
    }

    /**
     * Copies every field except userId, so the target keeps its primary key. On a managed target
     * this needs an open write transaction. The copied showBindPhone stays only in memory.
     */
    public void copyFrom(@NonNull User user) {
        realmSet$avatar(user.getAvatar());
        realmSet$name(user.getName());
        realmSet$phone(user.getPhone());
        realmSet$gender(user.getGender());
        realmSet$login(user.isLogin());
        realmSet$thirdAccounts(user.getThirdAccounts());
        showBindPhone = user.showBindPhone;
        realmSet$recommendation(user.realmGet$recommendation());
    }

    public String getAvatar() {
        return realmGet$avatar();
    }

    public String getGender() {
        return realmGet$gender();
    }

    public String getName() {
        return realmGet$name();
    }

    public String getPhone() {
        return realmGet$phone();
    }

    public RealmList<ThirdAccount> getThirdAccounts() {
        return realmGet$thirdAccounts();
    }

    public String getUserId() {
        return realmGet$userId();
    }

    public boolean isLogin() {
        return realmGet$login();
    }

    public boolean isRecommendation() {
        return realmGet$recommendation();
    }

    public void setRecommendation(boolean recommendation) {
        realmSet$recommendation(recommendation);
    }

    /**
     * Field-name constants for Realm queries; each value must equal the name of the field it
     * refers to.
     */
    public interface Properties {
        String TABLE_NAME = "User";
        String ID = "userId";
        String NAME = "name";
        String AVATAR = "avatar";
        String PHONE = "phone";
        String GENDER = "gender";
        String LOGIN_STATE = "login";
        String RECOMMENDATION = "recommendation";
        String THIRD_ACCOUNT = "thirdAccounts";
    }

    @Override
    public String realmGet$avatar() {
        return avatar;
    }

    @Override
    public String realmGet$gender() {
        return gender;
    }

    @Override
    public boolean realmGet$login() {
        return login;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$phone() {
        return phone;
    }

    @Override
    public boolean realmGet$recommendation() {
        return recommendation;
    }

    /**
     * Declared with a raw list type, but the elements are ThirdAccount objects.
     */
    @Override
    public RealmList realmGet$thirdAccounts() {
        return thirdAccounts;
    }

    @Override
    public String realmGet$userId() {
        return userId;
    }

    @Override
    public void realmSet$avatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public void realmSet$gender(String gender) {
        this.gender = gender;
    }

    @Override
    public void realmSet$login(boolean login) {
        this.login = login;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$phone(String phone) {
        this.phone = phone;
    }

    @Override
    public void realmSet$recommendation(boolean recommendation) {
        this.recommendation = recommendation;
    }

    @Override
    public void realmSet$thirdAccounts(RealmList thirdAccounts) {
        this.thirdAccounts = thirdAccounts;
    }

    @Override
    public void realmSet$userId(String userId) {
        this.userId = userId;
    }

    /**
     * Gson deserializer for server user JSON; input that is not a JSON object yields an empty User
     * that is not marked logged in.
     */
    @Keep
    public static class JsonAdapter implements JsonDeserializer<User> {
        @Override
        public User deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            User user = new User();
            if (json.isJsonObject()) {
                JsonObject jsonObject = json.getAsJsonObject();
                user.realmSet$avatar(JsonParser.asString(jsonObject, "avatar"));
                // The name can arrive under "nickname" or "nickName", so both keys are passed to
                // JsonParser.asString.
                user.realmSet$name(JsonParser.asString(jsonObject, "nickname", "nickName"));
                user.realmSet$userId(JsonParser.asString(jsonObject, "userId"));
                user.realmSet$phone(JsonParser.asString(jsonObject, "phone"));
                user.realmSet$gender(JsonParser.asString(jsonObject, "gender"));

                user.showBindPhone = JsonParser.asBoolean(jsonObject, "isShowBindPhone");
                user.realmSet$recommendation(JsonParser.asBoolean(jsonObject, "isRecommendation"));

                // The nested "thirdList" is parsed through the Gson context, so ThirdAccount's
                // SerializedName alternates such as "headImg" apply.
                user.realmSet$thirdAccounts(context.deserialize(jsonObject.get("thirdList"), new TypeToken<RealmList<ThirdAccount>>() {
                }.getType()));

                // Any user parsed from an object counts as logged in, so once it is stored
                // findLogin finds it.
                user.realmSet$login(true);
            }
            return user;
        }
    }
}
