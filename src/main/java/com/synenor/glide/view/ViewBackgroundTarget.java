package com.synenor.glide.view;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;

/**
 * Loads into a view's background, as Glide's ImageViewTarget loads into an ImageView: the
 * placeholder, error and cleared drawables become the background, and so does the resource once
 * {@link #setResource} has turned it into a drawable.
 */
public abstract class ViewBackgroundTarget<Z> extends ViewTarget<View, Z> implements GlideAnimation.ViewAdapter {

    public ViewBackgroundTarget(View view) {
        super(view);
    }

    @Override
    public Drawable getCurrentDrawable() {
        return view.getBackground();
    }

    @Override
    public void setDrawable(Drawable drawable) {
        setBackground(drawable);
    }

    protected void setBackground(Drawable drawable) {
        ViewCompat.setBackground(view, drawable);
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        setBackground(placeholder);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        setBackground(errorDrawable);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        setBackground(placeholder);
    }

    /**
     * An animation that runs sets the drawable itself; otherwise the resource is set at once.
     */
    @Override
    public void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation) {
        if (glideAnimation == null || !glideAnimation.animate(resource, this)) {
            setResource(resource);
        }
    }

    protected abstract void setResource(Z resource);
}
