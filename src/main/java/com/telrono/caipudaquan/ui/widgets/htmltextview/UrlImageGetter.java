package com.telrono.caipudaquan.ui.widgets.htmltextview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.lang.ref.WeakReference;

/**
 * Loads the <img> pictures of an HTML text through Glide. Each picture stands as an empty
 * drawable until its bitmap arrives; then it is scaled to the text width at most and the text is
 * laid out again.
 */
public class UrlImageGetter implements Html.ImageGetter {

    private final WeakReference<TextView> textViewRef;
    private final RequestManager imageLoader;

    public UrlImageGetter(TextView textView, RequestManager imageLoader) {
        this.textViewRef = new WeakReference<>(textView);
        this.imageLoader = imageLoader;
    }

    @Override
    public Drawable getDrawable(String source) {
        UrlDrawable drawable = new UrlDrawable();
        imageLoader.load(source).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                TextView textView = textViewRef.get();
                if (null == textView) {
                    return;
                }
                int width = resource.getWidth();
                int height = resource.getHeight();
                int maxWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                if (maxWidth > 0 && width > maxWidth) {
                    height = height * maxWidth / width;
                    width = maxWidth;
                }
                BitmapDrawable image = new BitmapDrawable(textView.getResources(), resource);
                image.setBounds(0, 0, width, height);
                drawable.image = image;
                drawable.setBounds(0, 0, width, height);
                // The span keeps the drawable's old bounds until the text is set again.
                textView.setText(textView.getText());
            }
        });
        return drawable;
    }

    static class UrlDrawable extends BitmapDrawable {
        Drawable image;

        @Override
        public void draw(@NonNull Canvas canvas) {
            if (null != image) {
                image.draw(canvas);
            }
        }
    }
}
