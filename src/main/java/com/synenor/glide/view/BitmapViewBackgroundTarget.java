/*
 * Shows a loaded Bitmap as a view's background: setResource wraps it in a BitmapDrawable built
 * with the view's Resources and passes that to setBackground.
 */
package com.synenor.glide.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

public class BitmapViewBackgroundTarget extends ViewBackgroundTarget<Bitmap> {

    public BitmapViewBackgroundTarget(View view) {
        super(view);
    }

    @Override
    protected void setResource(Bitmap resource) {
        BitmapDrawable bitmapDrawable = new BitmapDrawable(view.getResources(),
                resource);
        setBackground(bitmapDrawable);
    }
}
