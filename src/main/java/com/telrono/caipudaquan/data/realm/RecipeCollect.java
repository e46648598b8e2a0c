/*
 * Realm copy of a recipe, keyed by id, that implements IRecipe itself so stored entries can be
 * handled like any other recipe. The copying constructor takes a snapshot of each IRecipe getter
 * into a field, storing image as imgUrl, name as title and desc as summary, and the getters read
 * those fields back. Properties lists the Realm field names, which follow the stored fields rather
 * than the getter names.
 */
package com.telrono.caipudaquan.data.realm;

import android.content.Context;

import com.telrono.caipudaquan.data.IRecipe;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RecipeCollect extends RealmObject implements IRecipe {

    @PrimaryKey
    public String id;
    public String imgUrl;
    public String title;
    public String summary;
    public String readNum;
    public int favorites;
    public String scheme;
    public String ingredient;


    /**
     * Reads each getter once, so later changes to the source recipe are not reflected; recipe must
     * be non-null.
     */
    public RecipeCollect(IRecipe recipe) {
        this.id = recipe.getId();
        this.imgUrl = recipe.getImage();
        this.title = recipe.getName();
        this.summary = recipe.getDesc();
        this.readNum = recipe.getReadNum();
        this.scheme = recipe.getScheme();
        this.favorites = recipe.getFavorites();
        this.ingredient = recipe.getIngredient();
    }

    /**
     * No-argument constructor for Realm, which needs one to create managed instances.
     */
    public RecipeCollect() {

    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getImage() {
        return imgUrl;
    }

    @Override
    public String getName() {
        return title;
    }

    @Override
    public String getDesc() {
        return summary;
    }

    @Override
    public String getReadNum() {
        return readNum;
    }

    @Override
    public int getFavorites() {
        return favorites;
    }

    @Override
    public boolean defaultJump(Context context) {
        // Stored entries return false from defaultJump and do not use the context.
        return false;
    }

    @Override
    public String getScheme() {
        return scheme;
    }

    @Override
    public String getIngredient() {
        return ingredient;
    }

    public String realmGet$id() {
        return id;
    }

    public interface Properties {
        String TABLE_NAME = "RecipeCollect";
        String ID = "id";
        String IMG_URL = "imgUrl";
        String TITLE = "title";
        String SUMMARY = "summary";
        String READ_NUM = "readNum";
        String FAVORITES = "favorites";
        String SCHEME = "scheme";
        String INGREDIENT = "ingredient";
    }
}
