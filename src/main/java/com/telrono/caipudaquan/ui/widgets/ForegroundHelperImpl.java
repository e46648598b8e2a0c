/*
 * Keeps a single foreground drawable for a host view. It registers the host as the drawable's
 * callback, copies the host's drawable state and hotspot, sizes the drawable through setBounds and
 * draws it when the host asks. Host views forward their own callbacks here.
 */
package com.telrono.caipudaquan.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.telrono.caipudaquan.R;

/**
 * Provides shared functionality for attaching a foreground drawable to any
 * {@link View}.
 */
public class ForegroundHelperImpl implements ForegroundHelper {
    /**
     * Host view that receives invalidations and whose drawable state is copied to the foreground.
     */
    private final View delegate;

    @Nullable
    private Drawable foreground;

    ForegroundHelperImpl(View delegate) {
        this.delegate = delegate;
    }

    @Override
    public void draw(Canvas canvas) {
        if (foreground != null) {
            foreground.draw(canvas);
        }
    }

    @Override
    public void drawableStateChanged(int[] drawableState) {
        if (foreground != null && foreground.isStateful()) {
            foreground.setState(drawableState);
        }
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        if (foreground != null) {
            foreground.jumpToCurrentState();
        }
    }

    @Override
    public void loadFromAttributes(Context context, AttributeSet attrs) {
        TypedArray a =
                context.obtainStyledAttributes(attrs, R.styleable.ViewForegroundHelper);

        // Reads the first attribute of the ViewForegroundHelper styleable; when it is absent the
        // current foreground stays as it is.
        Drawable foreground = a.getDrawable(0);
        if (foreground != null) {
            setSupportForeground(foreground);
        }
        // Returns the TypedArray for reuse, so it must not be read after this call.
        a.recycle();
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        if (foreground != null) {
            foreground.setBounds(left, top, right, bottom);
            // Redraws the host so the new bounds show.
            delegate.invalidate();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void setHotspot(float x, float y) {
        if (foreground != null) {
            foreground.setHotspot(x, y);
        }
    }

    @Override
    public void setSupportForeground(Drawable who) {
        // The same drawable, or null replacing null, needs no rewiring.
        if (foreground == who) {
            return;
        }
        if (foreground != null) {
            // Detaching the old drawable stops it from invalidating or scheduling frames on the
            // host.
            foreground.setCallback(null);
            delegate.unscheduleDrawable(foreground);
        }

        // Bounds are set only through setBounds, so the new drawable keeps its own bounds until
        // the host is measured or resized.
        foreground = who;

        if (who != null) {
            // The host becomes the callback, which relies on the host's verifyDrawable accepting
            // this drawable.
            who.setCallback(delegate);
            if (who.isStateful()) {
                // Takes the host's current state at once instead of waiting for the next state
                // change.
                who.setState(delegate.getDrawableState());
            }
        }

        delegate.invalidate();
    }

    @Override
    public boolean verifyDrawable(Drawable who) {
        return who == foreground;
    }
}
