/*
 * Category entry filled by Gson from JSON whose key names vary, such as ID or id and Icon or
 * imgUrl, with optional sub-categories nested under list. It works as an IRecipe so category lists
 * can reuse recipe views, filling the fields it lacks with fixed values. As a SchemeJumper, its
 * default jump records a page_search event and opens the search screen keyed by this category.
 * isSelected holds selection state for the UI.
 */
package com.telrono.caipudaquan.data;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.telrono.caipudaquan.activities.recipe.RecipeSearchActivity;
import com.telrono.caipudaquan.init.UmengInitializer;
import com.telrono.caipudaquan.ui.SchemeJumper;

import java.util.List;

/**
 * 分类条目
 */
public class Category implements SchemeJumper, IRecipe {

    @SerializedName(value = "ID", alternate = {"id"})
    private String id;

    @SerializedName(value = "Name", alternate = {"name", "title"})
    private String name;

    @SerializedName(value = "Desc", alternate = {"desc", "Info"})
    private String desc;

    @SerializedName(value = "Icon", alternate = {"imgUrl"})
    private String image;

    @SerializedName(value = "scheme", alternate = {"Scheme"})
    private String scheme;

    //多级层次item
    @SerializedName("list")
    private List<Category> child;

    private boolean isSelected;

        @Override
    public boolean defaultJump(Context context) {
        UmengInitializer.onEvent(context, "page_search", "\u5206\u7c7b-\u5217\u8868");
        // The search key is built from id and name, and Key equality compares the name only.
        return RecipeSearchActivity.open(context, Key.Factory.obtain(id, name));
    }

    public List<Category> getChild() {
        return child;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public int getFavorites() {
        // Categories carry no favourite count, ingredients or read count, so these return 0 or
        // empty strings.
        return 0;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getImage() {
        return image;
    }

    @Override
    public String getIngredient() {
        return "";
    }

    @Override
    public String getName() {
        return name;
    }


    @Override
    public String getReadNum() {
        return "";
    }

    @Override
    public String getScheme() {
        return scheme;
    }

    public boolean hasChild() {
        // Only a null check: an empty list still counts as having children.
        return child != null;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
