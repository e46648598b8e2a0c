/*
 * Draws its text inside a rounded rectangle, filled or stroked, in a given colour. getSize
 * measures the text into a shared Rect and widens it by 40 px. draw uses that stored width, so it
 * relies on getSize having run first for the same text, which is the normal span layout order. The
 * text is drawn 20 px in from the left edge of the rectangle.
 */
package com.telrono.caipudaquan.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

public class TagSpan extends ReplacementSpan {

	/**
	 * Only allocated below Lollipop, where the RectF overload of drawRoundRect is used instead of
	 * the float-coordinate one.
	 */
	private RectF rectF = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP ? null : new RectF();
	/**
	 * Written by getSize and read by draw for the rectangle width.
	 */
	private Rect textBounds = new Rect();
	private final int bgColor;
	private final Paint.Style style;
	/**
	 * -1 makes draw use y / 2, where y is the rectangle's bottom coordinate.
	 */
	private int radius;

	public TagSpan(@ColorInt int bgColor, Paint.Style style) {
		this(bgColor, style, -1);
	}

	/**
	 * @param radius if radius is -1 auto height / 2
	 */
	public TagSpan(@ColorInt int bgColor, Paint.Style style, int radius) {
		this.bgColor = bgColor;
		this.style = style;
		this.radius = radius;
	}

	@Override
	public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
			@NonNull Paint paint) {
		Paint.Style savedStyle = paint.getStyle();
		int savedColor = paint.getColor();
		// A bgColor of 0 leaves the paint's current colour in place.
		if (bgColor != 0) {
			paint.setColor(bgColor);
		}
		paint.setStyle(style);
		Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
		int textHeight = metricsInt.bottom - metricsInt.top;
		// The rectangle's bottom edge is the line top plus the font height, clamped to the line
		// bottom; e.g. top 0, metrics top -20 and bottom 5 give height 25, so with bottom 40 y
		// becomes 25.
		y = Math.min(top + textHeight, bottom);
		int radius = this.radius != -1 ? this.radius : (y / 2);
		top = y + metricsInt.ascent - metricsInt.bottom;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			canvas.drawRoundRect(x, top, x + textBounds.width(), y, radius, radius, paint);
		} else {
			rectF.set(x, top, x + textBounds.width(), y);
			canvas.drawRoundRect(rectF, radius, radius, paint);
		}
		// For FILL the original colour and style come back before drawing the text, so the text
		// does not vanish into the background; for other styles the text is drawn with the tag's
		// colour and style.
		if (style == Paint.Style.FILL) {
			paint.setColor(savedColor);
			paint.setStyle(savedStyle);
		}
		canvas.drawText(text, start, end, x + 10f * 2, y - metricsInt.descent, paint);
		paint.setColor(savedColor);
		paint.setStyle(savedStyle);
	}

	@Override
	public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt metricsInt) {
		paint.getTextBounds(text.toString(), start, end, textBounds);
		// 40 px of padding in total, 20 on each side, matching the 20 px x offset used in draw.
		textBounds.right += 10f * 4;
		return textBounds.width();
	}
}
