/*
 * Supplies the category tabs: the page count and titles come from the category string array, and
 * the first two positions become CategoryFragment pages created with arguments 1 and 2.
 */
package com.telrono.caipudaquan.adapters.pager;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.fragments.category.CategoryFragment;

public class CategoryPagerAdapter extends FragmentPagerAdapter {

    private final String[] titles;

    public CategoryPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        titles = context.getResources().getStringArray(R.array.category);
    }


    @Override
    public int getCount() {
        // A null array gives zero pages, so getItem and getPageTitle are never reached.
        return titles == null ? 0 : titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return CategoryFragment.newInstance(1);
            case 1:
                return CategoryFragment.newInstance(2);
            default:
                break;
        }
        // Positions from 2 up get an empty Fragment, so a third title in the array would show a
        // blank page.
        return new Fragment();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes the same array that sets getCount, so position stays in range.
        return titles[position];
    }
}
