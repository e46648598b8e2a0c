/*
 * Keeps a favourited topic as a Realm row and exposes it as a FindTopicItemViewBinder2.Item, so
 * collected topics can be shown and opened like topics from the find list. The constructor copies
 * a Find field by field. Every read and write goes through the realmGet$/realmSet$ accessors,
 * which Realm's proxy overrides for managed objects, so values then come from the database rather
 * than from the plain fields.
 */
package com.telrono.caipudaquan.data.realm;

import android.content.Context;

import com.telrono.caipudaquan.activities.recipe.TopicActivity;
import com.telrono.caipudaquan.data.Find;
import com.telrono.caipudaquan.ui.binder.find.FindTopicItemViewBinder2;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_telrono_caipudaquan_data_realm_RecipeTopicCollectRealmProxyInterface;

/**
 * 收藏的话题
 */
public class RecipeTopicCollect extends RealmObject implements FindTopicItemViewBinder2.Item,
        com_telrono_caipudaquan_data_realm_RecipeTopicCollectRealmProxyInterface {
    /**
     * Primary key, so the table holds at most one row per topic id.
     */
    @PrimaryKey
    public String id;
    public String title;
    public String imgUrl;
    public String desc;
    public int count;

    public RecipeTopicCollect() {
    }

    /**
     * Keeps only the five fields listed in Properties: Find's icon URL becomes imgUrl and its
     * share summary becomes desc; nothing else from the Find is stored.
     */
    public RecipeTopicCollect(Find recipeTopic) {
        realmSet$id(recipeTopic.getId());
        realmSet$title(recipeTopic.getTitle());
        realmSet$imgUrl(recipeTopic.getIconUrl());
        realmSet$desc(recipeTopic.getShareSummary());
        realmSet$count(recipeTopic.count());
    }

    public String getId() {
        return realmGet$id();
    }

    @Override
    public int count() {
        return realmGet$count();
    }

    @Override
    public boolean defaultJump(Context context) {
        // Opens the topic screen using only the stored id and title, and returns whatever
        // TopicActivity.open reports.
        return TopicActivity.open(context, realmGet$id(), realmGet$title());
    }

    @Override
    public String getDesc() {
        return realmGet$desc();
    }

    @Override
    public String getImage() {
        return realmGet$imgUrl();
    }

    @Override
    public String getName() {
        return realmGet$title();
    }

    @Override
    public String getScheme() {
        // Collected topics store no scheme, so this always returns null.
        return null;
    }

    /**
     * Field-name constants for Realm queries; each value must equal the field name above, or
     * queries built from it fail at run time.
     */
    public interface Properties {
        String TABLE_NAME = "RecipeTopicCollect";
        String ID = "id";
        String TITLE = "title";
        String IMG_URL = "imgUrl";
        String DESC = "desc";
        String COUNT = "count";
    }

    @Override
    public int realmGet$count() {
        return count;
    }

    @Override
    public String realmGet$desc() {
        return desc;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$imgUrl() {
        return imgUrl;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$count(int count) {
        this.count = count;
    }

    @Override
    public void realmSet$desc(String desc) {
        this.desc = desc;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$imgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }
}
