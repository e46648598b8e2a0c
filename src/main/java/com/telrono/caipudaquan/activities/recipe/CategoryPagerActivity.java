/*
 * Shows the recipe category layout, and accepts every launch because it keeps the default
 * initData.
 */
package com.telrono.caipudaquan.activities.recipe;

import android.os.Bundle;

import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.activities.BaseActivity;

public class CategoryPagerActivity extends BaseActivity {

    @Override
    protected void setupViews(Bundle extra) {
        setContentView(R.layout.activity_recipe_category);
    }
}
