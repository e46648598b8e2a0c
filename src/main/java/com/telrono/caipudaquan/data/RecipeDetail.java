/*
 * Extends the recipe summary with the full detail payload: an ingredient list, ordered steps, tips
 * and a share link. It feeds the share helper a title, summary and icon taken from the inherited
 * name, description and image.
 */
package com.telrono.caipudaquan.data;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.telrono.caipudaquan.utils.ShareHelper;

import java.util.List;

public class RecipeDetail extends Recipe implements ShareHelper.ShareParams {

    @SerializedName("Burden")
    private List<Ingredient> ingredients;
    @SerializedName("Makes")
    private List<Step> steps;
    @SerializedName("Remark")
    private String tips;
    @SerializedName("ShareUrl")
    private String shareUrl;

    /**
     * Returns false, and getScheme returns null, so a detail object has neither a scheme nor a
     * default jump, unlike the summary it extends.
     */
    @Override
    public boolean defaultJump(Context context) {
        return false;
    }

    @Override
    public String getIconUrl() {
        return getImage();
    }

    public List<Ingredient> getIngredients() {
        return ingredients;
    }

    @Override
    public String getScheme() {
        return null;
    }

    @Override
    public String getShareSummary() {
        return getDesc();
    }

    @Override
    public String getShareTitle() {
        return getName();
    }

    @Override
    public String getShareUrl() {
        return shareUrl;
    }

    public List<Step> getSteps() {
        return steps;
    }

    public String getTips() {
        return tips;
    }
}
