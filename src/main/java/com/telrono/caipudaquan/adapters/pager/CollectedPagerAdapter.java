/*
 * Supplies the collected-items tabs: titles and count come from the collected_page string array,
 * position 0 shows collected recipes and position 1 shows collected topics.
 */
package com.telrono.caipudaquan.adapters.pager;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.fragments.recipe.RecipeCollectedFragment;
import com.telrono.caipudaquan.fragments.recipe.RecipeTopicCollectedFragment;

public class CollectedPagerAdapter extends FragmentPagerAdapter {

    private final String[] titles;

    public CollectedPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        titles = context.getResources().getStringArray(R.array.collected_page);
    }


    @Override
    public int getCount() {
        // With a null array the pager has no pages at all.
        return titles == null ? 0 : titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new RecipeCollectedFragment();
            case 1:
                return new RecipeTopicCollectedFragment();
            default:
                break;
        }
        // Any position past 1 falls through to an empty Fragment, so extra titles in the array
        // would open blank pages.
        return new Fragment();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // Valid only for positions below getCount, which shares this array.
        return titles[position];
    }
}
