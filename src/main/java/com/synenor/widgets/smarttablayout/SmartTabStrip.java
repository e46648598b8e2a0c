package com.synenor.widgets.smarttablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The row of tabs inside {@link SmartTabLayout}. It draws the indicator under the selected tab
 * and slides it towards the next tab while the pages scroll.
 */
class SmartTabStrip extends LinearLayout {

    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF indicatorRect = new RectF();
    private final float indicatorThickness;
    /**
     * Below 0 the indicator is as wide as its tab.
     */
    private final float indicatorWidth;
    private final float indicatorCornerRadius;

    private int selectedPosition;
    private float selectionOffset;

    SmartTabStrip(Context context, int indicatorColor, float indicatorThickness, float indicatorWidth,
                  float indicatorCornerRadius) {
        super(context);
        setWillNotDraw(false);
        setOrientation(HORIZONTAL);
        this.indicatorPaint.setColor(indicatorColor);
        this.indicatorThickness = indicatorThickness;
        this.indicatorWidth = indicatorWidth;
        this.indicatorCornerRadius = indicatorCornerRadius;
    }

    int getSelectedPosition() {
        return selectedPosition;
    }

    float getSelectionOffset() {
        return selectionOffset;
    }

    /**
     * @param position       the page on the left of the scroll
     * @param positionOffset how far (0..1) the scroll has gone towards position + 1
     */
    void onViewPagerPageChanged(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof SmartTabLayout.OnTabScrollStateChangeListener) {
                // 1 for the tab being left, rising from 0 for the tab being reached, 0 elsewhere.
                float scroll = i == position ? 1 - positionOffset : (i == position + 1 ? positionOffset : 0);
                ((SmartTabLayout.OnTabScrollStateChangeListener) child).onTabScroll(scroll, i);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int count = getChildCount();
        if (count == 0 || indicatorThickness <= 0 || selectedPosition >= count) {
            return;
        }
        View selected = getChildAt(selectedPosition);
        float left = selected.getLeft();
        float right = selected.getRight();
        if (selectionOffset > 0f && selectedPosition < count - 1) {
            View next = getChildAt(selectedPosition + 1);
            left += selectionOffset * (next.getLeft() - left);
            right += selectionOffset * (next.getRight() - right);
        }
        if (indicatorWidth >= 0) {
            float center = (left + right) / 2;
            left = center - indicatorWidth / 2;
            right = center + indicatorWidth / 2;
        }
        indicatorRect.set(left, getHeight() - indicatorThickness, right, getHeight());
        canvas.drawRoundRect(indicatorRect, indicatorCornerRadius, indicatorCornerRadius, indicatorPaint);
    }
}
