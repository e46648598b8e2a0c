/*
 * Loads images into an ImageView with Glide and sizes the view from the image's width and height,
 * scaled against a display width. Sizes come from the caller. When they are missing, they are
 * parsed from numbers in the URL with SIZE_PATTERN into a shared two-slot array guarded by
 * SIZE_LOCK. The public overloads fill in defaults and all end in the private load, which sets the
 * view's layout size and Glide override, applies the full-screen transformation and attaches a
 * ResizeListener. That listener resizes the view again once the real drawable arrives.
 */
package com.synenor.glide;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synenor.glide.transformation.FullScreenBitmapTransformation;
import com.telrono.core.toolbox.FileUtil;
import com.telrono.core.toolbox.TextUtilsCompat;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FullImageExtends {

    /**
     * 匹配 分割线，也可以是 x，_
     */
    private static final Pattern SIZE_PATTERN = Pattern.compile("[xX_?#\\-](\\d+)|(w[idth]?=|h[eight]?=)(\\d+)");

    /**
     * Guards SIZE: anyone who calls parseImageSize must hold this lock until both values have been
     * copied out.
     */
    private static final ReentrantLock SIZE_LOCK = new ReentrantLock();
    /**
     * A single array reused by every parse, so its contents are only meaningful while SIZE_LOCK is
     * held.
     */
    private static final int[] SIZE = new int[2];

    private static int[] replace(int[] size, int width, int height) {
        size[0] = width;
        size[1] = height;
        return size;
    }

    /**
     * Scans matches from left to right and, within each match, checks the groups from the last to
     * the first, storing each value that TextUtilsCompat.isInteger accepts. For "a_640x480.jpg",
     * the match "_640" gives 640 and "x480" gives 480. For "?w=300&h=200", group 3 gives 300 and
     * then 200, while the "w=" group is skipped.
     */
    private static void findAll(String url, int[] size) {
        Matcher matcher = SIZE_PATTERN.matcher(url);
        int index = 0;
        while (matcher.find()) {
            int groupCount = matcher.groupCount();
            for (int i = groupCount; i > 0; i--) {
                String value = matcher.group(i);
                if (TextUtilsCompat.isInteger(value)) {
                    size[index++] = Integer.valueOf(value);
                    // Stops as soon as both slots are filled, so a third number in the URL is
                    // ignored and cannot run past the array.
                    if (index >= size.length) {
                        return;
                    }
                }
            }
        }
    }

    static public ReentrantLock getSizeLock() {
        return SIZE_LOCK;
    }

    @NonNull
    public static int[] parseImageSize(String imgUrl) {
        // Both slots are reset to 0 first, so a URL with fewer than two numbers leaves 0 in each
        // slot that was not filled.
        int[] ret = replace(SIZE, 0, 0);
        if (!TextUtils.isEmpty(imgUrl)) findAll(imgUrl, ret);
        // Returns the shared array itself, so callers copy the two values before releasing the
        // lock.
        return ret;
    }

    public static void load(RequestManager requestManager, ImageView view, String imgUrl,
                            boolean gifOrigin, Drawable placeholder) {
        // Passes display width 0, so sizes come from the URL and no display scaling happens.
        load(requestManager, view, imgUrl, 0, gifOrigin, placeholder);
    }


    public static void load(RequestManager requestManager, ImageView view, boolean full, String imgUrl, int imgWidth, int imgHeight, int displayWidth, boolean gifOrigin, boolean skipMemoryCache) {
        // The placeholder and the error image are both the tin_alpha color; the theme-aware
        // getDrawable is only used from Lollipop on.
        Drawable placeholder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? view.getResources().getDrawable(R.color.tin_alpha, view.getContext().getTheme()) : view.getResources().getDrawable(R.color.tin_alpha);
        // Only when both sizes are positive are they used as given; otherwise both are replaced by
        // the result of the URL parse.
        if (imgWidth > 0 && imgHeight > 0) {
            load(requestManager, view, imgUrl, imgWidth, imgHeight, displayWidth, gifOrigin, placeholder, placeholder, skipMemoryCache);
        } else {
            // The lock is held only while copying from the shared array and is released before the
            // Glide request is built.
            final Lock lock = getSizeLock();
            try {
                lock.lock();
                int[] size = parseImageSize(imgUrl);
                imgWidth = size[0];
                imgHeight = size[1];
            } finally {
                lock.unlock();
            }
            load(requestManager, view, imgUrl, imgWidth, imgHeight, displayWidth, gifOrigin, placeholder, placeholder, skipMemoryCache);
        }
    }

    public static void load(RequestManager requestManager, ImageView view, boolean fullScreen,
                            String imgUrl, int imgWidth, int imgHeight, int displayWidth,
                            boolean gifOrigin) {
        // Defaults skipMemoryCache to false.
        load(requestManager, view, fullScreen, imgUrl, imgWidth, imgHeight, displayWidth, gifOrigin, false);
    }

    public static void load(RequestManager requestManager, ImageView view, boolean fullScreen,
                            String imgUrl, int imgWidth, int imgHeight, int displayWidth) {
        // Defaults gifOrigin to true, so GIFs stay on the normal caching path.
        load(requestManager, view, fullScreen, imgUrl, imgWidth, imgHeight, displayWidth, true);
    }

    public static void load(RequestManager requestManager, ImageView view, boolean fullScreen,
                            String imgUrl, boolean gifOrigin) {
        // Zero sizes send the size lookup to the URL parse, and a zero display width skips display
        // scaling.
        load(requestManager, view, fullScreen, imgUrl, 0, 0, 0, gifOrigin);
    }

    public static void load(RequestManager requestManager, ImageView view, boolean fullScreen, String imgUrl) {
        load(requestManager, view, fullScreen, imgUrl, true);
    }

    /**
     * 加载一个长图并根据 显示的最大宽度确定 起始宽度
     *
     *
     * @param requestManager  requestManager
     * @param view       需要显示图片的View
     * @param imgUrl     图片地址
     * @param imgWidth   图片宽度
     * @param imgHeight  图片高度
     * @param displayWidth 显示的最大宽度。图片宽度大于它的三分之一时按它等比缩放，否则宽高放大为3倍
     * @param gifOrigin  为 false 且是 gif 时缓存原始数据并跳过内存缓存
     * @param placeholder 占用图
     */
    public static void load(RequestManager requestManager, ImageView view,
                            String imgUrl, int imgWidth, int imgHeight, int displayWidth,
                            boolean gifOrigin, Drawable placeholder) {
        load(requestManager, view, imgUrl, imgWidth, imgHeight, displayWidth, gifOrigin, placeholder, placeholder);
    }

    /**
     * 加载一个长图并根据 显示的最大宽度确定 起始宽度
     *
     *
     * @param requestManager  requestManager
     * @param view       需要显示图片的View
     * @param imgUrl     图片地址
     * @param imgWidth   图片宽度
     * @param imgHeight  图片高度
     * @param displayWidth 显示的最大宽度。图片宽度大于它的三分之一时按它等比缩放，否则宽高放大为3倍
     * @param gifOrigin  为 false 且是 gif 时缓存原始数据并跳过内存缓存
     * @param placeholder 占用图
     * @param errorPlaceholder 加载失败时的图
     */
    public static void load(RequestManager requestManager, ImageView view,
                            String imgUrl, int imgWidth, int imgHeight, int displayWidth,
                            boolean gifOrigin, Drawable placeholder, Drawable errorPlaceholder) {
        load(requestManager, view, imgUrl, imgWidth, imgHeight, displayWidth, gifOrigin, placeholder, errorPlaceholder, false);
    }

    private static void load(RequestManager requestManager, ImageView view,
                             String imgUrl, int imgWidth, int imgHeight, int displayWidth,
                             boolean gifOrigin, Drawable placeholder, Drawable errorPlaceholder,
                             boolean skipMemoryCache) {
        DrawableRequestBuilder builder;
        // An empty URL still issues a request, so the placeholder and error image are still
        // applied to the view.
        if (TextUtils.isEmpty(imgUrl)) {
            builder = requestManager
                    .load("")
                    .error(errorPlaceholder)
                    .placeholder(placeholder);
        } else {
            String fileExt = null;
            // isGif is true only when gifOrigin is false and the URL's file extension equals gif,
            // ignoring case.
            boolean isGif = !gifOrigin && !TextUtils.isEmpty(imgUrl) && !TextUtils.isEmpty(fileExt = FileUtil.getFileExtension(imgUrl)) &&
                    "gif".equalsIgnoreCase(fileExt);
            builder = requestManager
                    .load(imgUrl)
                    .crossFade();
            // With no known width, the view's layout size is left alone and no override is set;
            // ResizeListener then sizes the view from the loaded drawable.
            if (imgWidth > 0) {
                if (displayWidth > 0) {
                    // With display width 1080, a 640x480 image (640 > 360) scales by 1.6875 to
                    // 1080x810, while a 300x200 image (300 <= 360) is tripled to 900x600.
                    if (imgWidth > displayWidth / 3) {
                        float scale = displayWidth * 1.0F / imgWidth;
                        imgWidth = (int) (imgWidth * scale);
                        imgHeight = (int) (imgHeight * scale);
                    } else {
                        imgWidth = imgWidth * 3;
                        imgHeight = imgHeight * 3;
                    }
                }
                // The layout size and the Glide override get the same numbers, so the requested
                // image size matches the view.
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (null == layoutParams) {
                    view.setLayoutParams(new ViewGroup.LayoutParams(imgWidth, imgHeight));
                } else {
                    layoutParams.width = imgWidth;
                    layoutParams.height = imgHeight;
                }
                builder.override(imgWidth, imgHeight);
            }
            builder.placeholder(placeholder)
                    .error(errorPlaceholder)
                    .bitmapTransform(new FullScreenBitmapTransformation(view.getContext()))
                    .listener(new ResizeListener(displayWidth));
            if (isGif) {
                builder = builder.diskCacheStrategy(DiskCacheStrategy.SOURCE).skipMemoryCache(true);
            }
        }
        // Applies in both branches, including the empty-URL request.
        if (skipMemoryCache) {
            builder = builder.skipMemoryCache(true);
        }
        builder.into(view);
    }

    /**
     * 加载一个长图，图片宽高从图片地址中解析
     *
     * @param requestManager requestManager
     * @param view       需要显示图片的View
     * @param imgUrl     图片地址
     * @param displayWidth 显示的最大宽度
     * @param gifOrigin  为 false 且是 gif 时缓存原始数据并跳过内存缓存
     * @param placeholder 占用图
     */
    public static void load(RequestManager requestManager, ImageView view,
                            String imgUrl, int displayWidth, boolean gifOrigin, Drawable placeholder) {
        int[] size;
        final Lock lock = getSizeLock();
        int imgWidth, imgHeight;
        try {
            lock.lock();
            size = parseImageSize(imgUrl);
            imgWidth = size[0];
            imgHeight = size[1];
        } finally {
            lock.unlock();
        }

        // The parsed sizes may be 0, in which case the private load sets no override and leaves
        // sizing to ResizeListener.
        load(requestManager, view, imgUrl, imgWidth, imgHeight, displayWidth, gifOrigin, placeholder);
    }
}
