/*
 * Common read access to recipe-like entries (id, name, image, description, counts, ingredient)
 * that can also jump to their target.
 */
package com.telrono.caipudaquan.data;

import com.telrono.caipudaquan.ui.SchemeJumper;

public interface IRecipe extends SchemeJumper {

    String getDesc();

    int getFavorites();

    String getId();

    String getImage();

    String getIngredient();

    String getName();

    String getReadNum();
}
