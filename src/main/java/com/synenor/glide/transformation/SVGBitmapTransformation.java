/*
 * Masks an image with the shape of an SVG resource. The SVG is parsed once in the constructor.
 * Each transform paints the SVG picture across the whole output, then draws the source, scaled to
 * the same size, with SRC_IN so that source pixels survive only where the SVG left coverage.
 */
package com.synenor.glide.transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.synenor.glide.svg.SVG;
import com.synenor.glide.svg.SVGBuilder;

public class SVGBitmapTransformation extends BitmapTransformation {

    /**
     * SRC_IN keeps the incoming bitmap's colour but multiplies it by the destination's alpha, so
     * the SVG drawn first acts as the mask.
     */
    private static final Xfermode sXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    private int resid;
    private SVG svg;

    public SVGBitmapTransformation(Context context, int svgid) {
        super(context);
        resid = svgid;
        svg = new SVGBuilder().readFromResource(context.getResources(), svgid).build();
    }

    @Override public String getId() {
        // The cache key holds only the resource id, so instances built from the same id share
        // cached results.
        return "SVGBitmapTransformation(svgid=" + resid + ")";
    }

    @Override protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int width, int height) {
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        RectF rect = new RectF(0f, 0f, width, height);
        Canvas canvas = new Canvas(result);
        PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.setDrawFilter(pfd);

        // This must come before the bitmap draw, because SRC_IN reads the alpha the SVG has
        // already written.
        canvas.drawPicture(svg.getPicture(), rect);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(sXfermode);
        Bitmap drawBitmap = Bitmap.createScaledBitmap(toTransform, width, height, true);
        canvas.drawBitmap(drawBitmap, new Rect(0, 0, drawBitmap.getWidth(), drawBitmap.getHeight()), rect, paint);

        return result;
    }
}
