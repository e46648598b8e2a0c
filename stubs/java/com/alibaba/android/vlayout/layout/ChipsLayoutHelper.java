package com.alibaba.android.vlayout.layout;

import android.util.SparseIntArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutManagerHelper;
import com.alibaba.android.vlayout.OrientationHelperEx;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.VirtualLayoutManager.LayoutStateWrapper;

/**
 * Stand-in (outside code) for the vlayout fork's ChipsLayoutHelper: lays its items out left to
 * right in rows, like chips, starting a new row when the next item does not fit in the width.
 * Items in a row share the row's top; hGap separates items in a row and vGap the rows. Vertical
 * layouts only.
 * <p>
 * Like the other helpers it places one item per {@link #layoutViews} call, next to the item
 * laid out before it. Rows are found going down; going up, the row starts and left edges found
 * on the way down are reused, so the rows stay the same while scrolling back.
 */
public class ChipsLayoutHelper extends BaseLayoutHelper {

    private int mHGap = 0;
    private int mVGap = 0;

    /**
     * Left edge of each position, or -1 - left for a position that starts a row.
     */
    private final SparseIntArray mLefts = new SparseIntArray();

    public void setHGap(int hGap) {
        this.mHGap = Math.max(0, hGap);
    }

    public void setVGap(int vGap) {
        this.mVGap = Math.max(0, vGap);
    }

    @Override
    public void onItemsChanged(LayoutManagerHelper helper) {
        mLefts.clear();
    }

    @Override
    public void onRangeChange(int start, int end) {
        mLefts.clear();
    }

    @Override
    public void layoutViews(RecyclerView.Recycler recycler, RecyclerView.State state,
                            LayoutStateWrapper layoutState, LayoutChunkResult result,
                            LayoutManagerHelper helper) {
        final int position = layoutState.getCurrentPosition();
        if (isOutOfRange(position)) {
            return;
        }
        View view = nextView(recycler, layoutState, helper, result);
        if (view == null) {
            return;
        }
        final boolean layoutEnd = layoutState.getLayoutDirection() == LayoutStateWrapper.LAYOUT_END;
        final boolean overLapMargin = helper.isEnableMarginOverLap();
        final int lower = getRange().getLower();
        final int upper = getRange().getUpper();
        // The start line is the first one met in the layout direction.
        final boolean isStartLine = layoutEnd ? position == lower : position == upper;
        final boolean isEndLine = layoutEnd ? position == upper : position == lower;
        final int startSpace = isStartLine ? computeStartSpace(helper, true, layoutEnd, overLapMargin) : 0;
        final int endSpace = isEndLine ? computeEndSpace(helper, true, layoutEnd, overLapMargin) : 0;

        final int rowLeft = helper.getPaddingLeft() + mMarginLeft + mPaddingLeft;
        final int rowRight = helper.getContentWidth() - helper.getPaddingRight() - mMarginRight - mPaddingRight;

        VirtualLayoutManager.LayoutParams params = (VirtualLayoutManager.LayoutParams) view.getLayoutParams();
        int widthSpec = helper.getChildMeasureSpec(rowRight - rowLeft, params.width, false);
        int heightSpec = helper.getChildMeasureSpec(helper.getContentHeight() - helper.getPaddingTop()
                - helper.getPaddingBottom() - getVerticalMargin() - getVerticalPadding(), params.height, true);
        helper.measureChildWithMargins(view, widthSpec, heightSpec);

        final OrientationHelperEx main = helper.getMainOrientationHelper();
        final OrientationHelperEx other = helper.getSecondaryOrientationHelper();
        final int width = main.getDecoratedMeasurementInOther(view);
        final int height = main.getDecoratedMeasurement(view);
        final int offset = layoutState.getOffset();
        int left, top;
        boolean rowStart;
        if (layoutEnd) {
            View previous = position > lower ? helper.findViewByPosition(position - 1) : null;
            if (previous != null && other.getDecoratedEnd(previous) + mHGap + width <= rowRight) {
                // Beside the item before it.
                rowStart = false;
                left = other.getDecoratedEnd(previous) + mHGap;
                top = main.getDecoratedStart(previous);
            } else if (previous == null && position > lower && !isRowStart(position)) {
                // The first item laid out, in the middle of a row it had before.
                rowStart = false;
                left = leftOf(position, rowLeft);
                top = offset;
            } else {
                rowStart = true;
                left = rowLeft;
                top = offset + startSpace + (isStartLine ? 0 : mVGap);
            }
            result.mConsumed = Math.max(0, top + height - offset) + endSpace;
        } else {
            View next = position < upper ? helper.findViewByPosition(position + 1) : null;
            rowStart = isRowStart(position);
            left = leftOf(position, rowLeft);
            if (next != null && !isRowStart(position + 1)) {
                // Left of the item after it, in the same row.
                top = main.getDecoratedStart(next);
            } else {
                top = offset - startSpace - (isStartLine ? 0 : mVGap) - height;
            }
            result.mConsumed = Math.max(0, offset - top) + endSpace;
        }
        mLefts.put(position, rowStart ? -1 - left : left);

        layoutChildWithMargin(view, left, top, left + width, top + height, helper);
        handleStateOnResult(result, view);
    }

    private boolean isRowStart(int position) {
        // A position never laid out going down is taken as a row of its own.
        return mLefts.get(position, -1) < 0;
    }

    private int leftOf(int position, int rowLeft) {
        int value = mLefts.get(position, -1 - rowLeft);
        return value < 0 ? -1 - value : value;
    }
}
