package com.synenor.widgets.smarttablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.synenor.widgets.R;

/**
 * A scrollable strip of tabs filled from a {@link SmartAdapter}. The adapter (for example
 * {@link SmartViewPagerAdapter}) reports page scrolls back through {@link #scrollToTab} and
 * {@link #setCurrentItem}; the selected tab is kept in view and marked selected.
 */
public class SmartTabLayout extends HorizontalScrollView {

    /**
     * Told how selected a tab is while the pages scroll, from 0 (not at all) to 1 (fully).
     */
    public interface OnTabScrollStateChangeListener {
        void onTabScroll(float newScroll, int position);
    }

    private static final int DEFAULT_INDICATOR_COLOR = 0xFFFF7043;
    private static final int DEFAULT_TEXT_COLOR = 0xFF666666;

    final SmartTabStrip tabStrip;

    /**
     * Refills the tabs when the adapter's data changes. Adapters register it themselves (see
     * {@link SmartAdapter#isValid}).
     */
    final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateTabStrip();
        }

        @Override
        public void onInvalidated() {
            populateTabStrip();
        }
    };

    private SmartAdapter adapter;
    private final boolean distributeEvenly;
    private final ColorStateList tabTextColor;
    private final float tabTextSize;
    /**
     * Below 0 the selected tab keeps the text size of the others.
     */
    private final float selectedTabTextSize;
    private final int tabTextHorizontalPadding;
    private final int customTabLayoutId;
    private final int customTabTextViewId;

    public SmartTabLayout(Context context) {
        this(context, null);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // The strip fills the layout when its tabs are narrower than it.
        setFillViewport(true);

        final float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SmartTabLayout, defStyle, 0);
        int indicatorColor = a.getColor(R.styleable.SmartTabLayout_stl_indicatorColor, DEFAULT_INDICATOR_COLOR);
        float indicatorThickness = a.getDimension(R.styleable.SmartTabLayout_stl_indicatorThickness, 2 * density);
        float indicatorWidth = a.getDimension(R.styleable.SmartTabLayout_stl_indicatorWidth, -1);
        float indicatorCornerRadius = a.getDimension(R.styleable.SmartTabLayout_stl_indicatorCornerRadius, 0);
        distributeEvenly = a.getBoolean(R.styleable.SmartTabLayout_stl_distributeEvenly, false);
        ColorStateList textColor = a.getColorStateList(R.styleable.SmartTabLayout_stl_defaultTabTextColor);
        tabTextColor = textColor != null ? textColor : new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{indicatorColor, DEFAULT_TEXT_COLOR});
        tabTextSize = a.getDimension(R.styleable.SmartTabLayout_stl_defaultTabTextSize, 14 * getResources().getDisplayMetrics().scaledDensity);
        selectedTabTextSize = a.getDimension(R.styleable.SmartTabLayout_stl_selectedTabTextSize, -1);
        tabTextHorizontalPadding = a.getDimensionPixelSize(R.styleable.SmartTabLayout_stl_defaultTabTextHorizontalPadding, (int) (16 * density));
        customTabLayoutId = a.getResourceId(R.styleable.SmartTabLayout_stl_customTabTextLayoutId, View.NO_ID);
        customTabTextViewId = a.getResourceId(R.styleable.SmartTabLayout_stl_customTabTextViewId, View.NO_ID);
        a.recycle();

        tabStrip = new SmartTabStrip(context, indicatorColor, indicatorThickness, indicatorWidth, indicatorCornerRadius);
        addView(tabStrip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(@Nullable SmartAdapter adapter) {
        this.adapter = adapter;
        tabStrip.removeAllViews();
        populateTabStrip();
    }

    /**
     * Selects the tab at position. With jump the indicator moves there at once, as when the
     * pager changes page without scrolling.
     */
    public void setCurrentItem(int position, boolean jump) {
        if (jump) {
            tabStrip.onViewPagerPageChanged(position, 0f);
            scrollToTab(position, 0f);
        }
        final int count = tabStrip.getChildCount();
        for (int i = 0; i < count; i++) {
            tabStrip.getChildAt(i).setSelected(i == position);
        }
    }

    /**
     * Scrolls so that the point positionOffset of the way from the centre of tab tabIndex to
     * the centre of the next tab is in the middle of this layout.
     */
    void scrollToTab(int tabIndex, float positionOffset) {
        final int count = tabStrip.getChildCount();
        if (tabIndex < 0 || tabIndex >= count) {
            return;
        }
        View tab = tabStrip.getChildAt(tabIndex);
        float center = tab.getLeft() + tab.getWidth() / 2f;
        if (positionOffset > 0f && tabIndex < count - 1) {
            View next = tabStrip.getChildAt(tabIndex + 1);
            center += positionOffset * (next.getLeft() + next.getWidth() / 2f - center);
        }
        scrollTo((int) (center - getWidth() / 2f), 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // An adapter that was not ready when set is asked again.
        if (tabStrip.getChildCount() == 0) {
            populateTabStrip();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The tabs have their places only now, so the selected one is brought into view again.
        scrollToTab(tabStrip.getSelectedPosition(), tabStrip.getSelectionOffset());
    }

    private void populateTabStrip() {
        final SmartAdapter adapter = this.adapter;
        if (adapter == null || !adapter.isValid(this)) {
            return;
        }
        tabStrip.removeAllViews();
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View tab = adapter.createView(this, tabStrip, i);
            if (tab == null) {
                tab = createDefaultTabView(adapter.getTitle(i));
            }
            LinearLayout.LayoutParams lp = tab.getLayoutParams() instanceof LinearLayout.LayoutParams
                    ? (LinearLayout.LayoutParams) tab.getLayoutParams()
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (distributeEvenly) {
                lp.width = 0;
                lp.weight = 1;
            }
            final int tabIndex = i;
            tab.setOnClickListener(v -> {
                if (this.adapter != null) {
                    this.adapter.setCurrentItem(v, this.adapter.getCurrentItem(), tabIndex);
                }
            });
            tabStrip.addView(tab, lp);
        }
        if (count > 0) {
            setCurrentItem(adapter.getCurrentItem() % count, true);
        }
    }

    private View createDefaultTabView(CharSequence title) {
        if (customTabLayoutId != View.NO_ID) {
            View view = LayoutInflater.from(getContext()).inflate(customTabLayoutId, tabStrip, false);
            View text = customTabTextViewId != View.NO_ID ? view.findViewById(customTabTextViewId) : view;
            if (text instanceof TextView) {
                ((TextView) text).setText(title);
            }
            if (text instanceof SmartTabTextView) {
                setTabTextSizes((SmartTabTextView) text, ((SmartTabTextView) text).getTextSize());
            }
            return view;
        }
        SmartTabTextView textView = new SmartTabTextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        textView.setText(title);
        textView.setTextColor(tabTextColor);
        setTabTextSizes(textView, tabTextSize);
        textView.setPadding(tabTextHorizontalPadding, 0, tabTextHorizontalPadding, 0);
        return textView;
    }

    /**
     * A SmartTabTextView scales its text between the two sizes as the tabs scroll, so both are
     * set before the first scroll.
     */
    private void setTabTextSizes(SmartTabTextView textView, float size) {
        textView.setTextSize(size, selectedTabTextSize >= 0 ? selectedTabTextSize : size);
    }
}
