/*
 * Lays out a content view over up to four edge menus and lets ViewDragHelper drag the content to
 * uncover them. The content's displacement is kept in contentOffsetX and contentOffsetY. The drag
 * callback writes these offsets as the content moves, onLayout reapplies them, and the clamp and
 * settle logic read them to limit and finish a drag. Each edge's menu size comes from the first
 * visible child on that edge, so a missing menu gives size 0 and blocks that direction. Settling
 * after a release or close() runs frame by frame through computeScroll.
 */
package com.synenor.swipemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * Item layout whose last child is the content and whose other children are menus beneath it.
 * A menu's layout_gravity (left, right, top or bottom) is the edge it sits on; dragging the
 * content away from that edge reveals it. Letting go past half of the menu opens it fully,
 * otherwise the content slides back.
 */
public class SwipeLayout extends FrameLayout {

    /**
     * Drives capture, dragging and settling of the content; created once per view with
     * DragCallback.
     */
    private final ViewDragHelper dragHelper;
    /**
     * Where the content sits relative to its closed place; kept across layouts.
     */
    private int contentOffsetX;
    /**
     * Vertical counterpart: positive means the content moved down to uncover the top menu, just as
     * a positive X uncovers the left one.
     */
    private int contentOffsetY;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    /**
     * Menus wrap their content; {@link #onLayout} stretches them along their edge.
     */
    @NonNull
    @Override
    public FrameLayout.LayoutParams generateDefaultLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @NonNull
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return super.generateLayoutParams(lp);
    }

    /**
     * Slides the content back over the menus.
     */
    public void close() {
        View content = getContent();
        if (content == null) {
            return;
        }
        // smoothSlideViewTo returns false when nothing needs to move. Otherwise the invalidation
        // starts computeScroll, which keeps the slide going and updates the offsets through
        // onViewPositionChanged.
        if (dragHelper.smoothSlideViewTo(content, getPaddingLeft(), getPaddingTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public boolean isOpened() {
        // Also true while the content is only partly dragged or still settling.
        return contentOffsetX != 0 || contentOffsetY != 0;
    }

    private View getContent() {
        int count = getChildCount();
        // Null for an empty layout.
        return count > 0 ? getChildAt(count - 1) : null;
    }

    /**
     * The menu on the given edge (Gravity.LEFT, RIGHT, TOP or BOTTOM), or null.
     */
    private View findMenu(int edge) {
        // Skips the last child, which is the content. The first visible match wins, so a second
        // menu on the same edge is never used for sizing.
        final int count = getChildCount() - 1;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (edgeOf(child) == edge && child.getVisibility() != GONE) {
                return child;
            }
        }
        return null;
    }

    private int edgeOf(View menu) {
        // getAbsoluteGravity turns start and end into left or right for the current layout
        // direction. Horizontal bits are tested first, so left|top counts as a left menu, and any
        // gravity that passes none of the first three tests counts as bottom.
        int gravity = Gravity.getAbsoluteGravity(((LayoutParams) menu.getLayoutParams()).gravity, getLayoutDirection());
        if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
            return Gravity.LEFT;
        } else if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
            return Gravity.RIGHT;
        } else if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
            return Gravity.TOP;
        }
        return Gravity.BOTTOM;
    }

    private int sizeOf(int edge) {
        View menu = findMenu(edge);
        if (menu == null) {
            return 0;
        }
        // Side menus are sized by width, top and bottom menus by height. A size of 0 when no menu
        // is visible makes the clamps allow no movement toward that side.
        return edge == Gravity.LEFT || edge == Gravity.RIGHT ? menu.getWidth() : menu.getHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // FrameLayout measures every child first, the content included, so the content's size is
        // known when the menus are measured again below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View content = getContent();
        if (content == null) {
            return;
        }
        // Side menus take the content's height, top and bottom menus its width.
        final int count = getChildCount() - 1;
        for (int i = 0; i < count; i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) {
                continue;
            }
            int edge = edgeOf(menu);
            if (edge == Gravity.LEFT || edge == Gravity.RIGHT) {
                // Example: with the content measured at 720 by 120, a right menu that wrapped to
                // 200 wide is measured again as exactly 200 by 120.
                menu.measure(MeasureSpec.makeMeasureSpec(menu.getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(content.getMeasuredHeight(), MeasureSpec.EXACTLY));
            } else {
                menu.measure(MeasureSpec.makeMeasureSpec(content.getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(menu.getMeasuredHeight(), MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View content = getContent();
        if (content == null) {
            return;
        }
        final int l = getPaddingLeft();
        final int t = getPaddingTop();
        // r and b are the content's closed right and bottom edges; menus are placed inside that
        // box, not beside it.
        final int r = l + content.getMeasuredWidth();
        final int b = t + content.getMeasuredHeight();
        final int count = getChildCount() - 1;
        for (int i = 0; i < count; i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) {
                continue;
            }
            int w = menu.getMeasuredWidth();
            int h = menu.getMeasuredHeight();
            switch (edgeOf(menu)) {
                case Gravity.LEFT:
                    menu.layout(l, t, l + w, t + h);
                    break;
                case Gravity.RIGHT:
                    // Example: with no padding, content 720 wide and a right menu 200 wide, the
                    // menu spans 520 to 720 and is uncovered once the content moves 200 to the
                    // left.
                    menu.layout(r - w, t, r, t + h);
                    break;
                case Gravity.TOP:
                    // A top menu takes the same top-left corner as a left one; onMeasure stretched
                    // its width to the content's.
                    menu.layout(l, t, l + w, t + h);
                    break;
                default:
                    menu.layout(l, b - h, l + w, b);
                    break;
            }
        }
        // Applying the stored offsets here means a relayout while the menu is open keeps it
        // uncovered instead of snapping the content shut.
        content.layout(l + contentOffsetX, t + contentOffsetY, r + contentOffsetX, b + contentOffsetY);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The helper takes over the gesture only once it sees a drag start; until then the
        // children keep receiving touches.
        return dragHelper.shouldInterceptTouchEvent(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Always returns true, so the rest of the gesture keeps arriving here for the helper.
        return true;
    }

    @Override
    public void computeScroll() {
        // Advances a running settle by one step and asks for another frame while the content is
        // still moving.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // Only the content can be dragged; touches on uncovered menus are never captured.
            return child == getContent();
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            // A positive range lets the helper start a drag on this axis, and 0 keeps it from
            // doing so. For example, menus 200 wide on the left and 150 on the right give 350.
            return sizeOf(Gravity.LEFT) + sizeOf(Gravity.RIGHT);
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            return sizeOf(Gravity.TOP) + sizeOf(Gravity.BOTTOM);
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // One axis at a time: while opened up or down the content does not move sideways.
            if (contentOffsetY != 0) {
                return getPaddingLeft();
            }
            // The offset is kept between minus the right menu's width and plus the left menu's
            // width. Example: left menu 200, no right menu, no padding: a drag to 300 gives 200,
            // and a drag to -50 gives 0.
            int offset = left - getPaddingLeft();
            offset = Math.max(-sizeOf(Gravity.RIGHT), Math.min(sizeOf(Gravity.LEFT), offset));
            return getPaddingLeft() + offset;
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            if (contentOffsetX != 0) {
                return getPaddingTop();
            }
            int offset = top - getPaddingTop();
            // Same limits on Y: down by up to the top menu's height, up by up to the bottom menu's
            // height.
            offset = Math.max(-sizeOf(Gravity.BOTTOM), Math.min(sizeOf(Gravity.TOP), offset));
            return getPaddingTop() + offset;
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            // Records the content's displacement from its closed place for onLayout, isOpened and
            // the clamps.
            contentOffsetX = left - getPaddingLeft();
            contentOffsetY = top - getPaddingTop();
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            int x = 0;
            int y = 0;
            // Only one axis is settled, with X checked first, and the other target stays 0;
            // offsets of 0 on both axes settle the content back to closed.
            if (contentOffsetX > 0) {
                x = settle(contentOffsetX, xvel, sizeOf(Gravity.LEFT));
            } else if (contentOffsetX < 0) {
                // For the right and bottom menus the offset and velocity are negated, so settle
                // always sees the opening direction as positive.
                x = -settle(-contentOffsetX, -xvel, sizeOf(Gravity.RIGHT));
            } else if (contentOffsetY > 0) {
                y = settle(contentOffsetY, yvel, sizeOf(Gravity.TOP));
            } else if (contentOffsetY < 0) {
                y = -settle(-contentOffsetY, -yvel, sizeOf(Gravity.BOTTOM));
            }
            dragHelper.settleCapturedViewAt(getPaddingLeft() + x, getPaddingTop() + y);
            ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
        }

        /**
         * The menu size when dragged past its half (or flung open), else 0.
         */
        private int settle(int offset, float velocity, int size) {
            // Example with a 200-wide menu and no fling: an offset of 120 opens it, since 240 >
            // 200, and 90 closes it. A fling toward closing faster than the minimum velocity
            // closes it even past half.
            boolean open = velocity > dragHelper.getMinVelocity()
                    || (velocity >= -dragHelper.getMinVelocity() && offset * 2 > size);
            return open ? size : 0;
        }
    }
}
