/*
 * Draws a filled or stroked circle centred in its bounds, coloured from a ColorStateList by the
 * current drawable state. onBoundsChange works out the radius, and draw picks the colour for the
 * state and paints. One Paint also holds the alpha, the colour filter and the optional shadow
 * settings.
 */
package com.synenor.glide.drawable;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.annotation.NonNull;

/**
 *
 * 圆形背景，支持描边和阴影
 *
 * <pre>
 *
 *      @@@@
 *     @    @
 *    @      @
 *     @    @
 *      @@@@
 *
 * </pre>
 *
 */
public class CircleDrawable extends Drawable {
    private float mRadius;

    private int strokeWidth;
    private ColorStateList colorStateList;
    /**
     * Colour used when the state list has no match. It stays 0 (transparent) unless the stroke
     * constructor or setDefaultColor sets it.
     */
    private int defaultColor;
    private Paint mPaint;

    public CircleDrawable(int color) {
        this(ColorStateList.valueOf(color));
    }

    public CircleDrawable(int color, int width) {
        this(ColorStateList.valueOf(color), width);
    }

    /**
     * With no stroke width set, the paint keeps its default fill style and the radius uses the
     * full bounds.
     */
    public CircleDrawable(ColorStateList colorStateList) {
        this.colorStateList = colorStateList;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    /**
     * 描边背景
     *
     * @param width 描边的宽度
     */
    public CircleDrawable(ColorStateList colorStates, int width) {
        this(colorStates);
        strokeWidth = width;
        defaultColor = Color.WHITE;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(width);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Paint paint = mPaint;
        // The colour is looked up on every draw, so a state change only needs a redraw, not a new
        // paint.
        paint.setColor(colorStateList.getColorForState(getState(), defaultColor));
        final Rect r = getBounds();
        canvas.drawCircle(r.exactCenterX(), r.exactCenterY(), mRadius, paint);
    }

    @Override
    public int getOpacity() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ||
                colorStateList.isOpaque()) {
            return PixelFormat.TRANSLUCENT;
        }
        return PixelFormat.UNKNOWN;
    }

    @Override
    public boolean isStateful() {
        return colorStateList.isStateful();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        final int width = strokeWidth;
        RectF drawRect = new RectF(bounds);
        if (width > 0) {
            // Each side shrinks by the whole stroke width. For example, 100 x 80 bounds with width
            // 4 become 92 x 72, so the radius is 36.
            drawRect.inset(width, width);
        }
        mRadius = Math.min(drawRect.width(), drawRect.height()) / 2f;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        // Returning true when the colours depend on state makes the view system redraw.
        return colorStateList.isStateful() || super.onStateChange(state);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
    }

    /**
     * Puts a shadow layer on the paint. The radius and offsets are in pixels.
     */
    public void setShadowColor(int radius, int dx, int dy, int shadowColor) {
        mPaint.setShadowLayer(radius, dx, dy, shadowColor);
    }

}
