/*
 * Chapter response that also carries the chapter's recipes, read from the JSON "list" key;
 * ChapterActivity shows them in its recycler.
 */
package com.telrono.caipudaquan.module.course.chapter;

import com.google.gson.annotations.SerializedName;
import com.telrono.caipudaquan.data.Recipe;

import java.util.List;

public class ChapterDetail extends Chapter {

    public ChapterDetail() {
    }

    @SerializedName("list")
    private List<Recipe> recipes;

    public List<Recipe> getRecipes() {
        return recipes;
    }
}
