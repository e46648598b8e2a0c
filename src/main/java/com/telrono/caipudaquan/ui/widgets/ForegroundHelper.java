/*
 * Contract for an object that owns a foreground drawable for a view. The view forwards its draw,
 * drawable-state, hotspot, bounds and verification callbacks to it, and calls loadFromAttributes
 * from its constructor.
 */
package com.telrono.caipudaquan.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public interface ForegroundHelper {

    void draw(Canvas canvas);

    void drawableStateChanged(int[] drawableState);

    void jumpDrawablesToCurrentState();

    void loadFromAttributes(Context context, AttributeSet attrs);

    void setBounds(int left, int top, int right, int bottom);

    void setHotspot(float x, float y);

    void setSupportForeground(Drawable who);

    boolean verifyDrawable(Drawable who);
}
