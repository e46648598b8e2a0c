package com.telrono.caipudaquan.ui.compat.glide;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.IntDef;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.ViewTarget;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A target that shows the loaded resource as a compound drawable of a TextView.
 *
 * @param <Z>
 */
public abstract class CompoundDrawableTarget<Z> extends ViewTarget<TextView, Z> implements GlideAnimation.ViewAdapter {

    /**
     * Index into getCompoundDrawables(), which is ordered left, top, right, bottom. It must be one
     * of the Direction values.
     */
    private final int direction;

    // Use Integer instead of int because null means size has not been set.
    private final Integer width;
    private final Integer height;

    public CompoundDrawableTarget(TextView view, @Direction int direction) {
        this(view, direction, null, null);
    }

    /**
     * @param view      The TextView to update compound drawable.
     * @param direction The corresponding compoundDrawable index of {@link Drawable}.
     * @param width     The width to display the compoundDrawable.
     * @param height    The height to display the compundDrawable.
     */
    public CompoundDrawableTarget(TextView view, @Direction int direction, Integer width, Integer height) {
        super(view);
        this.direction = direction;
        this.width = width;
        this.height = height;
    }

    /**
     * Determine the final size of the compoundDrawable.
     * <p>When {@code outSize} is not null, the size is the same as {@code outSize}.</p>
     * <p>When {@code scale} is larger than 0, the size is scaled from {@code inSize}.</p>
     * <p>Otherwise, the size is the same as {@code inSize}</p>
     *
     * @param scale   the scale to apply.
     * @param inSize  the initial size from original compoundDrawable.
     * @param outSize the size to display CompoundDrawable in the TextView.
     * @return the final size of the compoundDrawable.
     */
    private int resolveSize(float scale, int inSize, Integer outSize) {
        // With scale 2 and inSize 20 and no outSize, the result is 40. With scale 0 and no
        // outSize, it stays 20.
        return outSize == null ? (scale > 0.0f ? (int) (inSize * scale) : inSize) : outSize;
    }

    @Override
    public Drawable getCurrentDrawable() {
        return view.getCompoundDrawables()[direction];
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        // If we have a width and height, we don't need to measure the View, and can call through to the callback
        if (width != null && height != null) {
            // The view is measured unless both sides are fixed. A single fixed side still waits
            // for layout.
            cb.onSizeReady(width, height);
        } else {
            super.getSize(cb);
        }
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        updateCompoundDrawable(placeholder);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        updateCompoundDrawable(errorDrawable);
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        updateCompoundDrawable(placeholder);
    }

    @Override
    public void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation) {
        // animate() returns false when it did not apply the resource itself, so the resource is
        // set directly.
        if (glideAnimation == null || !glideAnimation.animate(resource, this)) {
            setResource(resource);
        }
    }

    @Override
    public void setDrawable(Drawable drawable) {
        updateCompoundDrawable(drawable);
    }

    protected abstract void setResource(Z resource);

    protected void updateCompoundDrawable(Drawable drawable) {
        // A null drawable is ignored, so a null placeholder or error drawable leaves the previous
        // drawable in place.
        if (drawable == null) {
            return;
        }

        // setCompoundDrawables draws nothing without bounds, so only unsized drawables are sized
        // here. Bounds that are already set are kept.
        if (drawable.getBounds().isEmpty()) {
            final Integer width = this.width;
            final Integer height = this.height;

            final int iw = drawable.getIntrinsicWidth();
            final int ih = drawable.getIntrinsicHeight();
            final float scaleX = width != null ? (float) width / (float) iw : 0.0f;
            final float scaleY = height != null ? (float) height / (float) ih : 0.0f;

            // A fixed size is used as it is. A missing side is scaled by the other side's scale
            // to keep the aspect ratio, or keeps its intrinsic size when neither side is set.
            final int boundsWidth = resolveSize(scaleY, iw, width);
            // For an intrinsic size of 40x20 and width 80 with no height, scaleX is 2, which gives
            // bounds of 80x40.
            final int boundsHeight = resolveSize(scaleX, ih, height);

            drawable.setBounds(0, 0, boundsWidth, boundsHeight);
        }

        // The other three sides are passed back unchanged, so only this target's slot is replaced.
        Drawable[] compoundDrawables = view.getCompoundDrawables();
        // A direction outside 0..3 falls through and changes nothing.
        switch (direction) {
            case Direction.LEFT:
                view.setCompoundDrawables(drawable, compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]);
                break;
            case Direction.TOP:
                view.setCompoundDrawables(compoundDrawables[0], drawable, compoundDrawables[2], compoundDrawables[3]);
                break;
            case Direction.RIGHT:
                view.setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], drawable, compoundDrawables[3]);
                break;
            case Direction.BOTTOM:
                view.setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], compoundDrawables[2], drawable);
                break;
        }
    }

    /**
     * The values equal the array positions used by getCompoundDrawables().
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({Direction.LEFT, Direction.TOP, Direction.RIGHT, Direction.BOTTOM})
    public @interface Direction {
        int LEFT = 0;
        int TOP = 1;
        int RIGHT = 2;
        int BOTTOM = 3;
    }
}
