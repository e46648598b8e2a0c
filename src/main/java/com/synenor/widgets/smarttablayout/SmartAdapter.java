package com.synenor.widgets.smarttablayout;

import android.database.DataSetObserver;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * Supplies the tabs of a {@link SmartTabLayout} and moves its content when a tab is clicked.
 */
public interface SmartAdapter {

    int getCount();

    /**
     * @return the tab view for position, or null for a default title tab
     */
    @Nullable
    View createView(SmartTabLayout tabs, LinearLayout layout, int position);

    int getCurrentItem();

    CharSequence getTitle(int position);

    /**
     * Asked before each fill of the tab strip. False leaves the strip as it is, and the layout
     * asks again on its next fill.
     */
    boolean isValid(SmartTabLayout tabs);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);

    /**
     * Called when a tab is clicked.
     *
     * @param tab      the clicked tab
     * @param position the adapter's current item
     * @param tabIndex the index of the clicked tab
     */
    void setCurrentItem(View tab, int position, int tabIndex);

    /**
     * Default tabs: createView gives null, so the layout builds title tabs.
     */
    abstract class Base implements SmartAdapter {

        @Nullable
        @Override
        public View createView(SmartTabLayout tabs, LinearLayout layout, int position) {
            return null;
        }

        @Override
        public boolean isValid(SmartTabLayout tabs) {
            return true;
        }
    }
}
