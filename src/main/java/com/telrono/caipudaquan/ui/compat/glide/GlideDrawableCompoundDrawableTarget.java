/*
 * Shows a GlideDrawable as a TextView compound drawable and controls its playback. When the
 * resource arrives, it sets the loop count and starts it, then resumes or stops it as the Glide
 * lifecycle calls onStart and onStop. Constructors without a loop count use LOOP_FOREVER, and
 * those without a size pass null width and height so the view is measured.
 */
package com.telrono.caipudaquan.ui.compat.glide;

import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;

public class GlideDrawableCompoundDrawableTarget extends CompoundDrawableTarget<GlideDrawable> {
    private final int maxLoopCount;
    /**
     * Remains null until the first resource arrives, which is why onStart and onStop check it.
     */
    private GlideDrawable resource;

    public GlideDrawableCompoundDrawableTarget(TextView view, @Direction int direction) {
        this(view, direction, GlideDrawable.LOOP_FOREVER);
    }

    public GlideDrawableCompoundDrawableTarget(TextView view, @Direction int direction, int maxLoopCount) {
        this(view, direction, maxLoopCount, null, null);
    }

    public GlideDrawableCompoundDrawableTarget(TextView view, @Direction int direction, int maxLoopCount, Integer width, Integer height) {
        super(view, direction, width, height);
        this.maxLoopCount = maxLoopCount;
    }

    public GlideDrawableCompoundDrawableTarget(TextView view, @Direction int direction, Integer width, Integer height) {
        this(view, direction, GlideDrawable.LOOP_FOREVER, width, height);
    }


    @Override
    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
        // The parent either runs the animation or calls setResource, which places the drawable on
        // the view; the reference is kept afterwards for lifecycle control.
        super.onResourceReady(resource, glideAnimation);
        this.resource = resource;
        // The loop count has to be set before start, so a finite count applies from the first
        // playback.
        resource.setLoopCount(maxLoopCount);
        resource.start();
    }

    @Override
    public void onStart() {
        if (resource != null) {
            resource.start();
        }
    }

    @Override
    public void onStop() {
        if (resource != null) {
            resource.stop();
        }
    }

    @Override
    protected void setResource(GlideDrawable resource) {
        updateCompoundDrawable(resource);
    }

}
