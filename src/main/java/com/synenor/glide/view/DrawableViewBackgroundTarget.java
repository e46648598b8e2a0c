/*
 * Shows a loaded Drawable as a view's background by passing it unchanged from setResource to the
 * inherited setBackground.
 */
package com.synenor.glide.view;

import android.graphics.drawable.Drawable;
import android.view.View;

public class DrawableViewBackgroundTarget extends ViewBackgroundTarget<Drawable> {
    public DrawableViewBackgroundTarget(View view) {
        super(view);
    }

    @Override
    protected void setResource(Drawable resource) {
        setBackground(resource);
    }
}
