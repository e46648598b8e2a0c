/*
 * Draws a rounded rectangle with a fill, a stroke or both, set up through the chainable color,
 * stroke and radius calls. Those calls write into a DrawState that also serves as the
 * ConstantState, so drawables made from it share settings until mutate copies the state. draw
 * reads the flag bits to choose fill, stroke or both. An optional tint list overrides the set
 * colours for each state, and a radius of zero or below falls back to the pill radius from
 * onBoundsChange.
 */
package com.synenor.glide.drawable;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Px;

/**
 * 圆角矩形背景
 */
public class RoundRectDrawable extends Drawable {
    /**
     * Bit flags that record whether color and stroke have been called. Both can be set at once.
     */
    private static final int FILL = 0b01;
    private static final int STROKE = 0b10;
    private static final int FILL_AND_STROKE = FILL | STROKE;

    private DrawState mDrawState;
    private boolean mMutated;
    private float mPillRadius;

    private RoundRectDrawable() {
        mDrawState = new DrawState();
    }

    private RoundRectDrawable(DrawState state) {
        mDrawState = state;
    }

    public static RoundRectDrawable create() {

        return new RoundRectDrawable();
    }

    /**
     * With a tint list, the colour for the current state wins and the set colour is only the
     * fallback. Without a tint list, the set colour is used as it is.
     */
    private int getColor(int defaultColor) {
        return mDrawState.mTint == null
                ? defaultColor : mDrawState.mTint.getColorForState(getState(), defaultColor);
    }

    public RoundRectDrawable color(@ColorInt int color) {
        mDrawState.solidColor = color;
        mDrawState.flag |= FILL;
        return this;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        RectF rect = new RectF(getBounds());
        Paint paint = mDrawState.mPaint;
        float radius = mDrawState.mRadius > 0f ? mDrawState.mRadius : mPillRadius;
        // For fill and stroke, the fill is drawn into the inset rect first. Then the paint
        // switches to stroke, and the last drawRoundRect outlines the same rect on top.
        if (mDrawState.flag == FILL_AND_STROKE) {
            rect.inset(mDrawState.strokeWidth, mDrawState.strokeWidth);
            paint.setColor(getColor(mDrawState.solidColor));
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(rect, radius, radius, paint);
            paint.setColor(getColor(mDrawState.strokeColor));
            paint.setStyle(Paint.Style.STROKE);
        } else {
            // This branch also runs when neither bit is set, and it draws a stroke with whatever
            // stroke colour and width are stored.
            if ((mDrawState.flag & FILL) == 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(getColor(mDrawState.strokeColor));
                rect.inset(mDrawState.strokeWidth, mDrawState.strokeWidth);
            } else {
                paint.setColor(getColor(mDrawState.solidColor));
                paint.setStyle(Paint.Style.FILL);
            }
        }
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    @NonNull
    @Override
    public ConstantState getConstantState() {
        return mDrawState;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isStateful() {
        return (mDrawState.mTint != null && mDrawState.mTint.isStateful())
                || super.isStateful();
    }

    @NonNull
    @Override
    public Drawable mutate() {
        // Copying the state once stops later setter calls from reaching other drawables made from
        // the same ConstantState.
        if (!mMutated && super.mutate() == this) {
            mDrawState = new DrawState(mDrawState);
            mMutated = true;
        }
        return this;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        final RectF rect = new RectF(bounds);
        if (mDrawState.strokeWidth > 0) {
            rect.inset(mDrawState.strokeWidth, mDrawState.strokeWidth);
        }
        // A radius of 0 or below gives a pill shape: half the inset height. For example, 40 px
        // high with a 2 px stroke gives 18. The value is kept per drawable and recomputed on each
        // bounds change.
        if (mDrawState.mRadius <= 0f) {
            mPillRadius = rect.height() / 2f;
        }
    }

    @Override
    protected boolean onStateChange(int[] state) {
        // Any tint list causes a redraw on a state change, even one that is not stateful.
        return mDrawState.mTint != null;
    }

    public RoundRectDrawable radius(float radius) {
        mDrawState.mRadius = radius;
        return this;
    }

    @Override
    public void setAlpha(int alpha) {
        mDrawState.mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mDrawState.mPaint.setColorFilter(colorFilter);
    }

    @Override
    public void setTintList(ColorStateList tint) {
        mDrawState.mTint = tint;
        invalidateSelf();
    }

    /**
     * The width also goes on the shared paint, because draw changes the style but never resets the
     * width.
     */
    public RoundRectDrawable stroke(@ColorInt int color, @Px int width) {
        mDrawState.strokeColor = color;
        mDrawState.strokeWidth = width;
        mDrawState.mPaint.setStrokeWidth(width);
        mDrawState.flag |= STROKE;
        return this;
    }

    private static final class DrawState extends ConstantState {
        private int flag;
        private ColorStateList mTint;
        private Paint mPaint;
        private float mRadius;
        private int solidColor;
        private int strokeColor;
        private int strokeWidth;

        private DrawState() {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
        }

        /**
         * The Paint is copied so alpha and filters stay separate after mutate. The tint list
         * reference is shared.
         */
        private DrawState(DrawState state) {
            flag = state.flag;
            mPaint = new Paint(state.mPaint);
            mRadius = state.mRadius;
            solidColor = state.solidColor;
            strokeColor = state.strokeColor;
            strokeWidth = state.strokeWidth;
            mTint = state.mTint;
        }

        @Override
        public int getChangingConfigurations() {
            // Reports that no values depend on configuration.
            return 0;
        }

        @NonNull
        @Override
        public Drawable newDrawable() {
            return new RoundRectDrawable(this);
        }
    }
}
