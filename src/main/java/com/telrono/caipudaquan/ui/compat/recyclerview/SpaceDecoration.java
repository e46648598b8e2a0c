/*
 * Item decoration that adds space on the right and bottom of each grid item, leaving out the right
 * space for the last column and the bottom space for the last row. getItemOffsets reads the span
 * count and the adapter's item count, then asks isLastRaw first and isLastColum second, so an item
 * in the last row gets only right spacing even if it is also in the last column. Both checks work
 * out rows and columns from the position alone, and they swap their formulas for a horizontal
 * StaggeredGridLayoutManager, where spans are rows.
 */
package com.telrono.caipudaquan.ui.compat.recyclerview;

import android.content.Context;
import android.graphics.Rect;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.telrono.core.toolbox.DensityUtil;

/**
 * 间隔
 *
 */
public class SpaceDecoration extends RecyclerView.ItemDecoration {
     /**
      * Gap in pixels used for both the right and bottom offsets.
      */
     private final int space;

    public SpaceDecoration(int space) {
        this.space = space;
    }

    public SpaceDecoration(Context context) {
        // Default gap of 3 dp, converted to pixels for this context.
        space = DensityUtil.dpToPx(context, 3.0F);
    }

    /**
     * Returns -1 for any manager that is not a grid; both checks below then return false, so every
     * item gets right and bottom space.
     */
    private int getSpanCount(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {

            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager)
                    .getSpanCount();
        }
        return spanCount;
    }

    private boolean isLastColum(RecyclerView parent, int pos, int spanCount,
                                int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // With 3 spans, positions 2, 5 and 8 close a row and count as the last column.
            if ((pos + 1) % spanCount == 0) {// 如果是最后一列，则不需要绘制右边
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();
            // In a horizontal staggered grid the spans are rows, so the last column is the final
            // group of items rather than every spanCount-th item.
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((pos + 1) % spanCount == 0) {// 如果是最后一列，则不需要绘制右边
                    return true;
                }
            } else {
                // With 10 items and 3 spans the cutoff is 9, so only position 9 counts. With 9
                // items the cutoff is 6, so positions 6 to 8 count.
                childCount = childCount % spanCount == 0 ? childCount - spanCount : childCount - childCount % spanCount;
                if (pos >= childCount)
                    // 如果是最后一列，则不需要绘制右边
                    {
                        return true;
                    }
            }
        }
        return false;
    }

    private boolean isLastRaw(RecyclerView parent, int pos, int spanCount,
                              int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // With 7 items and 2 spans the cutoff is 6, so only position 6 is in the last row;
            // with 8 items the cutoff is also 6, so positions 6 and 7 are.
            childCount = childCount % spanCount == 0 ? childCount - spanCount : childCount - childCount % spanCount; // 如果是最后一行，则不需要绘制底部
            if (pos >= childCount)// 如果是最后一行，则不需要绘制底部
                return true;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();
            // StaggeredGridLayoutManager 且纵向滚动
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                childCount = childCount % spanCount == 0 ? childCount - spanCount : childCount - childCount % spanCount; // 如果是最后一行，则不需要绘制底部
                if (pos >= childCount)// 如果是最后一行，则不需要绘制底部
                    return true;
            } else
            // StaggeredGridLayoutManager 且横向滚动
            {
                // In a horizontal staggered grid the last row is every spanCount-th position, the
                // rule used for columns in a vertical grid.
                if ((pos + 1) % spanCount == 0)// 如果是最后一行，则不需要绘制底部
                {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition,
                               RecyclerView parent) {
        int spanCount = getSpanCount(parent);
        // The count comes from the adapter, not from the children currently on screen.
        int childCount = parent.getAdapter().getItemCount();
        if (isLastRaw(parent, itemPosition, spanCount, childCount))// 如果是最后一行，则不需要绘制底部
        {
            // Last-row items keep only their right gap.
            outRect.set(0, 0, space, 0);
        } else if (isLastColum(parent, itemPosition, spanCount, childCount))// 如果是最后一列，则不需要绘制右边
        {
            // Last-column items keep only their bottom gap.
            outRect.set(0, 0, 0, space);
        } else {
            outRect.set(0, 0, space, space);
        }
    }
}
