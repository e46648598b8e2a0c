/*
 * Builds styled text piece by piece: append() records where the new piece starts, and each style
 * call covers the text from there to the current end.
 */
package com.telrono.core.toolbox;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * 分段拼接带样式的文本:样式作用于最后一次append的那一段
 */
public class SpanFactory {

	private final SpannableStringBuilder builder = new SpannableStringBuilder();

	private int segmentStart;

	public SpanFactory append(CharSequence text) {
		// Example: append("¥").append("12").setForegroundColor(c) colours only "12".
		segmentStart = builder.length();
		builder.append(text);
		return this;
	}

	public SpanFactory setForegroundColor(int color) {
		return setSpan(new ForegroundColorSpan(color));
	}

	/**
	 * @param dip size的单位是否为dp,否则为px
	 */
	public SpanFactory setFontSize(int size, boolean dip) {
		return setSpan(new AbsoluteSizeSpan(size, dip));
	}

	public CharSequence create() {
		// Returns a copy, so later appends do not change text that has already been handed out.
		return new SpannableStringBuilder(builder);
	}

	private SpanFactory setSpan(Object span) {
		builder.setSpan(span, segmentStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return this;
	}
}
