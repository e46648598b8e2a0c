/*
 * Draws divider lines around the rows of one sub-adapter inside a vlayout DelegateAdapter and
 * reserves room for them. The rows are located by the adapter range at the given index, recomputed
 * by a data observer on every change notification so offsets and drawing follow inserts and
 * removals. getItemOffsets adds a divider-height gap below each row after the range's first
 * position, and onDraw paints a top and bottom line on the first visible row past that position
 * and a bottom line under the following visible rows. The divider drawable comes from the theme's
 * listDivider attribute.
 */
package com.telrono.caipudaquan.adapters.recipe.detail;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.Range;

@SuppressWarnings({"ConstantConditions", "unused"})
public class IngredientsDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private final Rect mBounds = new Rect();

    private Drawable mDivider;

    private Range<Integer> range;

    public IngredientsDecoration(Context context, @NonNull final DelegateAdapter adapter, final int index) {
        // The typed array is recycled right after reading the one drawable, as TypedArray
        // requires.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
        updateRange(adapter, index);
        // Every kind of change recomputes the range, since a change in any sub-adapter can shift
        // where this block starts.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updateRange(adapter, index);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                updateRange(adapter, index);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                updateRange(adapter, index);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                updateRange(adapter, index);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                updateRange(adapter, index);
            }
        });
    }

    // Draws the bottom line of child i inside its decorated bounds, adding the translation so the
    // line moves with an animating row.
    private void draw(Canvas canvas, RecyclerView parent, int i, int left, int right) {
        final View child = parent.getChildAt(i);
        if (child == null) {
            return;
        }
        if (child.getLayoutParams() == null) {
            return;
        }
        parent.getDecoratedBoundsWithMargins(child, mBounds);
        final int bottom = mBounds.bottom + Math.round(child.getTranslationY());
        final int top = bottom - mDivider.getIntrinsicHeight();
        mDivider.setBounds(left, top, right, bottom);
        mDivider.draw(canvas);
    }

    private void updateRange(@NonNull DelegateAdapter adapter, int index) {
        range = adapter.rangeByIndex(index);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State
            state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Adapter position of the view, compared against the whole DelegateAdapter's positions
        // held in range.
        final int position = parent.getChildAdapterPosition(view);

        // Rows belonging to other sub-adapters get no offset.
        if (!range.contains(position)) return;

        // Example: with range [5, 9], position 5 gets no offset and positions 6 to 9 each get the
        // divider height below them.
        if ((position - range.getLower()) > 0) {
            final int height = mDivider.getIntrinsicHeight();
            if (position == range.getLower()) {
                outRect.set(0, height, 0, height);
            } else {
                outRect.set(0, 0, 0, height);
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        // With no children there is nothing to draw and getChildAt(0) would be null.
        if (childCount == 0) return;

        int left = 0, right;
        // Starts one past the range's lower bound, skipping that first row.
        final int lowerRange = range.getLower() + 1;//进行了偏移
        final int upperRange = range.getUpper();
        //当该 view type 第一个 item top 出现在展示区域中，绘制第一个 item 的分隔线，然后起始增加 1
        final View firstChild = parent.getChildAt(0);
        final int firstPosition = parent.getChildAdapterPosition(firstChild);
        // Child index of the first row to decorate. Example: range [5, 9] with adapter position 3
        // as first visible child gives 6 - 3 = 3; if position 8 is first visible the result is
        // negative and is clamped to 0.
        int startIndex = lowerRange - firstPosition;
        if (firstPosition >= upperRange) return;
        if (startIndex <= 0) {
            startIndex = 0;
        }

        c.save();
        // When clipping to padding, lines are inset and clipped to the padded area; otherwise they
        // span the full width.
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            c.clipRect(left, parent.getPaddingTop(), right,
                    parent.getHeight() - parent.getPaddingBottom());
        } else {
            right = parent.getWidth();
        }

        int top, bottom;
        Drawable divider = mDivider;

        // The first decorated row gets a line at its top and at its bottom; later rows only get a
        // bottom line.
        final View firstItemView = parent.getChildAt(startIndex);
        if (firstItemView != null && firstItemView.getLayoutParams() != null) {
            parent.getDecoratedBoundsWithMargins(firstItemView, mBounds);
            top = mBounds.top + Math.round(firstItemView.getTranslationY());
            int intrinsicHeight = mDivider.getIntrinsicHeight();
            divider.setBounds(left, top, right, top + intrinsicHeight);
            divider.draw(c);

            bottom = mBounds.bottom + Math.round(firstItemView.getTranslationY());
            divider.setBounds(left, bottom - intrinsicHeight, right, bottom);
            divider.draw(c);
        }

        // Child index bound for the loop. Example: range [5, 9] and first visible position 3 gives
        // to = 6, so with startIndex 3 the loop draws children 4 and 5, adapter positions 7 and 8.
        final int to = upperRange - firstPosition;
        while (++startIndex < to && startIndex < childCount) {
            draw(c, parent, startIndex, left, right);
        }
        // Restores the canvas saved before clipping so other decorations draw unclipped.
        c.restore();
    }


}
