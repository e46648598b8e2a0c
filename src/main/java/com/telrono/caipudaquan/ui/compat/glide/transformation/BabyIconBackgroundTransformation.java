/*
 * Glide transformation that redraws a loaded image as a square badge: a white ring with a gap at
 * the bottom, the source image scaled inside the ring, and a gender icon placed in the gap.
 * setGenderBitmap must be called before Glide runs transform, because transform reads the icon and
 * getId reads the gender. The ring, image inset and icon position are all derived from the output
 * size and genderSize.
 */
package com.telrono.caipudaquan.ui.compat.glide.transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Region;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class BabyIconBackgroundTransformation extends BitmapTransformation {
	
	/**
	 * Stroke width of the white ring, in pixels.
	 */
	private int strokeWidth;
	
	/**
	 * Target edge length of the gender icon; it also sets the size of the ring's gap and how far
	 * the image is inset.
	 */
	private float genderSize;
	
	private Bitmap genderBitmap;
	
	private String gender;

	public BabyIconBackgroundTransformation(Context context,int strokeWidth,float genderSize) {
		super(context);
		this.strokeWidth = strokeWidth;
		this.genderSize = genderSize;
	}

	@Override
	public String getId() {
		// The gender is part of the cache key, so results for different genders are cached
		// separately; with no gender set the key ends in "null".
		return "BabyIconBackgroundTransformation"   +gender;
	}
	
	public BabyIconBackgroundTransformation setGenderBitmap(Bitmap genderBitmap,String gender) {
		this.genderBitmap = genderBitmap;
		this.gender = gender;
		return this;
	}
	
	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		// Without an icon the input is returned as is and no pooled bitmap is taken.
		if (genderBitmap == null) return toTransform;
		// Worked example: output 200x240 and genderSize 40 give size 200, width 20, temp 180 and r
		// 90; the canvas shift of 10 puts the circle centre at (100,100).
		int size = Math.min(outWidth, outHeight);
		Bitmap bitmap = pool.get(size, size, Bitmap.Config.ARGB_4444);
		if (bitmap == null) {
			bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
		}
		int width = (int) (genderSize/2f);
		int temp = size - width;
		int r = temp>>1;

		//画外层圆环
		Canvas canvas = new Canvas(bitmap);
		canvas.translate(width/2, width/2);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(Color.WHITE);
		int save = canvas.save();
		// DIFFERENCE removes the box x 70..110, y 140..220 (example numbers) from the clip, so the
		// bottom of the ring is left open for the icon.
		canvas.clipRect(r - width, temp-genderSize, r + width, temp+genderSize,Region.Op.DIFFERENCE);
		canvas.drawCircle(r, r, r, paint);
		canvas.restoreToCount(save);
		
		//画图片
		int restoreCount = canvas.save();
		Matrix matrix = new Matrix();
		// Each axis is scaled to outSize on its own, so the aspect ratio is not kept; in the
		// example outSize is 180 - 60 = 120.
		float outSize = temp - genderSize*3/2f;
		float scaleW = outSize / toTransform.getWidth();
		float scaleH = outSize / toTransform.getHeight();
		matrix.postScale(scaleW, scaleH);
		// A negative offset centres the image: (120 - 180) / 2 = -30 moves it 30 px right and down
		// inside the 180 square.
		float translateX = (toTransform.getWidth()*scaleW - temp)/2f;
		float translateY = (toTransform.getHeight()*scaleH - temp)/2f;
		if (translateX!=0 || translateY!=0) {
			canvas.translate(-translateX,-translateY);
		}
		canvas.drawBitmap(toTransform, matrix, paint);
		canvas.restoreToCount(restoreCount);

		//画gender图标
		paint.reset();
		matrix.reset();
		float sx = genderSize / genderBitmap.getWidth();
		float sy = genderSize / genderBitmap.getHeight();
		// Icons larger than genderSize are scaled down; smaller ones are drawn at their own size,
		// and sx is set to 1 so the centring below uses the real width.
		if (sx < 1 || sy < 1) {
			matrix.postScale(genderSize / genderBitmap.getWidth(), genderSize / genderBitmap.getHeight());
		} else {
			sx=1;
		}
		// Centres the icon horizontally on the circle and places its top at temp - width, 160 in
		// the example, on top of the shift made before any save.
		canvas.translate(r - (genderBitmap.getWidth()*sx)/2, temp-width);
		canvas.drawBitmap(genderBitmap, matrix, paint);
		return bitmap;
	}

}
