/*
 * Copies a bitmap into an outWidth x outHeight target, which comes from the pool or is newly
 * created, then lays a masking colour fixed at construction. transform only fetches the target;
 * drawMask draws into it and returns that same bitmap. The radii choose the mask's shape, and
 * getId folds the colour and both radii into the cache key.
 */
package com.synenor.glide.transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

public class MaskTransformation extends BitmapTransformation {
    /**
     * Holds the masking colour; each draw works on its own copy, whose transfer mode is set per
     * draw and reset in finally.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * These are the corner radii of the masked rectangle; when both are zero, a plain full-canvas
     * colour fill is used instead.
     */
    private float rx;
    private float ry;

    public MaskTransformation(Context context, float rx, float ry, int maskingColor){
        super(context);
        paint.setColor(maskingColor);
        this.rx = rx;
        this.ry = ry;
    }

    @Override
    public String getId() {
        return "MaskTransformation(" + Integer.toHexString(paint.getColor()) + ")(rx=" + rx + ",ry=" + ry + ")";
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap reuse = pool.get(outWidth, outHeight, TransformationUtil.getSafeConfig(toTransform));
        Bitmap result = drawMask(reuse, toTransform, outWidth, outHeight);
        if (reuse != null && reuse != result && !pool.put(reuse)) {
            reuse.recycle();
        }
        return result;
    }

    /**
     * 绘制蒙层
     */
    private Bitmap drawMask(Bitmap reuse, Bitmap toTransform, int outWidth, int outHeight) {
        if (reuse == null) {
            reuse = Bitmap.createBitmap(outWidth, outHeight, TransformationUtil.getSafeConfig(toTransform));
        }

        // This copies the source's has-alpha flag onto the target, so the target's alpha handling
        // matches the source.
        TransformationUtils.setAlpha(toTransform, reuse);

        Canvas canvas = new Canvas(reuse);
        Paint maskPaint = new Paint(paint);
        try {
            // 1. 绘制bitmap
            canvas.drawBitmap(toTransform, 0, 0, null);
            // 2. 绘制蒙层
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
            // DST_OVER puts the round rect only behind pixels the source left transparent.
            // drawColor uses the canvas's default mode rather than maskPaint, so it paints over
            // the whole bitmap.
            if (rx == 0 && ry == 0) {
                canvas.drawColor(paint.getColor());
            } else {
                // The rectangle takes the source's size, not the output size, because the source
                // was drawn unscaled at the origin.
                canvas.drawRoundRect(new RectF(0, 0, toTransform.getWidth(), toTransform.getHeight()), rx, ry, maskPaint);
            }
        } finally {
            // 务必清除掉
            maskPaint.setXfermode(null);
        }

        return reuse;
    }
}
