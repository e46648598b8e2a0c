/*
 * An AppCompatImageView whose onMeasure passes the width spec as both the width and height spec,
 * so the measured height follows the width and the view lays out as a square.
 */
package com.telrono.caipudaquan.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {

	public SquareImageView(Context context) {
		super(context);
	}

	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度与宽度使用相同的测量规格，保持正方形
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}

}
