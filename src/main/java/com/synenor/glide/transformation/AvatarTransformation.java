/*
 * Crops a bitmap to a circle whose diameter is min(outWidth, outHeight). transform compares the
 * source's shorter side with size/scale to pick one of two ways. A larger source is scaled by a
 * shader to fill the circle. A smaller one is enlarged by the whole-number factor scale, centred
 * and clipped to a circle. getId includes the factor, so each factor gets its own Glide cache key.
 */
package com.synenor.glide.transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/** 头像缩放变换（只算将图片转为比原图更大，并不全部显示）*/
public class AvatarTransformation extends BitmapTransformation {
    private final int scale;

    public AvatarTransformation(Context context) {
        this(context, 3);
    }

    public AvatarTransformation(Context context, int scale) {
        super(Glide.get(context).getBitmapPool());
        this.scale = scale;
    }

    @Override
    public String getId() {
        return "AvatarTransformation(scale=" + scale + ")";
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int size = Math.min(outWidth, outHeight);
        int side = Math.min(toTransform.getWidth(), toTransform.getHeight());
        float ratio = 0.0f;   // paint排列比例
        // Example with a 300x300 output and scale 3: a 200x200 source has side 200 > 100, so ratio
        // = 300/200 = 1.5, while an 80x80 source keeps ratio 0 and is enlarged. size/scale is
        // integer division, so a scale of 0 throws ArithmeticException.
        if (side > 0 && side > size/scale) {
            ratio = size * 1.0f / side;
        }

        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_4444);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        if(ratio != 0.0f) {
            // 图片被压缩了(side > size/scale)，就使用BitmapShader调整paint排列大小
            BitmapShader shader = new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            // The shader is anchored at the origin, so the scaled image starts at the top-left
            // corner of the result.
            matrix.postScale(ratio, ratio);
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
            canvas.drawCircle(size/2f, size/2f, size/2f, paint);
        } else {
            // For the 80x80 example the radius is 120 and dx = dy = (240 - 300)/2 = -30, so the
            // canvas shifts by +30 and both the 240x240 enlarged image and its clip circle sit
            // centred in the 300x300 result.
            float side2 = side*scale/2f; // 修正为实际尺寸的半径
            Path path = new Path();
            path.addCircle(side2, side2, side2, Path.Direction.CW);
            int dx = (toTransform.getWidth() * scale - size)/2;
            int dy = (toTransform.getHeight() * scale - size)/2;
            if (dx != 0 || dy != 0) {
                // 此处的dx/dy是由于图片对齐产生的，而不是BitmapShader产生的。因此不需要通过BitmapShader去变换
                canvas.translate(-dx, -dy);
            }
            // 裁剪为圆形区域
            canvas.clipPath(path);
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            canvas.concat(matrix);
            canvas.drawBitmap(toTransform, 0, 0, paint);
        }

        return result;
    }
}
