/*
 * Cuts the centre square of a bitmap into a circle of diameter min(outWidth, outHeight), painting
 * it through a translated BitmapShader onto an ARGB_8888 bitmap taken from the pool or newly
 * created.
 */
package com.synenor.glide.transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/** 圆形变换 */
public class CircleTransformation extends BitmapTransformation {
    public CircleTransformation(Context context) {
        super(Glide.get(context).getBitmapPool());
    }

    @Override
    public String getId() {
        return "CircleTransformation()";
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int size = Math.min(outWidth, outHeight);
        // The offsets centre the crop: a 400x300 source with a 200x200 output gives x = 100 and y
        // = 50, so the circle shows source pixels 100–300 across and 50–250 down. If the source is
        // smaller than size, the offsets go negative and CLAMP repeats the edge pixels.
        int x = (toTransform.getWidth() - size) / 2;
        int y = (toTransform.getHeight() - size) / 2;

        // The pool is tried first, and createBitmap runs only when the pool has no matching
        // bitmap.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        if (x != 0 || y != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        float r = size/2f;
        canvas.drawCircle(r, r, r, paint);

        return result;
    }
}
