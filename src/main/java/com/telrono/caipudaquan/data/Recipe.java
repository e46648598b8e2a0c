/*
 * Holds one recipe summary as parsed by Gson from several server JSON shapes, and lets it act as a
 * jump target, a recipe item and a collectable item. Gson fills the fields and the getters only
 * read them, while the collected flag and the scheme can be changed afterwards. The default jump
 * opens the recipe detail screen by id and name.
 */
package com.telrono.caipudaquan.data;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.telrono.caipudaquan.activities.recipe.RecipeDetailActivity;
import com.telrono.caipudaquan.ui.SchemeJumper;

public class Recipe implements SchemeJumper, IRecipe, ICollectAble {
    /**
     * Each field takes a primary JSON key plus alternates, so a response spelling the id as ID,
     * Code, code or id lands in the same field.
     */
    @SerializedName(value = "ID", alternate = {"Code", "code", "id"})
    protected String id;
    @SerializedName(value = "Name", alternate = {"title"})
    protected String name;
    @SerializedName(value = "Favorites", alternate = {"favorites"})
    protected int favorites;
    @SerializedName(value = "Des", alternate = {"Info", "desc"})
    protected String desc;
    @SerializedName(value = "Img", alternate = {"img", "imgUrl"})
    protected String image;
    @SerializedName(value = "Burdnes")
    protected String ingredient;
    @SerializedName(value = "Click", alternate = {"foodNum", "click"})
    protected String readNum;
    @SerializedName(value = "scheme" ,alternate = {"Secheme"})
    protected String scheme;

    /**
     * Read from IsCollect and later changed through setCollected.
     */
    @SerializedName("IsCollect")
    private boolean collected;

    public String getDesc() {
        return desc;
    }

    public int getFavorites() {
        return favorites;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getIngredient() {
        return ingredient;
    }

    public String getName() {
        return name;
    }

    public String getReadNum() {
        return readNum;
    }

    @Override
    public String getScheme() {
        return scheme;
    }

    /**
     * Fixed type code 1; RecipeDetail inherits it unchanged.
     */
    @Override
    public int getType() {
        return 1;
    }

    /**
     * Returns whatever the detail activity's open call reports.
     */
    @Override
    public boolean defaultJump(Context context) {
        return RecipeDetailActivity.open(context, id, name);
    }

    @Override
    public boolean isCollected() {
        return collected;
    }

    @Override
    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }
}
