/*
 * Converts between dp, sp and pixels using display metrics.
 */
package com.telrono.core.toolbox;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * dp、sp与px之间的换算
 */
public class DensityUtil {

	private DensityUtil() {
	}

	/**
	 * dp转px,四舍五入
	 */
	public static int dpToPx(Context context, float dp) {
		// Example: at density 2.0, 10.3 dp is 20.6 px, which rounds to 21.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * px转dp,四舍五入
	 */
	public static int pxToDp(Context context, float px) {
		return Math.round(px / context.getResources().getDisplayMetrics().density);
	}

	/**
	 * sp转px
	 */
	public static float fontSize(int sp) {
		// Uses the system metrics rather than a context and applies the font scale, so sp values
		// follow the user's text size.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
	}
}
