/*
 * Paints a solid color but clips its bounds to a strip maxHeight pixels tall, along the top or
 * along the bottom depending on gravity. The Context constructors take the strip height from
 * NavigationCompat.getStatusHeight.
 */
package com.synenor.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

public class NavDrawable extends ColorDrawable {
    private final int maxHeight, gravity;

    public NavDrawable(int color, int maxHeight, int gravity) {
        super(color);
        this.maxHeight = maxHeight;
        this.gravity = gravity;
    }

    public NavDrawable(Context context) {
        this(context, ContextCompat.getColor(context, R.color.translucent), Gravity.TOP);
    }

    public NavDrawable(Context context, int color) {
        this(color, NavigationCompat.getStatusHeight(context), Gravity.TOP);
    }

    public NavDrawable(Context context, int color, int gravity) {
        this(color, NavigationCompat.getStatusHeight(context), gravity);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    public void setBounds(@NonNull Rect bounds) {
        // Edits the passed Rect in place. With Gravity.BOTTOM, bounds bottom 1920 and maxHeight
        // 72, top becomes 1848. With any other gravity, bottom becomes min(1920, 72) = 72,
        // measured from the canvas origin rather than from top.
        if (gravity == Gravity.BOTTOM)
            bounds.top = bounds.bottom - maxHeight;
        else
            bounds.bottom = Math.min(bounds.bottom, maxHeight);
        super.setBounds(bounds);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        if (gravity == Gravity.BOTTOM)
            top = bottom - maxHeight;
        else
            bottom = Math.min(bottom, maxHeight);
        super.setBounds(left, top, right, bottom);
    }
}
