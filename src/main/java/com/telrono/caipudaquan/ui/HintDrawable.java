/*
 * Draws one line of centered text over an optional horizontal divider, cutting a gap in the
 * divider around the text. One Paint carries the text size, color, typeface, alpha and color
 * filter set through the chained setters. A scratch Rect is reused both to measure the text and to
 * clip the gap.
 */
package com.telrono.caipudaquan.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class HintDrawable extends Drawable {
    private final Paint paint;
    @Nullable
    private final Drawable divider;
    private Rect clip = new Rect();
    private int marginStart;
    private int marginEnd;
    private int offset;
    private String text;

    public HintDrawable(Context context, @Nullable Drawable divider) {
        this.divider = divider;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
        paint.setColor(0xFF000000);
        this.paint = paint;
    }

    /**
     * Returns the height of the text's glyph bounds, or -1 when there is no text, so
     * getIntrinsicHeight falls back to the base height.
     */
    private int measureTextHeight() {
        if (text != null) {
            clip.setEmpty();
            paint.getTextBounds(text, 0, text.length(), clip);
            return clip.height();
        }
        return -1;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Rect bounds = getBounds();
        int x = bounds.centerX();
        int y = bounds.centerY();
        Paint paint = this.paint;
        Drawable divider = this.divider;
        // Half the gap width: text 100px wide with offset 20 gives (100 + 20) >> 1 = 60, so the
        // gap spans centerX - 60 to centerX + 60.
        int offset = ((int) (paint.measureText(text) + this.offset)) >> 1;
        if (divider != null) {
            // The divider's top edge sits on the vertical center and is inset by the start and end
            // margins.
            divider.setBounds(bounds.left + marginStart, y, bounds.right - marginEnd, y + divider.getIntrinsicHeight());
            clip.set(x - offset, 0, x + offset, bounds.bottom);
            canvas.save();
            // DIFFERENCE removes the gap from the clip, so the divider shows only beside the text;
            // save and restore keep that clip off the text draw.
            canvas.clipRect(clip, Region.Op.DIFFERENCE);
            divider.draw(canvas);
            canvas.restore();
        }
        // Centers the glyphs on y: ascent -40 and descent 10 give a baseline of y + (40 - 10) / 2
        // = y + 15.
        float baseline = y + (-paint.getFontMetrics().ascent - paint.getFontMetrics().descent) / 2;
        canvas.drawText(text, x, baseline, paint);
    }

    @Override
    public int getIntrinsicHeight() {
        int height = measureTextHeight();
        // Reports twice the text height, so the text has a band of equal space above and below it;
        // a height of zero or less falls back.
        return height > 0 ? (height << 1) : super.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return super.getIntrinsicWidth();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    public HintDrawable setMargin(int start, int endOfMargin) {
        this.marginEnd = endOfMargin;
        this.marginStart = start;
        return this;
    }

    public HintDrawable setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public HintDrawable setText(String text) {
        this.text = text;
        // Only this setter requests a redraw; the other setters change paint or layout values
        // without invalidating.
        invalidateSelf();
        return this;
    }

    public HintDrawable setTextColor(@ColorInt int color) {
        paint.setColor(color);
        return this;
    }

    public HintDrawable setTextSize(int size) {
        paint.setTextSize(size);
        return this;
    }

    public HintDrawable setTextStyle(Typeface typeface) {
        paint.setTypeface(typeface);
        return this;
    }
}
