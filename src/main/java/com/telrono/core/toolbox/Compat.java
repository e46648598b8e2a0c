/*
 * Static helpers that smooth over Android API-level differences for colors, views, windows, text
 * and the soft keyboard. Each method stands alone and keeps no state. Several check
 * Build.VERSION.SDK_INT and either call the newer API, fall back to an older one, or do nothing
 * and report it. fitSystemWindows and onApplyWindowInsets use the same four-slot int array for the
 * caller to receive the system window insets, and in both only the bottom inset is left for the
 * view to apply.
 */
package com.telrono.core.toolbox;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.UnsupportedEncodingException;

/**
 * 兼容api < 4.1代码
 */
public final class Compat {

	private Compat() {}

	/**
	 * 改变color的alpha值
	 * @param color
	 * @param alpha 0~255
	 * @return
	 */
	public static int alphaColor(int color, int alpha) {
		// Keeps the red, green and blue channels and replaces only alpha; e.g. color 0xFF336699
		// with alpha 0x80 gives 0x80336699.
		int r = Color.red(color);
		int g = Color.green(color);
		int b = Color.blue(color);
		return Color.argb(alpha, r, g, b);
	}

	/**
	 * 关闭键盘
	 * @param focusView 持有键盘焦点的控件
	 */
	public static void closeSoftInputWindow(View focusView) {
		// The hide request is tied to the view's window token, so the view should be attached to a
		// window when this is called.
		InputMethodManager imm = (InputMethodManager) focusView.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
	}

	/**
	 * 兼容版本
	 */
	public static boolean equals(Object a, Object b) {
		// Null-safe equality: two nulls are equal, a null and a non-null are not, and otherwise
		// a.equals(b) decides.
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * 解决Android4.4及其以上透明状态栏解决方案<br/>
	 * @param insets insets[0]=left,insets[1]=top,insets[2]=right,insets[3]=bottom,
	 * @param rect 系统窗口的insets
	 * @return 如果有状态栏兼容,则返回true
	 */
	public static boolean fitSystemWindows(int[] insets, Rect rect) {
		// Below API 19 nothing is written and false tells the caller to handle insets itself;
		// insets must have at least four slots.
		if (Build.VERSION.SDK_INT >= 19) {
			insets[0] = rect.left;
			insets[1] = rect.top;
			insets[2] = rect.right;
			insets[3] = rect.bottom;
			// Left, top and right are zeroed in the caller's rect after being recorded, while
			// bottom stays, so only the bottom inset is still applied by the view.
			rect.left = 0;
			rect.top = 0;
			rect.right = 0;
			return true;
		}
		return false;
	}

	@SuppressWarnings("deprecation")
	public static ColorStateList getDefaultPressColorStateList(int normalColor, int pressColor) {
	    // ColorStateList uses the color of the first state set that matches, and the empty set
	    // matches every state, so the pressed entry must come first; colors line up with states by
	    // index.
	    int[][] states = new int[2][];
	    states[0] = new int[]{android.R.attr.state_pressed};
	    states[1] = new int[]{};
	    int[] colors = new int[]{ pressColor, normalColor };
	    return new ColorStateList(states, colors);
	}

	public static int getStatusBarHeight(Context context) {
		int result = 0;
		// Looks up the framework dimension by name at run time; getIdentifier gives 0 when it is
		// absent, which leaves the result at 0.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;

	}

	/**
	 * 检测当前系统版本的sdk是否比指定的sdk高
	 * @param sdkInt
	 * @return
	 */
	public static boolean isCompatible(int sdkInt) {
		// Equal levels count as compatible: on API 21, isCompatible(21) is true and
		// isCompatible(22) is false.
		return Build.VERSION.SDK_INT >= sdkInt;
	}

	@SuppressWarnings("deprecation")
	@Nullable
	public static String newString(@NonNull byte[] data, @NonNull String charsetName) {
		try {
			// An unknown charset name returns null instead of throwing, so callers must check the
			// result.
			return new String(data, charsetName);
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	@SuppressWarnings("deprecation")
	@TargetApi(20)
	public static WindowInsets onApplyWindowInsets(int[] insets, WindowInsets insetsCompat) {
		// Stays null below API 20, so callers must not use the result unchecked there.
		WindowInsets result = null;

		if (Build.VERSION.SDK_INT >= 20) {	// 记录系统窗口insets
			insets[0] = insetsCompat.getSystemWindowInsetLeft();
			insets[1] = insetsCompat.getSystemWindowInsetTop();
			insets[2] = insetsCompat.getSystemWindowInsetRight();
			insets[3] = insetsCompat.getSystemWindowInsetBottom();
			// The returned insets keep only the bottom system window inset, with left, top and
			// right set to 0, matching what fitSystemWindows does with a Rect.
			result = insetsCompat.replaceSystemWindowInsets(0, 0, 0, insetsCompat.getSystemWindowInsetBottom());	// 只保留bottom
		}

		return result;
	}

	/**
	 * 打开键盘
	 * @param focusView
	 */
	public static void openSoftInputWindow(View focusView) {
		// Focus is requested first so the input method has a focused view to attach to;
		// SHOW_FORCED keeps the keyboard open until it is explicitly hidden.
		focusView.requestFocus();
		InputMethodManager imm = (InputMethodManager) focusView.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(focusView, InputMethodManager.SHOW_FORCED);
	}

	@SuppressWarnings("deprecation")
	public static void setBackground(View view, Drawable background) {
		// setBackground exists from API 16 (JELLY_BEAN); older versions reach the same result
		// through setBackgroundDrawable.
		if (isCompatible(Build.VERSION_CODES.JELLY_BEAN)) {
			view.setBackground(background);
		} else {
			view.setBackgroundDrawable(background);
		}
	}

	public static void setBackgroundWithBound(View view, Drawable background) {
		if (background != null) {
			// Uses the view's current laid-out size, which is 0 by 0 before the first layout pass.
			background.setBounds(0, 0, view.getWidth(), view.getHeight());
		}
		setBackground(view, background);
	}

	/**
	 * 设置默认点击效果<br/>
	 * e.g. Compat.setDefaultPressDrawable(v, null, new ColorDrawable(0x80<<24))
	 * @param view 目标对象
	 * @param defaultDrawable 默认情况下显示的Drawable,可为空
	 * @param pressDrawable 按压时的Drawable
	 */
	public static void setDefaultPressDrawable(View view, Drawable defaultDrawable, Drawable pressDrawable) {
		// Bounds come from the measured size, so before measurement they are empty.
		Rect r = new Rect(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		if (defaultDrawable != null) {
			// The default drawable takes the full rect before it is shrunk below; setBounds copies
			// the values, so the later inset does not change it.
			defaultDrawable.setBounds(r);
		}
		if (pressDrawable != null) {
			int padding = DensityUtil.dpToPx(view.getContext(), 8);
			// Shrinks the rect by the 8dp padding on every side; if dpToPx returns 16 px, a 100 by
			// 100 px view gets press bounds from 16,16 to 84,84.
			r.inset(padding, padding);
			pressDrawable.setBounds(r);
		}

		StateListDrawable sld = new StateListDrawable();
		// The pressed state must be added before the empty state set, because the empty set
		// matches any state and the first match wins.
		sld.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
		sld.addState(new int[0], defaultDrawable);
		Compat.setBackground(view, sld);
	}

	public static void setOnClickListener(View v, View.OnClickListener listener) {
		if (v != null) {
			v.setOnClickListener(listener);
		}
	}

	/**
	 * 设置文字，并且当文字为空时，TextView会自动GONE
	 * @param tv
	 * @param text
	 */
	public static void setTextAutoGone(TextView tv, CharSequence text) {
		// Null, empty or whitespace-only text such as "  " hides the view; the text itself is
		// assigned in every case.
		int visibility = (text == null || TextUtils.isEmpty(text.toString().trim())) ? View.GONE : View.VISIBLE;

		tv.setText(text);
		// Visibility is only touched when it differs, avoiding a redundant call.
		if (tv.getVisibility() != visibility) {
			tv.setVisibility(visibility);
		}
	}

	/**
	 * 设置透明状态栏（4.4开始）<br/>
	 * 需要在根布局上设置{@code android:fitsSystemWindows="true"}
	 */
	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static void setTranslucentStatus(Window window, boolean on) {
		// The flag change reaches the window only once the modified params are passed back through
		// setAttributes.
		WindowManager.LayoutParams winParams = window.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS; // 透明
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		window.setAttributes(winParams);
	}

	public static void setVisibility(View v, int visibility) {
		if (v != null && v.getVisibility() != visibility) {
			v.setVisibility(visibility);
		}
	}

}
