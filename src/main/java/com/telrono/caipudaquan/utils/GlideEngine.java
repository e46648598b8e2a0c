/*
 * Adapts Glide for image loading and Luban for file compression to the picture selector library's
 * ImageEngine and CompressFileEngine interfaces. One lazily created instance serves both roles, so
 * getCompressFileEngine hands back the same object. Each load method first asks
 * ActivityCompatHelper whether the context can still take a request and returns silently if not.
 * Results leave either through Glide into an ImageView or through the callback listeners.
 */
package com.telrono.caipudaquan.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.interfaces.OnCallbackListener;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.utils.ActivityCompatHelper;
import com.telrono.caipudaquan.R;

import java.io.File;
import java.util.ArrayList;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

public class GlideEngine implements ImageEngine, CompressFileEngine {

    private static GlideEngine instance;

    private GlideEngine() {
    }

    /**
     * Lazily builds the single shared instance; the second null check inside the lock keeps two
     * threads that both saw null from each creating one.
     */
    public static GlideEngine createGlideEngine() {
        if (null == instance) {
            synchronized (GlideEngine.class) {
                if (null == instance) {
                    instance = new GlideEngine();
                }
            }
        }
        return instance;
    }

    /**
     * The same object implements CompressFileEngine, so no separate compressor is created.
     */
    public CompressFileEngine getCompressFileEngine() {
        return this;
    }

    @Override
    public void loadAlbumCover(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Skips the load when the helper rejects the context, so no Glide request is started for
        // it.
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        // Decodes at 180x180 and then applies the 0.5 size multiplier, so the cover is loaded at
        // about 90x90 and center-cropped to the view.
        Glide.with(context)
                .load(url)
                .override(180, 180)
                .sizeMultiplier(0.5f)
                .transform(new CenterCrop(context))
                .placeholder(R.drawable.ps_image_placeholder)
                .into(imageView);
    }

    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        // Grid thumbnails are decoded at a fixed 200x200 and center-cropped.
        Glide.with(context)
                .load(url)
                .override(200, 200)
                .centerCrop()
                .placeholder(R.drawable.ps_image_placeholder)
                .into(imageView);
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        // No size override, so Glide sizes the image from the target view.
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull ImageView imageView, @NonNull String url, int maxWidth, int maxHeight) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        // The caller's maxWidth and maxHeight bound the decoded size.
        Glide.with(context)
                .load(url)
                .override(maxWidth, maxHeight)
                .into(imageView);
    }

    /**
     * Delivers a decoded Bitmap to the callback instead of a view; a null callback is allowed and
     * simply gets nothing.
     */
    public void loadImageBitmap(@NonNull Context context, @NonNull String url, int maxWidth, int maxHeight, OnCallbackListener<Bitmap> call) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .asBitmap()
                .override(maxWidth, maxHeight)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        // Failure is reported as a null bitmap, so a callback must handle null as
                        // "load failed".
                        if (call != null) {
                            call.onCall(null);
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        // Do Nothing
                    }

                    @Override
                    public void onResourceReady(Bitmap resource,
                                                GlideAnimation<? super Bitmap> glideAnimation) {
                        if (call != null) {
                            call.onCall(resource);
                        }
                    }
                });
    }

    @Override
    public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
        // Compresses every source Uri with Luban and reports each one separately, keyed by its
        // source: a compressed file path on success or null on error.
        Luban.with(context)
                .load(source)
                .setCompressListener(new OnNewCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String source, File compressFile) {
                        call.onCallback(source, compressFile.getPath());
                    }

                    @Override
                    public void onError(String source, Throwable error) {
                        call.onCallback(source, null);
                    }
                })
                .launch();
    }

    @Override
    public void pauseRequests(Context context) {
        // Pauses and resumes Glide requests tied to the given context, for example while a list is
        // scrolling.
        Glide.with(context).pauseRequests();
    }

    @Override
    public void resumeRequests(Context context) {
        Glide.with(context).resumeRequests();
    }

}
