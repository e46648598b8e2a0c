/*
 * Holds a recorded Picture of an SVG image with its bounds and optional limits. Code in the same
 * package builds it and may set the limits later. The PictureDrawable is made on first request,
 * and the same instance is returned after that.
 */
package com.synenor.glide.svg;

import android.graphics.Picture;
import android.graphics.RectF;
import android.graphics.drawable.PictureDrawable;

/**
 * SVG 图像矢量图
 */
@SuppressWarnings("unused")
public class SVG {

    private final Picture picture;
    private final RectF bounds;
    private RectF limits;
    private PictureDrawable drawable;

    SVG(Picture picture, RectF bounds) {
        this.limits = null;
        this.drawable = null;
        this.picture = picture;
        this.bounds = bounds;
    }

    public RectF getBounds() {
        return this.bounds;
    }

    public PictureDrawable getDrawable() {
        // Because of the cache, every later caller shares one drawable, so changes to its bounds
        // or alpha are seen by all of them.
        if (this.drawable == null) {
            this.drawable = new PictureDrawable(this.picture);
        }

        return this.drawable;
    }

    public RectF getLimits() {
        return this.limits;
    }

    public Picture getPicture() {
        return this.picture;
    }

    void setLimits(RectF limits) {
        this.limits = limits;
    }
}
