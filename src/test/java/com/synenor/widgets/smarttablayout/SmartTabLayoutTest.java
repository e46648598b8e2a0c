/*
 * Checks that SmartViewPagerAdapter.setup links a SmartTabLayout with a ViewPager in both
 * directions. The tabs are built from the pager adapter's titles, and a page change selects its
 * tab and moves the strip's selected position. A click on a tab turns the pager, and a change in
 * the adapter's data rebuilds the tabs. TitlesAdapter has a count the test can change, and its
 * titles are "Page " plus the position.
 */
package com.synenor.widgets.smarttablayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmartTabLayoutTest {

    /**
     * A minimal adapter. Each page is a plain View added to the container, and a view matches its
     * page object only when it is that same object.
     */
    private static class TitlesAdapter extends PagerAdapter {
        /**
         * Not final, so the test can grow the adapter and then notify the pager.
         */
        int count;

        TitlesAdapter(int count) {
            this.count = count;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // For example, position 1 gives "Page 1", which is checked against the second tab.
            return "Page " + position;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = new View(container.getContext());
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    @Test
    public void tabsFollowThePagerAndMoveIt() {
        Context context = RuntimeEnvironment.getApplication();
        ViewPager pager = new ViewPager(context);
        TitlesAdapter adapter = new TitlesAdapter(3);
        pager.setAdapter(adapter);
        SmartTabLayout tabs = new SmartTabLayout(context);
        SmartViewPagerAdapter.setup(tabs, pager);

        // One tab is expected per page of the three-page adapter.
        assertEquals(3, tabs.tabStrip.getChildCount());
        assertEquals("Page 1", ((TextView) tabs.tabStrip.getChildAt(1)).getText().toString());
        assertTrue(tabs.tabStrip.getChildAt(0).isSelected());

        // A page change selects its tab and moves the indicator there.
        pager.setCurrentItem(2, false);
        assertTrue(tabs.tabStrip.getChildAt(2).isSelected());
        assertFalse(tabs.tabStrip.getChildAt(0).isSelected());
        assertEquals(2, tabs.tabStrip.getSelectedPosition());
        // The tabs left behind keep a readable text size.
        assertTrue(((TextView) tabs.tabStrip.getChildAt(0)).getTextSize() > 0);

        // A click on a tab turns the pager to its page.
        tabs.tabStrip.getChildAt(1).performClick();
        // A tab click is expected to set the pager to that tab's index.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.tabStrip.getChildAt(1).isSelected());

        // A page added to the pager's adapter gets a tab.
        adapter.count = 4;
        // Changing count alone changes nothing; the tab rebuild checked below follows from this
        // notification.
        adapter.notifyDataSetChanged();
        assertEquals(4, tabs.tabStrip.getChildCount());
        assertEquals("Page 3", ((TextView) tabs.tabStrip.getChildAt(3)).getText().toString());
    }
}
