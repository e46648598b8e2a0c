/*
 * Supplies the home screen tabs: the tab string array sets the page count and titles, while
 * positions 0, 1 and 2 map to the index, search and more fragments. Fragments are created only
 * when FragmentPagerAdapter asks getItem for a position it does not yet hold.
 */
package com.telrono.caipudaquan.adapters.pager;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.fragments.index.IndexFragment;
import com.telrono.caipudaquan.fragments.more.MoreFragment;
import com.telrono.caipudaquan.fragments.search.SearchIndexFragment;

public class HomePagerAdapter extends FragmentPagerAdapter {

    private final String[] titles;

    public HomePagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        titles = context.getResources().getStringArray(R.array.tab);
    }


    @Override
    public int getCount() {
        // A null array gives no pages, so the fragment switch is never consulted.
        return titles == null ? 0 : titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new IndexFragment();
            case 1:
                return new SearchIndexFragment();
            case 2:
                return new MoreFragment();
            default:
                break;
        }
        // Any position past 2 gets a bare Fragment, so a fourth title in the array would show an
        // empty page.
        return new Fragment();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // Relies on position staying below getCount, which reads the same array.
        return titles[position];
    }
}
