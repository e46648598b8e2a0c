/*
 * Draws a blurred rounded-rectangle shadow behind an image when the shadow size is positive.
 * transform takes a pooled bitmap of the output size and passes it to drawShadow. drawShadow
 * paints the shadow inset from the edges, then draws the source scaled down and shifted right over
 * it. If the pooled bitmap does not become the result, it goes back to the pool or is recycled.
 */
package com.synenor.glide.transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.os.Build;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class ShadowTransformation extends BitmapTransformation {

    private final int mShadowSize;
    private final int mCornerRadius;
    private final int mOffset;
    private final int mShadowColor;
    private final BlurMaskFilter blurMaskFilter;
    private final String id;
    private final RectF rectF;

    public ShadowTransformation(Context context, int shadowSize, int blurRadius, int cornerRadius, int offset, int color) {
        super(context);
        // Only levels below Lollipop need this reusable RectF; later levels call the drawRoundRect
        // overload that takes coordinates.
        rectF = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? null : new RectF();
        mShadowSize = shadowSize;
        mShadowColor = color;
        mCornerRadius = cornerRadius;
        blurMaskFilter = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL);
        mOffset = offset;
        // Built once and returned by getId as the cache key, so every parameter that shapes the
        // output appears in it.
        id = "ShadowTransformation(radius=" + cornerRadius + ", offset=" + offset + ", size=" + shadowSize + ", color=" + color + ", blurRadius=" + blurRadius + ")";
    }

    private Bitmap drawShadow(Bitmap recycled, Bitmap toTransform, int outWidth, int outHeight) {
        // A null source yields null, and transform then returns that null.
        if(toTransform == null) return null;
        Bitmap shadow;
        if(recycled != null) shadow = recycled;
        else
            shadow = Bitmap.createBitmap(outWidth, outHeight, TransformationUtil.getSafeConfig(toTransform));
        Canvas canvas = new Canvas(shadow);

        PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.setDrawFilter(pfd);

        final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        int count = canvas.save();

        // half of the shadow size
        int shadowSize = mShadowSize / 2;


        // apply the blur mask filter and draw the shadow.
        shadowPaint.setMaskFilter(blurMaskFilter);
        shadowPaint.setColor(mShadowColor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Each side is inset by half the shadow size plus the offset; for a 200x200 output
            // with size 20 and offset 4, the shadow spans 14 to 186.
            canvas.drawRoundRect(shadowSize + mOffset, shadowSize + mOffset, outWidth - shadowSize - mOffset, outHeight - shadowSize - mOffset, mCornerRadius, mCornerRadius, shadowPaint);
        } else {
            rectF.set(shadowSize + mOffset, shadowSize + mOffset, outWidth - shadowSize - mOffset, outHeight - shadowSize - mOffset);
            canvas.drawRoundRect(rectF, mCornerRadius, mCornerRadius, shadowPaint);
        }
        canvas.restoreToCount(count);

        // Draw toTransform scaled down over the shadow
        Matrix matrix = new Matrix();
        matrix.reset();
        // For width 200 and size 20, the scale is 180 / 200.5 ≈ 0.898. The image is about 179.6 px
        // wide and is moved 10 px right; there is no vertical shift.
        float m0 = (outWidth - mShadowSize) / (outWidth + 0.5f);
        float m4 = (outHeight - mShadowSize) / (outHeight + 0.5f);
        matrix.setScale(m0, m4);
        matrix.postTranslate(shadowSize, 0);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        canvas.drawBitmap(toTransform, matrix, paint);
        return shadow;
    }

    @Override public String getId() {
        return id;
    }

    @Override protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {

        // With a zero or negative shadow size, the source passes through unchanged.
        if (mShadowSize > 0) {
            Bitmap recycled = pool.get(outWidth, outHeight, TransformationUtil.getSafeConfig(toTransform));
            toTransform = drawShadow(recycled, toTransform, outWidth, outHeight);
            // give the pooled bitmap back if it wasn't used as the result
            if (recycled != null && recycled != toTransform && !pool.put(recycled)) {
                recycled.recycle();
            }
        }
        return toTransform;
    }
}
