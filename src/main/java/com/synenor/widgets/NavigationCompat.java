/*
 * Adds or removes top padding equal to the status bar height on a view, and can draw a colored
 * strip over that area. init reads the NavigationView attributes, sets up the paint through
 * drawPrimaryDark and adjusts the view's padding. The owning view then calls
 * drawPrimaryDark(Canvas) while drawing. The paint, width and height fields are shared state:
 * drawPrimaryDark(Context, ...) sets them and drawPrimaryDark(Canvas) only reads them.
 */
package com.synenor.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public final class NavigationCompat {
    public static final int DEFAULT_PRIMARY_COLOR = 0x26000000;
    /**
     * getDimensionPixelSize returns this default when navStatusBarSize is not set, which marks the
     * attribute as absent.
     */
    private static final int UNSET_NAV_STATUS_SIZE = -1;
    private static boolean LOWER_THAN_KITKAT = Build.VERSION.SDK_INT < 19;
    private Paint paint;

    private int width, height;

    @SuppressWarnings("all")
    private static int dpToPx(Resources resources, int dp) {
        // The result is truncated toward zero; for 24dp at a density of 3.0 this gives 72 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    public static void fitView(View view) {
        Context context = view.getContext();
        int paddingTop = view.getPaddingTop(),
                statusHeight = getStatusHeight(context);
        // Below API 19 the status bar height is taken out of the existing top padding, but only
        // when the padding is at least that large, so it never goes negative. From API 19 it is
        // added unless the padding already equals it.
        if (LOWER_THAN_KITKAT) {
            if (paddingTop >= statusHeight) {
                view.setPadding(view.getPaddingLeft(),
                        paddingTop - statusHeight,
                        view.getPaddingRight(),
                        view.getPaddingBottom()
                );
            }
        } else if (paddingTop != statusHeight) {
            view.setPadding(
                    view.getPaddingLeft(),
                    view.getPaddingTop() + statusHeight,
                    view.getPaddingRight(),
                    view.getPaddingBottom()
            );
        }
    }

    @SuppressWarnings("all")
    public static int getStatusHeight(Context context) {
        int statusHeight = 0;
        try {
            // Reads the status_bar_height resource id from the platform's internal R class by
            // reflection; any failure along the way falls through to the 24dp default in the catch
            // block.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
            if (statusHeight == UNSET_NAV_STATUS_SIZE) {
                statusHeight = dpToPx(context.getResources(), 24);
            }
        } catch (Exception exception) {
            statusHeight = dpToPx(context.getResources(), 24);
        }
        return statusHeight;
    }

    @SuppressWarnings("ConstantConditions")
    public static NavigationCompat init(View view, AttributeSet attributeSet, int defStyle, int defStyleRes) {
        NavigationCompat result = new NavigationCompat();
        Context context = view.getContext();
        TypedArray array = null;
        try {
            array = context.obtainStyledAttributes(attributeSet, R.styleable.NavigationView, defStyle, defStyleRes);
            result.drawPrimaryDark(
                    context,
                    array.getBoolean(R.styleable.NavigationView_drawPrimaryDark, false),
                    array.getColor(R.styleable.NavigationView_navPrimaryColor, DEFAULT_PRIMARY_COLOR)
            );
            // An explicit navStatusBarSize wins; only the sentinel falls back to the measured
            // status bar height.
            int navStatusSize = array.getDimensionPixelSize(R.styleable.NavigationView_navStatusBarSize, UNSET_NAV_STATUS_SIZE);
            if (UNSET_NAV_STATUS_SIZE == navStatusSize)
                navStatusSize = getStatusHeight(context);
            int paddingTop = view.getPaddingTop();
            if (LOWER_THAN_KITKAT) {
                if (paddingTop >= navStatusSize)
                    view.setPadding(
                            view.getPaddingLeft(),
                            paddingTop - navStatusSize,
                            view.getPaddingRight(),
                            view.getPaddingBottom()
                    );
            } else {
                boolean enablePadding = array.getBoolean(R.styleable.NavigationView_enablePadding, true);
                // From API 21 on, forceSkipLoLLiPop leaves the padding alone, and enablePadding
                // set to false also skips it.
                if (enablePadding
                        && array.getBoolean(R.styleable.NavigationView_forceSkipLoLLiPop, false)
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // padding is left untouched when skipping is forced on Lollipop and above
                } else if (paddingTop != navStatusSize && enablePadding) {
                    view.setPadding(view.getPaddingLeft(),
                            view.getPaddingTop() + navStatusSize,
                            view.getPaddingRight(),
                            view.getPaddingBottom()
                    );
                }
            }
        } finally {
            // Recycled in finally so the array is returned even if reading an attribute throws.
            if (array != null) array.recycle();
        }
        return result;
    }

    protected void drawPrimaryDark(Context context, boolean isDraw) {
        drawPrimaryDark(context, isDraw, DEFAULT_PRIMARY_COLOR);
    }

    protected void drawPrimaryDark(Context context, boolean isDraw, int color) {
        // Clearing the paint first means a false isDraw turns the strip off. Width is the display
        // width and height the status bar height at call time, and no redraw is requested here.
        paint = null;
        if (isDraw) {
            width = context.getResources().getDisplayMetrics().widthPixels;
            height = getStatusHeight(context);
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(color);
        }
    }

    void drawPrimaryDark(Canvas canvas) {
        if (paint != null) {
            // Draws from the canvas origin, so the strip covers the top of the view that owns this
            // canvas.
            canvas.drawRect(0, 0, width, height, paint);
        }
    }
}
