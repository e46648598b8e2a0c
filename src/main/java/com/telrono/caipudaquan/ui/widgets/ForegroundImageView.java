/*
 * ImageView that paints a foreground drawable over its image through a ForegroundHelperImpl
 * created in the constructor. The constructor loads the drawable from XML attributes. The view
 * then forwards drawing, drawable state, hotspot, size and drawable verification to the helper, so
 * the foreground follows touch states and fills the view.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

public class ForegroundImageView extends AppCompatImageView {

    /**
     * Package-private and assigned in the constructor body; it is null while the superclass
     * constructor runs, which is why each use is checked.
     */
    @Nullable
    /* package */ ForegroundHelper foregroundHelper;

    public ForegroundImageView(Context context) {
        this(context, null);
    }

    public ForegroundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForegroundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        foregroundHelper = new ForegroundHelperImpl(this);
        foregroundHelper.loadFromAttributes(context, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        // Overrides draw rather than dispatchDraw because the content here is the image, not
        // children; the foreground is painted after it.
        super.draw(canvas);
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
            // Ends the foreground's state-change animation together with the image's own
            // drawables.
            foregroundHelper.jumpDrawablesToCurrentState();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (foregroundHelper != null) {
            // Measure and size change both set the bounds to the full view, so a 96x96 image view
            // gives bounds 0, 0, 96, 96.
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

    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        // Accepting the foreground lets its invalidation and animation callbacks reach this view.
        return super.verifyDrawable(who) || (foregroundHelper != null && foregroundHelper.verifyDrawable(who));
    }
}
