/*
 * A solid color drawable whose height is capped, by default at the status bar height from
 * NavigationCompat and with the translucent color.
 */
package com.telrono.caipudaquan.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.synenor.widgets.NavigationCompat;
import com.telrono.caipudaquan.R;

public class NavDrawable extends ColorDrawable {
    private final int maxHeight;

    public NavDrawable(int color, int maxHeight) {
        super(color);
        this.maxHeight = maxHeight;
    }

    public NavDrawable(Context context) {
        this(context, ContextCompat.getColor(context, R.color.translucent));
    }

    public NavDrawable(Context context, int color) {
        this(color, NavigationCompat.getStatusHeight(context));
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
    }

    @Override
    public void setBounds(@NonNull Rect bounds) {
        // Changes the caller's Rect before passing it on: a bottom of 200 with maxHeight 72
        // becomes 72. The cap applies only in this Rect overload.
        bounds.bottom = Math.min(bounds.bottom, maxHeight);
        super.setBounds(bounds);
    }
}
