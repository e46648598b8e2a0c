/*
 * Glide listener that sizes the target view's layout params to the drawable's intrinsic size,
 * fitted to maxWidth when that is positive. When the size changes, it delivers the drawable to the
 * target itself.
 */
package com.telrono.caipudaquan.utils;

import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.NoAnimation;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;

public class ResizeListener<T, R extends GlideDrawable> implements RequestListener<T, R> {
    private final int maxWidth;

    public ResizeListener() {
        this(0);
    }

    public ResizeListener(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    @Override
    public boolean onException(Exception e, T model, Target<R> target, boolean isFirstResource) {
        if (e != null) {
            e.printStackTrace();
        }
        // Returning false lets Glide continue its normal failure handling for the target.
        return false;
    }

    @Override
    public boolean onResourceReady(R resource, T model, Target<R> target, boolean isFromMemoryCache,
                                   boolean isFirstResource) {
        boolean result = false;
        Class<?> cls = target.getClass();
        // Only view targets are resized; for any other target the method returns false, and Glide
        // delivers the resource as usual.
        if (ViewTarget.class.isAssignableFrom(cls)) {
            int width = resource.getIntrinsicWidth();
            int height = resource.getIntrinsicHeight();
            ViewTarget<?, R> viewTarget = (ViewTarget<?, R>) target;
            View view = viewTarget.getView();
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (maxWidth > 0) {
                // Images wider than a third of maxWidth are scaled to exactly maxWidth. E.g. with
                // maxWidth 900, 600x400 becomes 900x600, and 1200x800 becomes 900x600 with a 0.75
                // image matrix on an ImageView. The compound assignments truncate to int.
                if (width > maxWidth / 3) {
                    // 按最大宽度等比缩放
                    boolean diff = width > maxWidth;
                    float scale = (1.0f * maxWidth) / width;
                    width *= scale;
                    height *= scale;
                    if (diff && ImageView.class.isAssignableFrom(view.getClass())) {
                        Matrix matrix = new Matrix();
                        matrix.postScale(scale, scale);
                        ImageView imageView = (ImageView) view;
                        imageView.setImageMatrix(matrix);
                    }
                } else {
                    // Narrow images are tripled, e.g. 200x100 with maxWidth 900 becomes 600x300,
                    // and any earlier image matrix is cleared.
                    width *= 3;
                    height *= 3;
                    if (ImageView.class.isAssignableFrom(view.getClass())) {
                        ImageView imageView = (ImageView) view;
                        imageView.setImageMatrix(null);
                    }
                }
            }

            if (lp != null) {
                int oldHeight = lp.height;
                int oldWidth = lp.width;
                lp.width = width;
                lp.height = height;
                // Existing params are changed in place; result is true only if either dimension
                // differs from before.
                result = oldHeight != height || oldWidth != width;
            } else {
                view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
                result = true;
            }

            if (result) {
                // The listener hands the drawable to the target without animation and returns
                // true, so Glide does not deliver it a second time; when result is false, Glide
                // delivers it normally.
                target.onResourceReady(resource, NoAnimation.<R>getFactory().build(isFromMemoryCache, isFirstResource));
            }
        }
        return result;
    }
}
