/*
 * Draws a line from a drawable along the bottom edge of each item, or along its right edge when
 * the orientation is horizontal, and reserves no offset space for it. needDraw decides per item
 * whether to paint: the last item is skipped unless isDrawEnd is set. onDraw reads the item's
 * bounds into the decorator's Rect and shifts them by the view's translation before placing the
 * drawable.
 */
package com.synenor.typedecoration.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.synenor.typedecoration.Decorator;

/**
 * 线型分割线，即它占一条直线
 */
public class LinearDecoration extends AbstractDecoration {

    @Nullable
    private Drawable drawable;

    public LinearDecoration(@Nullable Drawable drawable) {
        this(drawable, LinearLayout.VERTICAL);
    }

    public LinearDecoration(@Nullable Drawable drawable, int orientation) {
        super();
        this.drawable = drawable;
        setOrientation(orientation);
    }

    /**
     * True only when a drawable is set and the view is not the last item, or the last item is also
     * meant to get a line.
     */
    private boolean needDraw(Decorator decorator, @NonNull RecyclerView parent, @NonNull View view) {
        return this.drawable != null && (!Decorator.isLastItem(decorator, parent, view) || isDrawEnd());
    }

    /**
     * Left empty, so items keep their full size and the line overlaps their content.
     */
    @Override
    public void getItemOffsets(Decorator decorator, @NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

    }

    /**
     * No space is reserved in getItemOffsets, so the drawable paints over the bottom edge (right
     * edge when horizontal) of the item's own bounds.
     */
    @Override
    public void onDraw(Decorator decorator, @NonNull Canvas canvas, @NonNull View child, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (!needDraw(decorator, parent, child)) {
            return;
        }
        // With clipToPadding the line spans the padded area, e.g. width 1080 with padding 16 on
        // both sides gives 16..1064; otherwise it spans 0..1080.
        int start, end;
        if (parent.getClipToPadding()) {
            start = parent.getPaddingLeft();
            end = parent.getWidth() - parent.getPaddingRight();
        } else {
            start = 0;
            end = parent.getWidth();
        }
        // Fills the decorator's shared Rect with the child's bounds, including decoration offsets
        // and margins; the Rect is read right away before anything else reuses it.
        parent.getDecoratedBoundsWithMargins(child, decorator.getBounds());
        // Adding translationY keeps the line attached to an item during animations, e.g. bottom
        // 300 and translation 12.4 give 312, and an intrinsic height of 2 gives top 310.
        final int bottom = decorator.getBounds().bottom + Math.round(child.getTranslationY());
        final int top = bottom - this.drawable.getIntrinsicHeight();

        if (getOrientation() == LinearLayout.VERTICAL) {
            this.drawable.setBounds(start + getMarginStart(), top, end - getMarginEnd(), bottom);
        } else {
            // In horizontal mode the line is a vertical strip of intrinsic width ending at the
            // item's translated right edge.
            final int right = decorator.getBounds().right + Math.round(child.getTranslationX());
            final int left = right - this.drawable.getIntrinsicWidth();
            // Vertical extent follows the same padding rule as start and end above, with the
            // margins then applied along it.
            final int lineTop = parent.getClipToPadding() ? parent.getPaddingTop() : 0;
            final int lineBottom = parent.getClipToPadding() ? parent.getHeight() - parent.getPaddingBottom() : parent.getHeight();
            this.drawable.setBounds(left, lineTop + getMarginStart(), right, lineBottom - getMarginEnd());
        }
        this.drawable.draw(canvas);
    }
}
