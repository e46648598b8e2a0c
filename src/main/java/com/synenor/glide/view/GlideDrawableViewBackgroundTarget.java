/*
 * Shows a GlideDrawable as a view's background and drives its playback. onResourceReady first lets
 * the superclass handle the resource, then keeps it, applies the loop count given at construction
 * and starts it. After that, onStart and onStop restart or pause that same drawable, and
 * setResource hands it to setBackground.
 */
package com.synenor.glide.view;

import android.view.View;
import android.view.Window;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;

public class GlideDrawableViewBackgroundTarget extends ViewBackgroundTarget<GlideDrawable> {
    private int maxLoopCount;
    private GlideDrawable resource;

    public GlideDrawableViewBackgroundTarget(View view) {
        // The default loop count of -1 is passed unchanged to setLoopCount.
        this(view, -1);
    }

    public GlideDrawableViewBackgroundTarget(View view, int maxLoopCount) {
        super(view);
        this.maxLoopCount = maxLoopCount;
    }

    public GlideDrawableViewBackgroundTarget(Window window) {
        this(window.getDecorView());
    }

    @Override
    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
        super.onResourceReady(resource, glideAnimation);
        this.resource = resource;
        this.resource.setLoopCount(maxLoopCount);
        this.resource.start();
    }

    @Override
    public void onStart() {
        // The drawable is null until the first onResourceReady, so lifecycle calls that arrive
        // before a load do nothing.
        if (resource != null) {
            this.resource.start();
        }
    }

    @Override
    public void onStop() {
        if (resource != null) {
            this.resource.stop();
        }
    }

    @Override
    protected void setResource(GlideDrawable resource) {
        setBackground(resource);
    }
}
