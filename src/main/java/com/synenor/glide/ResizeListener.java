/*
 * Acts as a Glide request listener that resizes the target view to the loaded drawable's intrinsic
 * size, scaled against a maximum width. The limit is the constructor value or, when that is 0, the
 * parent's width minus its padding and the view's horizontal margins. Images wider than a third of
 * the limit are scaled to fill it, with a matching image matrix set on ImageViews. Narrower images
 * are tripled. When the layout size changes, the listener hands the drawable to the target itself
 * without animation and reports the event as handled.
 */
package com.synenor.glide;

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

    /**
     * 允许的最大宽度
     */
    private final int maxWidth;

    /**
     * A limit of 0 means the limit is taken from the parent when the resource arrives.
     */
    public ResizeListener() {
        this(0);
    }

    public ResizeListener(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    @Override
    public boolean onException(Exception e, T model, Target<R> target, boolean isFirstResource) {
        if (null != e) {
            e.printStackTrace();
        }
        // Returning false leaves error handling, such as showing the error drawable, to Glide.
        return false;
    }

    @Override
    public boolean onResourceReady(R resource, T model, Target<R> target, boolean isFromMemoryCache, boolean isFirstResource) {
        boolean handled = false;
        // Only view targets have a view to resize; for other targets the resource is left to
        // Glide.
        if (ViewTarget.class.isAssignableFrom(target.getClass())) {
            int width = resource.getIntrinsicWidth();
            int height = resource.getIntrinsicHeight();
            View view = ((ViewTarget<?, ?>) target).getView();
            ViewGroup.LayoutParams params = view.getLayoutParams();

            int maxWidth = this.maxWidth;
            if (maxWidth == 0) {
                ViewGroup group = (ViewGroup) view.getParent();
                // A parent that has not been laid out yet (width 0) leaves the limit at 0, so the
                // drawable's intrinsic size is used unscaled.
                if (null != group && group.getWidth() > 0) {
                    maxWidth = group.getWidth() - group.getPaddingLeft() - group.getPaddingRight();
                    if (params instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
                        maxWidth -= marginLayoutParams.leftMargin + marginLayoutParams.rightMargin;
                    }
                }
            }
            if (maxWidth > 0) {
                Matrix matrix;
                // Parent width 1000 with padding 20 and 20 and margins 10 and 10 gives a limit of
                // 940. A 470x300 drawable exceeds 313, so it scales by 2.0 to 940x600; a 200x100
                // drawable is tripled to 600x300.
                if (width > maxWidth / 3) {
                    // 如果 width大于最大宽度的三分之一则 按照最大宽度等比缩放
                    float scale = maxWidth * 1.0F / width;
                    width = (int) (width * scale);
                    height = (int) (height * scale);
                    if (ImageView.class.isAssignableFrom(view.getClass())) {
                        matrix = new Matrix();
                        matrix.postScale(scale, scale);
                        ((ImageView) view).setImageMatrix(matrix);
                    }
                } else {
                    // The tripling branch also clears any image matrix left over from an earlier
                    // scaled load.
                    width *= 3;
                    height *= 3;
                    if (ImageView.class.isAssignableFrom(view.getClass())) {
                        ((ImageView) view).setImageMatrix(null);
                    }
                }
            }
            if (null != params) {
                int oldWidth = params.width;
                int oldHeight = params.height;
                params.width = width;
                params.height = height;
                // If the size is unchanged, handled stays false and Glide delivers the resource as
                // usual, with its own animation.
                if (oldHeight != height || oldWidth != width) {
                    target.onResourceReady(resource, NoAnimation.getFactory().build(isFromMemoryCache, isFirstResource));
                    handled = true;
                }
            } else {
                // A view with no layout params gets new ones, and in that case the resource is
                // always delivered here.
                view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
                target.onResourceReady(resource, NoAnimation.getFactory().build(isFromMemoryCache, isFirstResource));
                handled = true;
            }
        }
        return handled;
    }
}
