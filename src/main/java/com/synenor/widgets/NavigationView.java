/*
 * A FrameLayout that hands its attributes to NavigationCompat.init at construction, which may
 * adjust its top padding, and then draws the helper's status bar strip each time it draws.
 */
package com.synenor.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class NavigationView extends FrameLayout {
    NavigationCompat navigationHelper;

    public NavigationView(Context context) {
        this(context, null);
    }

    public NavigationView(Context context, AttributeSet attributeSet) {
        // Uses the navigationStyle theme attribute as the default style.
        this(context, attributeSet, R.attr.navigationStyle);
    }

    public NavigationView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        navigationHelper = NavigationCompat.init(this, attributeSet, defStyle, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NavigationView(Context context, AttributeSet attributeSet, int defStyle, int defStyleRes) {
        super(context, attributeSet, defStyle, defStyleRes);
        navigationHelper = NavigationCompat.init(this, attributeSet, defStyle, defStyleRes);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the strip is painted over them.
        super.dispatchDraw(canvas);
        navigationHelper.drawPrimaryDark(canvas);
    }

    public void setPrimaryDark(boolean isDraw) {
        // The change takes effect the next time the view is drawn; this method does not call
        // invalidate.
        navigationHelper.drawPrimaryDark(getContext(), isDraw);
    }

    public void setPrimaryDark(boolean isDraw, int color) {
        navigationHelper.drawPrimaryDark(getContext(), isDraw, color);
    }
}
