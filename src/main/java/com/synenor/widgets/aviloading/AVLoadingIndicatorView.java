/*
 * Draws three filled circles in a row whose radii pulse, driven by a repeating linear
 * ValueAnimator whose value is stored in fraction and picked up by onDraw after each invalidate.
 * The animator exists only while the view is attached and shown: the attach, detach and visibility
 * callbacks all route through updateAnimation, which creates or cancels it. Unless the measure
 * spec constrains it, the view asks for a 40dp square. The colour comes from the indicatorColor
 * attribute or from setIndicatorColor.
 */
package com.synenor.widgets.aviloading;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.synenor.widgets.R;

/**
 * Loading indicator: three balls that pulse one after another while the view is shown.
 */
public class AVLoadingIndicatorView extends View {
    private static final int DEFAULT_SIZE_DP = 40;
    /**
     * Length of one pulse cycle in milliseconds; the animator repeats it without end.
     */
    private static final long DURATION = 750;
    /**
     * Each ball starts its pulse this fraction of a cycle after the one on its left.
     */
    private static final float[] DELAYS = {0f, 0.16f, 0.32f};

    /**
     * One paint draws all three balls, so a colour change affects them together.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    /**
     * Latest animated value in 0..1, written by the update listener and read by onDraw.
     */
    private float fraction;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AVLoadingIndicatorView, defStyleAttr, 0);
        // Uses the fixed ARGB default when the attribute is absent; the TypedArray is recycled
        // straight after because it is a pooled object.
        paint.setColor(array.getColor(R.styleable.AVLoadingIndicatorView_indicatorColor, 0xFFFF7043));
        array.recycle();
    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Converts 40dp to pixels, e.g. density 2.0 gives 80px; resolveSize keeps this under an
        // AT_MOST limit and replaces it with the given size under EXACTLY.
        int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Three balls with a gap of a quarter ball between them.
        float radius = Math.min(width / (DELAYS.length * 2 + 0.5f * (DELAYS.length - 1)), height / 2);
        // With a content width of 110 and height of 40 the divisor is 3*2+0.5*2 = 7, so radius =
        // min(15.7, 20) = 15.7 and gap is about 7.9.
        float gap = radius / 2;
        float cy = getPaddingTop() + height / 2;
        for (int i = 0; i < DELAYS.length; i++) {
            // Scale goes 1 -> 0.3 -> 1 over one cycle.
            float phase = (fraction + 1 - DELAYS[i]) % 1f;
            // Adding 1 before % keeps phase non-negative; e.g. fraction 0.1 for the middle ball
            // gives phase (0.1+1-0.16)%1 = 0.94 and scale 0.3+0.7*|1-1.88| ≈ 0.92.
            float scale = 0.3f + 0.7f * Math.abs(1 - 2 * phase);
            // Ball i sits one radius in, plus i diameters and gaps; with radius 15.7 the centres
            // fall near 15.7, 55 and 94.3, so the last ball ends at the 110 edge.
            float cx = getPaddingLeft() + radius + i * (radius * 2 + gap);
            canvas.drawCircle(cx, cy, radius * scale, paint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping first ensures no further update calls invalidate on the view once it is
        // detached.
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    private void updateAnimation() {
        // isShown also requires every ancestor to be visible, so a hidden parent stops the
        // animation too.
        if (isAttachedToWindow() && isShown()) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    private void startAnimation() {
        // Attach and visibility callbacks can both arrive while running; this guard keeps a single
        // animator.
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // A linear interpolator advances fraction evenly, so the balls pulse at constant speed;
        // each repeat restarts at 0, which the % in onDraw treats as the same phase as 1.
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            fraction = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            // Nulling the animator lets the next startAnimation build a fresh one.
            animator = null;
        }
    }
}
