/*
 * Describes one section parsed by Gson: a title, an image, a scheme, a recipe list and a type code
 * drawn from the TYPE constants. Recipes and type can be replaced after parsing. The natural
 * ordering only separates TYPE_BANNER_321_180 packs from all others.
 */
package com.telrono.caipudaquan.data;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopicPack implements Comparable<TopicPack> {

    public static final int TYPE_BANNER_321_180 = 0;
    public static final int TYPE_100_120 = 1;
    public static final int TYPE_150_90 = 2;
    public static final int TYPE_CATEGORY = 3;
    public static final int TYPE_BANNER_321_90 = 4;
    public static final int TYPE_BANNER_TOPIC = 5;
    public static final int TYPE_BANNER_321_150 = -1;

    @SerializedName("title")
    private String title;
    @SerializedName("imgUrl")
    private String imageUrl;
    @SerializedName("scheme")
    private String scheme;
    @SerializedName("items")
    private List<Recipe> recipes;
    @SerializedName("type")
    private int type;

    /**
     * Boolean.compare puts false before true, so an ascending sort places TYPE_BANNER_321_180
     * packs last. For example, type 0 against type 2 gives compare(true, false) = 1. All other
     * pairs compare equal, so a stable sort keeps their order.
     */
    @Override
    public int compareTo(@NonNull TopicPack o) {
        return Boolean.compare(type == TYPE_BANNER_321_180, o.type == TYPE_BANNER_321_180);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<Recipe> getRecipes() {
        return recipes;
    }

    public String getScheme() {
        return scheme;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setRecipes(List<Recipe> recipes) {
        this.recipes = recipes;
    }

    public void setType(int type) {
        this.type = type;
    }
}
