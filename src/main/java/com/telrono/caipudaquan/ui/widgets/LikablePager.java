package com.telrono.caipudaquan.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;
import androidx.transition.Slide;
import androidx.transition.TransitionManager;

import com.telrono.caipudaquan.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Card stack: the last child is drawn on top and is the one the user drags, while the children
 * below show through at offsets set by the spacing lookup.
 */
public class LikablePager extends FrameLayout {
    /**
     * Offset grows linearly with the index, e.g. spacing 10 at position 2 gives 20 px.
     */
    private static final SpacingLookup SPACING_LOOKUP_DEFAULT = (spacing, position) -> spacing * position;
    private static final LikablePager.DragDirectionLookup DRAG_DIRECTION_LOOKUP = new DragDirectionLookup() {
        @Override
        public boolean onDragVertical(int direction) {
            return true;
        }

        @Override
        public boolean onDragHorizontal(int direction) {
            return true;
        }
    };
    private static final float DEFAULT_RESISTANCE = 0.3f;
    private final Recycler recycler = new Recycler();
    private ViewDragHelper mDragHelper;
    private Adapter adapter;
    private int itemLimit;
    private Slide mSlide;
    private int spacing;
    @FloatRange(from = 0, to = 1.0f)
    private float resistance;
    private DragDirectionLookup mDragDirectionLookup;
    private SpacingLookup mSpacingLookup;
    private int[][] layoutPositions;
    private boolean mFirstLayout;

    public LikablePager(@NonNull Context context) {
        this(context, null);
    }

    public LikablePager(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikablePager(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LikablePager(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Loads the first batch only once. If children already exist, such as from XML, it is marked
     * done without asking the adapter.
     */
    private void firstLayoutInternal() {
        if (!mFirstLayout) {
            return;
        }
        if (getChildCount() > 0) {
            mFirstLayout = false;
            return;
        }
        // This returns early while the width is still 0, so mFirstLayout stays true and the next
        // onLayout tries again.
        this.notifyDataSetChanged();
    }

    private void init(Context context, AttributeSet set, int defStyleAttr, int defStyleRes) {
        mDragHelper = ViewDragHelper.create(this, new DisLikableDragCallback());
        TypedArray ta = context.obtainStyledAttributes(set, R.styleable.LikablePager, defStyleAttr, defStyleRes);
        spacing = ta.getDimensionPixelSize(2, 0);
        float f = ta.getFloat(1, DEFAULT_RESISTANCE);
        // Out-of-range values from XML fall back to the default, so resistance read here always
        // stays within 0..1.
        resistance = f > 1 || f < 0 ? DEFAULT_RESISTANCE : f;
        itemLimit = ta.getInteger(0, 3);
        ta.recycle();
        // Rest positions start with room for itemLimit children and grow in layoutChildren when
        // more children exist. onViewReleased indexes this array by child index.
        layoutPositions = new int[itemLimit][2];
        for (int i = 0; i < itemLimit; i++) {
            layoutPositions[i] = new int[2];
        }
        mFirstLayout = true;
        setSpacingLookup(SPACING_LOOKUP_DEFAULT);
        setDragDirectionLookup(DRAG_DIRECTION_LOOKUP);
        setWithAnimate(true);
    }

    private void removeInternal(View view) {
        int position = indexOfChild(view);
        if (position == -1) {
            return;
        }

        if (mSlide != null) {
            // The transition must begin before the child set changes, otherwise the Slide has
            // nothing to animate.
            TransitionManager.beginDelayedTransition(this, mSlide);
        }
        if (adapter != null) {
            // The adapter is expected to take the view out of this group; nothing here removes it
            // afterwards.
            adapter.destroyItem(this, position, view);
            // fill the vacancy when adapter still has data
            if (adapter.getItemCount() > 0) {
                // Views still waiting in the recycler remain children, so they are counted on top
                // of itemLimit. Otherwise the refill would stop short once they are removed.
                int maxCount = itemLimit + (recycler == null ? 0 : recycler.mAttachViews.size());
                for (int i = getChildCount(); i < maxCount; i++) {
                    // Every refill passes position 0.
                    adapter.instantiateItem(this, 0);
                }
            }
        } else {
            removeView(view);
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Drives fling and settle one frame at a time; invalidating schedules the next frame until
        // the animation ends.
        if (mDragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    public Adapter getAdapter() {
        return adapter;
    }

    /**
     * Lays out the children stacked with the spacing from {@link SpacingLookup} and remembers
     * each child's initial position.
     */
    void layoutChildren(int l, int t, int r, int b, boolean isRtl) {
        final int childCount = getChildCount();

        final int paddingLeft = getPaddingLeft();
        final int r2 = r - l - getPaddingRight();
        final int paddingTop = getPaddingTop();
        final int b2 = b - t - getPaddingBottom();

        if (layoutPositions.length < childCount) {
            layoutPositions = new int[childCount][2];
        }
        int[][] layouts = layoutPositions;
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;

            final LayoutParams lp = (LayoutParams) child.getLayoutParams();

            // The horizontal offset grows toward the top child and the vertical offset toward the
            // bottom one. With 3 children, spacing 10 and TOP|LEFT gravity the offsets are (0,20),
            // (10,10) and (20,0).
            final int spX = mSpacingLookup.getSpacing(spacing, i);
            final int spY = mSpacingLookup.getSpacing(spacing, childCount - i - 1);

            final int w = child.getMeasuredWidth();
            final int h = child.getMeasuredHeight();

            int childLeft;
            final int childTop;
            int gravity = lp.gravity;
            // Unspecified gravity resolves to LEFT. Its vertical bits are 0, so the vertical
            // switch falls to TOP.
            if (gravity == -1) {
                gravity = Gravity.LEFT;
            }

            final int layoutDirection = ViewCompat.getLayoutDirection(this);
            final int absoluteGravity = GravityCompat.getAbsoluteGravity(gravity, layoutDirection);

            switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.CENTER_VERTICAL:
                    childTop = paddingTop + (b2 - paddingTop - h) / 2 + lp.topMargin - lp.bottomMargin - spY;
                    break;

                case Gravity.BOTTOM:
                    childTop = b2 - h - lp.bottomMargin - spY;
                    break;

                case Gravity.TOP:
                default:
                    childTop = paddingTop + lp.topMargin + spY;
                    break;
            }
            switch (absoluteGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                case Gravity.CENTER_HORIZONTAL:
                    childLeft = paddingLeft + (r2 - paddingLeft - w) / 2 + lp.leftMargin - lp.rightMargin - spX;
                    break;

                case Gravity.RIGHT:
                    // With isRtl set, RIGHT falls through to the LEFT placement. onLayout always
                    // passes false.
                    if (!isRtl) {
                        childLeft = r2 - w - lp.rightMargin - spX;
                        break;
                    }

                case Gravity.LEFT:
                default:
                    childLeft = paddingLeft + lp.leftMargin + spX;
                    break;
            }
            // These stored points are where a released card settles back to.
            if (i < layouts.length) {
                int[] point = layouts[i];
                point[0] = childLeft;
                point[1] = childTop;
            }
            child.layout(childLeft, childTop, childLeft + w, childTop + h);
        }
    }

    /**
     * Tell the LikablePager that the dataset has been changed, and let it reload the dataset
     * through the connected {@link Adapter}.
     */
    public void notifyDataSetChanged() {
        if (adapter == null || getWidth() <= 0) {
            return;
        }
        int size = adapter.getItemCount();
        if (size <= 0) {
            return;
        }
        // Cleared here so later layouts do not reload the adapter.
        mFirstLayout = false;
        if (mSlide != null) {
            TransitionManager.beginDelayedTransition(this, mSlide);
        }
        int start = getChildCount();
        for (int i = start; i < size; i++) {
            // Child index equals adapter position, and the count never exceeds itemLimit.
            if (i >= itemLimit) break;
            adapter.instantiateItem(this, i);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        firstLayoutInternal();
        layoutChildren(left, top, right, bottom, false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int childCount = getChildCount();
        // Extra room for the offset cards: 3 children with spacing 10 add 20 px to both axes. With
        // no children the gap is -spacing.
        final int gap = spacing * (childCount - 1);
        int width = getMeasuredWidth() + gap;
        int height = getMeasuredHeight() + gap;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent e) {
        mDragHelper.processTouchEvent(e);
        // Always consumes the event, so a gesture that reaches here keeps feeding the drag helper.
        return true;
    }

    /**
     * Set a {@link Adapter} that will supply items of view
     * for this LikablePager.
     *
     * @param adapter an adapter that will supply items of view for this pager.
     */
    public void setAdapter(final Adapter adapter) {
        this.adapter = adapter;
        firstLayoutInternal();
    }

    /**
     * Set a {@link DragDirectionLookup}.
     *
     * @param lookup {@link LikablePager.DragDirectionLookup} The interface that determines the sliding
     *               direction. If the method return true, that means the view is allowed to
     *               move in the corresponding direction. <br><br>By default,
     *               {@link #DRAG_DIRECTION_LOOKUP} determines by returning true for
     *               {@link LikablePager.DragDirectionLookup#onDragHorizontal(int)} and
     *               {@link LikablePager.DragDirectionLookup#onDragVertical(int)}.
     *
     */
    public void setDragDirectionLookup(DragDirectionLookup lookup) {
        this.mDragDirectionLookup = lookup == null ? DRAG_DIRECTION_LOOKUP : lookup;
    }

    /**
     * Set the resistance of the intermediate state when it slides to the edge.
     *
     * @param resistance The resistance during dragging, its value is 1.0f to the width/height of
     *                   the view.
     *
     */
    public void setResistance(@FloatRange(from = 0, to = 1.0f) float resistance) {
        // Unlike the XML attribute, this value is stored without clamping to 0..1.
        this.resistance = resistance;
    }

    /**
     * Set the spacing between the items in this pager.
     *
     * @param spacing Spacing between each item or margin.
     */
    public void setSpacing(int spacing) {
        this.spacing = spacing;
        // Measured size depends on spacing, so a new measure pass is needed, not just a redraw.
        requestLayout();
        invalidate();
    }

    /**
     * Set the layout rule of spacing.
     *
     * @param lookup rule of spacing.
     */
    public void setSpacingLookup(final SpacingLookup lookup) {
        this.mSpacingLookup = lookup == null ? SPACING_LOOKUP_DEFAULT : lookup;
    }

    /**
     * Determine whether to animate during View transition.
     *
     * @param enable true if animate is required.
     */
    public void setWithAnimate(boolean enable) {
        // A null Slide turns off every beginDelayedTransition call in this class.
        mSlide = enable ? new Slide() : null;
    }

    /**
     * Collects released views and removes them once dragging settles.
     */
    private class Recycler {
        private List<View> mAttachViews = new ArrayList<>();

        private void clear() {
            Iterator<View> viewIterator = mAttachViews.iterator();
            View view;
            while (viewIterator.hasNext()) {
                view = viewIterator.next();
                // Removing from the list before removeInternal keeps this view out of the pending
                // count used to refill.
                viewIterator.remove();
                removeInternal(view);
            }
            invalidate();
        }

        public void recycleView(View v) {
            this.mAttachViews.add(v);
        }
    }

    /**
     * Callback when {@link LikablePager} sets the {@link DragDirectionLookup}.
     */
    public interface DragDirectionLookup {
        /**
         * The horizontal sliding state of the current view. If return false, the view horizontal moves
         * will be restricted.
         *
         * @param direction {@link ViewDragHelper.Callback#clampViewPositionHorizontal(View, int, int)}
         * @return Whether sliding is allowed, true is allowed.
         */
        boolean onDragHorizontal(int direction);

        /**
         * The vertical sliding state of the current view. If return false, the view vertical moves will
         * be restricted.
         *
         * @param direction {@link ViewDragHelper.Callback#clampViewPositionVertical(View, int, int)}
         * @return Whether sliding is allowed, true is allowed.
         */
        boolean onDragVertical(int direction);
    }

    /**
     * Spacing Rule. Used to determine when scrolling or sliding, the spacing of Two items
     * (including edges).
     */
    public interface SpacingLookup {
        /**
         * Method to determine the spacing of items.
         *
         * @param spacing The spacing passed by LikablePager.
         * @param position The position of the item.
         *
         * @return the spacing unit is pixels.
         */
        int getSpacing(int spacing, int position);
    }

    /**
     * A wrapper of drag helper callback, which is used to clear the view.
     */
    private class DisLikableDragCallback extends ViewDragHelper.Callback {
        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // Returning the current left freezes this axis when the lookup refuses the move.
            return !mDragDirectionLookup.onDragHorizontal(dx) ? child.getLeft() : left;
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            return mDragDirectionLookup.onDragVertical(dy) ? top : child.getTop();
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            // A non-zero range lets the helper pass its touch-slop check on this axis, so drags
            // are caught both ways.
            return 1;
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            return 1;
        }

        @Override
        public void onViewDragStateChanged(int state) {
            super.onViewDragStateChanged(state);
            // IDLE means the fling finished. DRAGGING means the next card was grabbed while the
            // previous one was still flying. Both cases remove the flung views.
            if (state == ViewDragHelper.STATE_IDLE || state == ViewDragHelper.STATE_DRAGGING) {
                recycler.clear();
            }
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView,
                                          int left,
                                          int top,
                                          int dx,
                                          int dy
        ) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);
            int width = releasedChild.getWidth();
            int height = releasedChild.getHeight();
            int childIndex = indexOfChild(releasedChild);
            // The released child has an index below the length of layoutPositions, which covers
            // every child laid out.
            int[] position = layoutPositions[childIndex];
            int dx = position[0] - releasedChild.getLeft();
            int dy = position[1] - releasedChild.getTop();
            // if the view released is over this limit from the initialized point
            // it will be disliked.
            // On the contrast, it will settle down to the initialized position.
            boolean scrapViewCondition = Math.abs(dx) >= width * (resistance + 1)
                    || Math.abs(dy) >= height * (resistance + 1);
            // if current slide offset is greater than the resistance distance of next sibling view
            // it will slide down. (Assume next sibling was already moved to the top).
            if (!scrapViewCondition) {
                // Second check compares the child's offset from its rest point with a smaller
                // limit. With width 300 and resistance 0.3 that needs 90 px.
                scrapViewCondition = Math.abs(dx)
                        >= width * resistance
                        || Math.abs(dy)
                        >= height * resistance;
            }
            if (scrapViewCondition) {
                int sliderCapLeft, sliderCapTop, sliderCapRight, sliderCapBottom;
                // Positive dx means the card moved left of its rest point, so it flies off the
                // left edge. Zero or negative sends it past the right edge.
                if (dx > 0) {
                    sliderCapLeft = 0 - width;
                    sliderCapRight = 0;
                } else {
                    sliderCapLeft = LikablePager.this.getWidth();
                    sliderCapRight = sliderCapLeft + width;
                }
                // The same rule vertically: moved up flies off the top, otherwise below the
                // pager's bottom.
                if (dy > 0) {
                    sliderCapTop = 0 - height;
                    sliderCapBottom = 0;
                } else {
                    sliderCapTop = LikablePager.this.getHeight();
                    sliderCapBottom = sliderCapTop + height;
                }
                // abandon the view.
                mDragHelper.flingCapturedView(sliderCapLeft, sliderCapTop, sliderCapRight, sliderCapBottom);
                // put the view into the recycler.
                recycler.recycleView(releasedChild);
            } else {
                // settle down. (equals: animate to the original position)
                mDragHelper.settleCapturedViewAt(position[0], position[1]);
            }
            // Starts computeScroll so the fling or settle animates.
            invalidate();
        }

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            int childCount = getChildCount();
            boolean topActive = childCount > 0 && LikablePager.this.getChildAt(childCount - 1) == child;
            // While the top card is still settling away, the card beneath it can already be
            // grabbed. Capturing it switches to DRAGGING, which removes the flung card.
            boolean settlingView = !topActive
                    && mDragHelper.getViewDragState() == ViewDragHelper.STATE_SETTLING
                    && childCount > 1
                    && LikablePager.this.getChildAt(childCount - 2) == child;
            return topActive || settlingView;
        }
    }

    /**
     * An adapter used by the {@link LikablePager} to provide data/views.
     */
    public interface Adapter {
        /**
         * Create a view for the LikablePager at the 'position'.
         *
         * @param parent The containing {@link LikablePager} from which the view will be added to.
         * @param position The position of the view to be instantiated.
         * @return The created view.
         */
        View instantiateItem(@NonNull ViewGroup parent, int position);

        /**
         * Destroy a view at the given 'position'.
         *
         * @param parent The containing {@link LikablePager} from which the view will be removed.
         * @param position The position of the view to be destroyed.
         * @param view The view instance returned by {@link #instantiateItem(ViewGroup, int)}.
         */
        void destroyItem(@NonNull ViewGroup parent, int position, @NonNull View view);

        /**
         * Return the number of items in this pager.
         */
        int getItemCount();
    }
}
