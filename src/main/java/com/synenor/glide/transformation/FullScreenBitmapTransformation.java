package com.synenor.glide.transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/** 
 * Glide满屏Bitmap变换（处理后通吃模式，没有背景色之类的）
 * 
 * 提供ImageView尺寸作为参数
 */
public class FullScreenBitmapTransformation extends BitmapTransformation {
    /**
     * Enlargement factor for narrow sources; defaults to 3.
     */
    protected final int scale;
    
    public FullScreenBitmapTransformation(Context context) {
        this(context, 3);
    }

    public FullScreenBitmapTransformation(Context context, int scale) {
        super(context);
        this.scale = scale;
    }

    @Override
    public String getId() {
        // Scale is part of the id so results for different factors are cached separately.
        return "FullScreenBitmapTransformation("+scale+")";
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap result;
        Bitmap reuse;
        float width = toTransform.getWidth();
        // outWidth/scale is integer division: outWidth 1080 with scale 3 gives 360. A 720-wide
        // source is scaled by 1.5 to fill 1080; a 300-wide source is enlarged three times to 900.
        if (width > outWidth/scale) {
            float multiple = outWidth*1.0f/width;
            int newWidth = (int)(width*multiple);
            int newHeight = (int)(toTransform.getHeight()*multiple);
            reuse = pool.get(newWidth, newHeight, TransformationUtil.getSafeConfig(toTransform));
            result = TransformationFetch.atMost(reuse, toTransform, newWidth, newHeight, multiple);
        } else {
            int newWidth = (int)(width*scale);
            int newHeight = toTransform.getHeight()*scale;
            // Fetch bitmap with desired size from pool if possible
            reuse = pool.get(newWidth, newHeight, TransformationUtil.getSafeConfig(toTransform));
            result = TransformationFetch.atMost(reuse, toTransform, newWidth, newHeight, scale);
        }

        // Don't return this bitmap to the pool if is is reused as the result.
        if (reuse != null && reuse != result && !pool.put(reuse)) {
            reuse.recycle();
        }
        return result;
    }
    
    protected static final class TransformationFetch {
        /**
         * Draws the given input bitmap scaled by {@code scale} into {@code out}, creating
         * {@code out} with the requested size if it is null. If the input bitmap already has
         * the requested size, it is returned as is.
         *
         * @param out A bitmap to draw into, or null to create a new one.
         * @param inBitmap The source {@link Bitmap}.
         * @param outWidth The desired width of the returned Bitmap
         * @param outHeight The desired height of the returned Bitmap
         * @param scale The target pixel scale
         * @return The drawn Bitmap, inBitmap itself if it already has the requested size,
         * or null if inBitmap is null.
         */
        public static Bitmap atMost(Bitmap out, Bitmap inBitmap, int outWidth, int outHeight, float scale) {
            if (inBitmap == null) {
                return null;
            }

            int inWidth = inBitmap.getWidth();
            int inHeight = inBitmap.getHeight();
            if (inWidth == outWidth && inHeight == outHeight) {
                return inBitmap;
            }

            if (out == null) {
                out = Bitmap.createBitmap(outWidth, outHeight, TransformationUtil.getSafeConfig(inBitmap));
            }

            // Carries the source's alpha setting onto the output.
            TransformationUtils.setAlpha(inBitmap, out);
            Matrix m = new Matrix();
            m.postScale(scale, scale);

            Canvas canvas = new Canvas(out);
            // Applies to every draw on this canvas, turning on anti-aliasing and bitmap filtering
            // for smoother scaling.
            PaintFlagsDrawFilter filter =
                    new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            canvas.setDrawFilter(filter);
            canvas.drawBitmap(inBitmap, m, new Paint(Paint.ANTI_ALIAS_FLAG));

            return out;
        }
    }
}
