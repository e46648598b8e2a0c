/*
 * Adapts a ViewPager to a SmartTabLayout. Tab count and titles come from the pager's own adapter,
 * and tab clicks move the pager, animated or not according to a stored flag. isValid connects the
 * two lazily: it adds a page-change listener once, and it registers the layout's observer on the
 * pager adapter once that adapter exists. The listener then forwards drag offsets to the tab strip
 * and to scrollToTab, and page selections to the layout's setCurrentItem.
 */
package com.synenor.widgets.smarttablayout;

import android.database.DataSetObserver;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class SmartViewPagerAdapter extends SmartAdapter.Base {

    @NonNull
    private final ViewPager pager;
    private boolean animate;
    private InternalViewPagerListener listener;
    private boolean hasInit = false;

    /**
     * Create a SmartViewPagerAdapter by adding SmartTabLayout to ViewPager.
     *
     * @param viewPager ViewPager.
     */
    public static void setup(SmartTabLayout tab, ViewPager viewPager) {
        // The two-argument form turns animation on. A directly constructed adapter keeps it off
        // until setAnimate is called.
        setup(tab, viewPager, true);
    }

    /**
     * Create a SmartViewPagerAdapter by adding SmartTabLayout to ViewPager.
     *
     * @param viewPager ViewPager.
     */
    public static void setup(SmartTabLayout tab, ViewPager viewPager, boolean animate) {
        SmartViewPagerAdapter adapter = new SmartViewPagerAdapter(viewPager);
        adapter.setAnimate(animate);
        tab.setAdapter(adapter);
    }

    public SmartViewPagerAdapter(@NonNull ViewPager viewPager) {
        this.pager = viewPager;
    }

    @Override
    public int getCount() {
        // Like getTitle and the observer methods, this reads the pager adapter directly, so it
        // relies on the pager having one, which isValid reports.
        return this.pager.getAdapter().getCount();
    }

    @Nullable
    @Override
    public View createView(SmartTabLayout tabs, LinearLayout layout, int position) {
        // Returning null supplies no custom view for any position.
        return null;
    }

    @Override
    public int getCurrentItem() {
        return this.pager.getCurrentItem();
    }

    @Override
    public CharSequence getTitle(int i) {
        return this.pager.getAdapter().getPageTitle(i);
    }

    @Override
    public boolean isValid(SmartTabLayout tabs) {
        if (!this.hasInit) {
            // The null check stops a repeated call, made while the pager still has no adapter,
            // from adding a second listener.
            if (this.listener == null) {
                this.listener = new InternalViewPagerListener(tabs);
                this.pager.addOnPageChangeListener(this.listener);
            }

            PagerAdapter adapter = this.pager.getAdapter();
            if (adapter == null) {
                return false;
            }

            // Set before returning true, so later calls go straight to true and the layout's
            // observer is registered only once.
            this.hasInit = true;
            adapter.registerDataSetObserver(tabs.observer);
        }

        return true;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        this.pager.getAdapter().registerDataSetObserver(observer);
    }

    /**
     * Set whether tab changes should be animated. Disabled by default.
     *
     * @param animate Whether tab changes should be animated.
     */
    public void setAnimate(boolean animate) {
        this.animate = animate;
    }

    @Override
    public void setCurrentItem(View tab, int position, int tabIndex) {
        this.pager.setCurrentItem(tabIndex, this.animate);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        this.pager.getAdapter().unregisterDataSetObserver(observer);
    }

    /**
     * Controls {@link SmartTabLayout} scroll updates.
     */
    private static class InternalViewPagerListener implements ViewPager.OnPageChangeListener {

        private final SmartTabLayout tableLayout;
        /**
         * Holds the last state from onPageScrollStateChanged. It starts at 0, the value of
         * SCROLL_STATE_IDLE.
         */
        private int scrollState;

        InternalViewPagerListener(SmartTabLayout tabLayout) {
            this.tableLayout = tabLayout;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            this.scrollState = state;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {
            SmartTabLayout layout = this.tableLayout;

            final int tabStripChildCount = layout.tabStrip.getChildCount();
            if (tabStripChildCount > 0) {
                // Wraps positions past the last tab, so 7 with 5 tabs becomes 2. A negative
                // position stays negative under Java's % and is dropped by the check below.
                position %= tabStripChildCount;
            }
            if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
                return;
            }

            // The strip is updated for the offset before the layout scrolls to the tab at the same
            // position and offset.
            layout.tabStrip.onViewPagerPageChanged(position, positionOffset);

            layout.scrollToTab(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            SmartTabLayout layout = this.tableLayout;

            final int tabStripChildCount = layout.tabStrip.getChildCount();
            if (tabStripChildCount > 0) {
                position %= tabStripChildCount;
            }

            // The second argument is true only while the last reported state is idle, as for a
            // selection made with no drag or settle in progress. With no tabs, the position is
            // passed on unwrapped.
            layout.setCurrentItem(position, scrollState == ViewPager.SCROLL_STATE_IDLE);
        }
    }
}
