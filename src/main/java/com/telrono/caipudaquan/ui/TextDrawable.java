/*
 * Paints one line of text as a Drawable, placed in the right-hand compound slot of a TextView.
 * updateTextDrawable reuses a TextDrawable already in that slot or creates one, sets its text,
 * sizes its bounds to the intrinsic size and reapplies all four compound drawables. setText caches
 * the text bounds that getIntrinsicHeight uses, while the width comes from measureText. When a
 * drawable is reused, the colour and size arguments are ignored and the paint keeps the settings
 * it was created with.
 */
package com.telrono.caipudaquan.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.telrono.caipudaquan.R;

public class TextDrawable extends Drawable {

	private TextPaint paint;
	@Nullable
	private String text;
	@Nullable
	private Rect textBounds;

	private TextDrawable(@ColorInt int textColor, float textSize) {
		TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		this.paint = paint;
	}

	/**
	 * 文字垂直居中时基线相对于中心线的偏移量
	 */
	public static float offset(Paint paint) {
		// Example: ascent -30 and descent 8 give (30 - 8) / 2 = 11, so the baseline sits 11 px
		// below the centre line.
		return (-paint.getFontMetrics().ascent - paint.getFontMetrics().descent) / 2;
	}

	/**
	 * @param textView 右侧的Drawable被替换, 若想要其它位置支持Drawable, 代码另作修改
	 * @param text     要显示的文字
	 */
	public static void updateTextDrawable(TextView textView, String text) {
		updateTextDrawable(textView, text, ContextCompat.getColor(textView.getContext(), R.color.text_hint_darker));
	}

	public static void updateTextDrawable(TextView textView, String text, @ColorInt int textColor) {
		updateTextDrawable(textView, text, textColor,
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, textView.getResources().getDisplayMetrics()));
	}

	public static void updateTextDrawable(TextView textView, String text, @ColorInt int textColor, float textSize) {
		Drawable[] boundDrawables = textView.getCompoundDrawables();
		TextDrawable textDrawable;
		// Index 2 is the right drawable in the left, top, right, bottom order.
		if (boundDrawables[2] instanceof TextDrawable) {
			textDrawable = (TextDrawable) boundDrawables[2];
		} else {
			textDrawable = new TextDrawable(textColor, textSize);
			boundDrawables[2] = textDrawable;
		}
		textDrawable.setText(text);
		// setCompoundDrawables does not size drawables itself, so the bounds must be set before
		// the call.
		textDrawable.setBounds(0, 0, textDrawable.getIntrinsicWidth(), textDrawable.getIntrinsicHeight());
		textView.setCompoundDrawables(boundDrawables[0], boundDrawables[1], boundDrawables[2], boundDrawables[3]);
	}

	@Override
	public void draw(@NonNull Canvas canvas) {
		if (!TextUtils.isEmpty(text)) {
			int centerY = getBounds().centerY();
			// x is 0 because the bounds set in updateTextDrawable start at the left edge.
			canvas.drawText(text, 0, centerY + offset(paint), paint);
		}
	}

	@Override
	public int getIntrinsicHeight() {
		Rect textBounds = this.textBounds;
		if (textBounds == null) {
			// With no text, falls back to the Drawable default, which is -1.
			return super.getIntrinsicHeight();
		}
		// The height is the glyph bounds height plus the magnitude of the ascent plus the descent.
		return (int) (textBounds.height() - paint.getFontMetrics().ascent + paint.getFontMetrics().descent);
	}

	@Override
	public int getIntrinsicWidth() {
		if (TextUtils.isEmpty(text)) {
			return super.getIntrinsicWidth();
		}
		return (int) paint.measureText(text);
	}

	@Override
	public int getOpacity() {
		// Only the glyphs are painted, so the rest of the bounds stays see-through.
		return PixelFormat.TRANSLUCENT;
	}

	public void setText(@Nullable String text) {
		this.text = text;
		Rect textBounds = this.textBounds;
		// Null or empty text drops the bounds, so getIntrinsicHeight reverts to the default.
		if (TextUtils.isEmpty(text)) {
			this.textBounds = null;
		} else {
			if (textBounds == null) {
				// The Rect is allocated once and reused on later calls.
				this.textBounds = textBounds = new Rect();
			}
			paint.getTextBounds(text, 0, text.length(), textBounds);
		}
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(@Nullable ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}
}
