/*
 * Static text helpers: two regex checks for signed decimal or integer strings, and a join that
 * maps each item through a callback, drops values the callback's filter rejects and puts the
 * separator only between kept values.
 */
package com.telrono.core.toolbox;

import android.text.TextUtils;

import androidx.annotation.Nullable;

/**
 * 文本工具
 */
public class TextUtilsCompat {

	private TextUtilsCompat() {
	}

	/**
	 * 整数或小数,可带负号:"15"、"-1.5"
	 */
	public static boolean isNumber(String text) {
		// The regex needs digits on both sides of a dot and allows only a leading minus: "-1.5"
		// passes, while "1.", ".5", "+1" and "1e3" fail; null or "" return false before matching.
		return !TextUtils.isEmpty(text) && text.matches("-?\\d+(\\.\\d+)?");
	}

	/**
	 * 整数,可带负号
	 */
	public static boolean isInteger(String text) {
		return !TextUtils.isEmpty(text) && text.matches("-?\\d+");
	}

	/**
	 * 用分隔符连接每一项经callback处理后的值,filter不通过的值跳过
	 */
	public static <T> String join(String separator, Iterable<T> items, ProcessJoinFiledCallback<T, String> callback) {
		// The filter sees the processed value, which may be null. For example, items a, b, c with
		// b mapped to null and a filter rejecting null give "a,c" with separator ",". An empty
		// iterable gives "".
		StringBuilder builder = new StringBuilder();
		for (T item : items) {
			String value = callback.process(item);
			if (!callback.filter(value)) {
				continue;
			}
			if (builder.length() > 0) {
				builder.append(separator);
			}
			builder.append(value);
		}
		return builder.toString();
	}

	/**
	 * process runs first for each item, then filter decides on its result.
	 */
	public interface ProcessJoinFiledCallback<T, R> {

		/**
		 * @return 处理后的值是否参与连接
		 */
		boolean filter(R r);

		@Nullable
		R process(T t);
	}
}
