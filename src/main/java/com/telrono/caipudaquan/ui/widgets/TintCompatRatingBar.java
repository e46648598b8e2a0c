/*
 * RatingBar that colors its star layers with color filters from the app's control colors, applied
 * by itself after inflation only below API 23, where it relies on this code rather than the
 * framework to tint the stars.
 */
package com.telrono.caipudaquan.ui.widgets;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RatingBar;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.core.content.ContextCompat;

import com.telrono.caipudaquan.R;

public class TintCompatRatingBar extends AppCompatRatingBar {

    public TintCompatRatingBar(Context context) {
        super(context);
    }

    public TintCompatRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TintCompatRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Callable on any RatingBar; returns the same bar it was given.
     */
    public static RatingBar tint(RatingBar ratingBar) {
        Context context = ratingBar.getContext();
        int color = ContextCompat.getColor(context, R.color.colorControlActivated);
        // A layered progress drawable is expected to hold at least three layers: background at 0,
        // secondary progress at 1 and progress at 2.
        if (ratingBar.getProgressDrawable() instanceof LayerDrawable) {
            LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
            Drawable fixedDrawable = stars.getDrawable(2);
            // SRC_ATOP keeps each star's shape and alpha and replaces its color.
            fixedDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            Drawable secondaryDrawable = stars.getDrawable(1);
            secondaryDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            Drawable backgroundDrawable = stars.getDrawable(0);
            // The empty-star background gets the normal control color, the filled layers the
            // activated color.
            backgroundDrawable.setColorFilter(ContextCompat.getColor(context, R.color.colorControlNormal), PorterDuff.Mode.SRC_ATOP);
        } else {
            // A single non-layered drawable gets the activated color as a whole.
            ratingBar.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
        return ratingBar;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after inflation so the progress drawable from the layout's style is already set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) { //tint manually on versions below 6.0
            tint(this);
        }
    }
}
