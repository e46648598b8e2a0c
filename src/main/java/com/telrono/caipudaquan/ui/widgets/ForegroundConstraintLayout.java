/*
 * ConstraintLayout that paints a foreground drawable over its children. It owns a
 * ForegroundHelperImpl, loads the drawable from XML attributes in the constructor, and forwards
 * drawing, drawable state, hotspot, size and drawable verification to the helper, so the
 * foreground follows pressed and focused states and fills the view's area.
 */
package com.telrono.caipudaquan.ui.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

public class ForegroundConstraintLayout extends ConstraintLayout {

    /**
     * Assigned only after the superclass constructor returns; the null checks below cover
     * overridden callbacks that run during that constructor.
     */
    @Nullable
    private final ForegroundHelper foregroundHelper = new ForegroundHelperImpl(this);

    public ForegroundConstraintLayout(Context context) {
        this(context, null);
    }

    public ForegroundConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForegroundConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        foregroundHelper.loadFromAttributes(context, attrs);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the foreground lies on top of them.
        super.dispatchDraw(canvas);
        if (foregroundHelper != null) {
            foregroundHelper.draw(canvas);
        }
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        if (foregroundHelper != null) {
            // Moving the hotspot lets a ripple-style foreground start at the touch point.
            foregroundHelper.setHotspot(x, y);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (foregroundHelper != null) {
            // Copies pressed, focused and other states to a stateful foreground.
            foregroundHelper.drawableStateChanged(getDrawableState());
        }
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (foregroundHelper != null) {
            // Ends the foreground's state-change animation together with the layout's own
            // drawables.
            foregroundHelper.jumpDrawablesToCurrentState();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (foregroundHelper != null) {
            // Measure and size change both set the bounds to the full view, so a 300x120 layout
            // gives bounds 0, 0, 300, 120.
            foregroundHelper.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (foregroundHelper != null) {
            foregroundHelper.setBounds(0, 0, w, h);
        }
    }

    @Override
    public void setForeground(Drawable who) {
        if (foregroundHelper != null) {
            // Goes to the helper rather than to the platform foreground, so the same drawing path
            // is used whatever the API level.
            foregroundHelper.setSupportForeground(who);
        }
    }

    public void setForegroundResource(int resId) {
        if (foregroundHelper != null) {
            // Resolves the id to a drawable with this view's context and installs it the same way
            // as setForeground.
            foregroundHelper.setSupportForeground(ContextCompat.getDrawable(getContext(), resId));
        }
    }

    public void setSupportForeground(@Nullable Drawable who) {
        if (foregroundHelper != null) {
            foregroundHelper.setSupportForeground(who);
        }
    }

    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        // Accepting the foreground lets its invalidation and animation callbacks reach this view.
        return super.verifyDrawable(who) || (foregroundHelper != null && foregroundHelper.verifyDrawable(who));
    }
}
