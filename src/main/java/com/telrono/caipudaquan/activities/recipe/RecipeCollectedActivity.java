/*
 * Hosts the collected-items pager with its tab strip and a back button. When a recipe or topic
 * detail screen returns RESULT_OK, it asks the shared RefreshViewModel to notify the matching
 * collected fragment class. setupViews builds the pager and tabs and gives the top bar a shadowed
 * background.
 */
package com.telrono.caipudaquan.activities.recipe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.synenor.widgets.PointerViewPager;
import com.synenor.widgets.smarttablayout.SmartTabLayout;
import com.synenor.widgets.smarttablayout.SmartViewPagerAdapter;
import com.telrono.caipudaquan.Constants;
import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.activities.BaseActivity;
import com.telrono.caipudaquan.adapters.pager.CollectedPagerAdapter;
import com.telrono.caipudaquan.fragments.recipe.RecipeCollectedFragment;
import com.telrono.caipudaquan.fragments.recipe.RecipeTopicCollectedFragment;
import com.telrono.caipudaquan.ui.viewmodel.RefreshViewModel;
import com.telrono.caipudaquan.utils.ShadowBgHelper;

public class RecipeCollectedActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only these two request codes combined with RESULT_OK are handled here, and each returns
        // early. Any other code or result goes to super.
        if (requestCode == Constants.Code.REQUEST_CODE_RECIPE_DETAIL && resultCode == Activity.RESULT_OK) {
            // The notification names RecipeCollectedFragment as its target. The topic branch below
            // names RecipeTopicCollectedFragment instead.
            getViewModelProvider().get(RefreshViewModel.class).notify(RecipeCollectedFragment.class);
            return;
        }
        if (requestCode == Constants.Code.REQUEST_CODE_TOPIC_DETAIL && resultCode == Activity.RESULT_OK) {
            getViewModelProvider().get(RefreshViewModel.class).notify(RecipeTopicCollectedFragment.class);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void setupViews(Bundle extra) {
        setContentView(R.layout.activity_collected);
        findViewById(R.id.back_button).setOnClickListener(this);

        PointerViewPager viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(new CollectedPagerAdapter(this, getSupportFragmentManager()));
        // Sets the offscreen limit to the page count, so no page is destroyed while another is
        // shown. For example, with two pages the limit is 2.
        viewPager.setOffscreenPageLimit(viewPager.getAdapter().getCount());
        // Binds the tab indicator to the pager only after the adapter has been set.
        SmartViewPagerAdapter.setup((SmartTabLayout) findViewById(R.id.indicator), viewPager);

        View nbContainer = findViewById(R.id.nb_container);
        // Builds the background from the shadow radius and elevation dimensions, a white fill and
        // the nav_shadow color. ViewCompat then installs it on the top bar.
        Drawable background = ShadowBgHelper.generateBackgroundWithShadow(
                nbContainer,
                R.dimen.accent_shadow_radius,
                android.R.color.white,
                0,
                R.color.nav_shadow,
                R.dimen.accent_shadow_elevation,
                80,
                80
        );
        ViewCompat.setBackground(nbContainer, background);
    }


    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Only the back button has this listener, so other ids are ignored.
        if (viewId == R.id.back_button) {
            finish();
        }
    }
}
