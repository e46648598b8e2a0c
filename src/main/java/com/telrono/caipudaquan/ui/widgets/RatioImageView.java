/*
 * Sizes an image view so its height follows its width times a ratio. The ratio comes from a styled
 * attribute or a built-in default, and setRatio changes it and requests a new layout. A ratio of
 * zero leaves measuring to the parent class.
 */
package com.telrono.caipudaquan.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.telrono.caipudaquan.R;

public class RatioImageView extends ForegroundImageView {
    private static final float DEFAULT_RATIO = 0.66363f;
    private float ratio;

    public RatioImageView(Context context) {
        this(context, null);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = null;
        try {
            ta = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView, defStyleAttr, 0);
            // Takes the first attribute of the RatioImageView styleable, falling back to the
            // default when it is not set.
            ratio = ta.getFloat(0, DEFAULT_RATIO);
        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }
    }

    public float getRatio() {
        return ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int widthSize;
        // A ratio of 1 makes a square from the smaller side when both sides resolve above zero,
        // else from the nonzero one; width 400 and height 300 give 300 by 300.
        if (ratio == 1) {
            int widthSpecSize = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            int heightSpecSize = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
            if (widthSpecSize > 0 && heightSpecSize > 0) {
                widthSize = Math.min(widthSpecSize, heightSpecSize);
            } else {
                widthSize = Math.max(widthSpecSize, heightSpecSize);
            }
        } else {
            widthSize = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        }
        // The cast truncates: width 300 with the default ratio gives 199.089, so height 199.
        int heightSize = (int) (widthSize * ratio);
        setMeasuredDimension(widthSize, heightSize);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }
}
