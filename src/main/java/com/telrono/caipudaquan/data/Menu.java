/*
 * Menu entry filled by Gson from the ID, Name and Img keys and from scheme or Secheme; its default
 * jump opens RecipeListActivity with the menu's id and name.
 */
package com.telrono.caipudaquan.data;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.telrono.caipudaquan.activities.recipe.RecipeListActivity;
import com.telrono.caipudaquan.ui.SchemeJumper;

/**
 * 菜单实体类
 */
public class Menu implements SchemeJumper {

    @SerializedName(value = "ID")
    private String id;
    /**
     * 这道配菜的 简短名字
     */
    @SerializedName(value = "Name")
    private String name;

    /**
     * 这道食谱的 大小图片 地址
     */
    @SerializedName(value = "Img")
    private String image;

    @SerializedName(value = "scheme", alternate = {"Secheme"})
    private String scheme;

    @Override
    public boolean defaultJump(Context context) {
        return RecipeListActivity.open(context, id, name);
    }

    @Override
    public String getScheme() {
        return scheme;
    }
}
