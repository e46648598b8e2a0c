/*
 * Migrates the local Realm database forward one schema version at a time. Each block runs when
 * oldVersion is below its target and then bumps oldVersion, so the blocks chain. A database at
 * version 3, for example, runs the steps for 4, 5, 6, 7, 8 and 9 in that order. The steps create
 * classes, add fields, and at version 4 delete every saved RecipeCollect row.
 */
package com.telrono.caipudaquan.utils;

import androidx.annotation.NonNull;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

public class UpgradeMigration implements RealmMigration {

    /**
     * Each constant is the version one migrate block upgrades to, and V9 is the highest handled.
     */
    public interface Version {
        int TWO = 2;
        int THREE = 3;
        int FOUR = 4;
        int FIVE = 5;
        int SIX = 6;
        int V7 = 7;
        int V8 = 8;
        int V9 = 9;
    }

    /**
     * Returns the existing RealmNode class, or creates it with string key and value, so the
     * version-3 step works either way.
     */
    private static RealmObjectSchema createRealmNodeSchema(RealmSchema schema) {
        if (schema.contains("RealmNode")) {
            return schema.get("RealmNode");
        } else {
            RealmObjectSchema nodeSchema = schema.create("RealmNode");
            nodeSchema.addField("key", String.class);
            nodeSchema.addField("value", String.class);
            return nodeSchema;
        }
    }

    @Override
    public void migrate(@NonNull DynamicRealm realm, long oldVersion, long newVersion) {
        //oldVersion 当前数据库版本
        //newVersion 目标数据库版本
        RealmSchema schema = realm.getSchema();
        if (oldVersion < Version.TWO) {
            final String RECIPE_COLLECT = "RecipeCollect";
            RealmObjectSchema collect = schema.create(RECIPE_COLLECT);
            collect.addField("id", String.class, FieldAttribute.PRIMARY_KEY);
            collect.addField("imgUrl", String.class);
            collect.addField("title", String.class);
            collect.addField("summary", String.class);
            ++oldVersion;
        }

        // RealmAd's nodes field is a list of RealmNode, so the RealmNode class must exist before
        // addRealmListField.
        if (oldVersion < Version.THREE) {
            final String RECORD_ADS = "RealmAds";
            RealmObjectSchema ads = schema.create(RECORD_ADS);
            ads.addField("key", String.class, FieldAttribute.PRIMARY_KEY);
            ads.addField("ids", String.class);
            final String RECORD_AD = "RealmAd";
            RealmObjectSchema ad = schema.create(RECORD_AD);
            ad.addField("id", String.class, FieldAttribute.PRIMARY_KEY);
            ad.addField("type", int.class);
            ad.addField("mode", int.class);
            ad.addField("time", int.class);
            RealmObjectSchema node = createRealmNodeSchema(schema);
            ad.addRealmListField("nodes", node);
            ++oldVersion;
        }

        // SearchKey gets no primary key. RecipeCollect, created by the version-2 step, gains four
        // fields and then has every existing row deleted.
        if (oldVersion < Version.FOUR) {
            final String SEARCH_KEY = "SearchKey";
            RealmObjectSchema searchKey = schema.create(SEARCH_KEY);
            searchKey.addField("id", String.class);
            searchKey.addField("index", int.class);
            searchKey.addField("key", String.class);

            final String RECIPE_COLLECT = "RecipeCollect";
            RealmObjectSchema collect = schema.get(RECIPE_COLLECT);
            collect.addField("scheme", String.class);
            collect.addField("readNum", String.class);
            collect.addField("favorites", int.class);
            collect.addField("ingredient", String.class);
            realm.where(RECIPE_COLLECT).findAll().deleteAllFromRealm();
            ++oldVersion;
        }

        if (oldVersion < Version.FIVE) {
            final String RECIPE_TOPIC_COLLECT = "RecipeTopicCollect";
            RealmObjectSchema topicCollect = schema.create(RECIPE_TOPIC_COLLECT);
            topicCollect.addField("id", String.class, FieldAttribute.PRIMARY_KEY);
            topicCollect.addField("imgUrl", String.class);
            topicCollect.addField("title", String.class);
            ++oldVersion;
        }

        // schema.get relies on the version-5 step having created RecipeTopicCollect.
        if (oldVersion < Version.SIX) {
            final String RECIPE_TOPIC_COLLECT = "RecipeTopicCollect";
            RealmObjectSchema topicCollect = schema.get(RECIPE_TOPIC_COLLECT);
            topicCollect.addField("desc", String.class);
            topicCollect.addField("count", int.class);
            ++oldVersion;
        }

        // Creation is skipped when PluginInfo already exists, but oldVersion still advances.
        if (oldVersion < Version.V7) {
            final String PLUGIN_INFO = "PluginInfo";
            if(!schema.contains(PLUGIN_INFO)){
                RealmObjectSchema plugin = schema.create(PLUGIN_INFO);
                plugin.addField("pkg", String.class, FieldAttribute.PRIMARY_KEY);
                plugin.addField("name", String.class);
                plugin.addField("url", String.class);
                plugin.addField("initFlag", int.class);
                plugin.addField("version", int.class);
            }
            ++oldVersion;
        }

        // ThirdAccount is created or reused first because User's thirdAccounts list field needs
        // its schema.
        if (oldVersion < Version.V8) {
            RealmObjectSchema thirdAccount;
            final String THIRD_ACCOUNT = "ThirdAccount";
            if (!schema.contains(THIRD_ACCOUNT)){
                thirdAccount = schema.create(THIRD_ACCOUNT);
                thirdAccount.addField("name", String.class);
                thirdAccount.addField("avatar", String.class);
                thirdAccount.addField("type", int.class);
            } else {
                thirdAccount = schema.get(THIRD_ACCOUNT);
            }

            final String USER = "User";
            if(!schema.contains(USER)){
                RealmObjectSchema user = schema.create(USER);
                user.addField("userId", String.class, FieldAttribute.PRIMARY_KEY);
                user.addField("name", String.class);
                user.addField("gender", String.class);
                user.addField("avatar", String.class);
                user.addField("phone", String.class);
                user.addField("login", boolean.class);
                user.addRealmListField("thirdAccounts", thirdAccount);
            }
            ++oldVersion;
        }

        // Adds recommendation only when User exists. As the last step, it does not bump
        // oldVersion.
        if (oldVersion < Version.V9){
            final String USER = "User";
            RealmObjectSchema user = schema.get(USER);
            if (user != null){
                user.addField("recommendation", boolean.class);
            }
        }
    }
}
