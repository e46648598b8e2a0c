/*
 * Fades a view's alpha from a start value to an end value whenever Glide calls animate. For
 * example, it can fade from 0 to 1 over 300 ms once an image is set.
 */
package com.synenor.glide.anim;

import android.animation.ObjectAnimator;
import android.view.View;

import com.bumptech.glide.request.animation.ViewPropertyAnimation;

/**
 * 透明度动画
 */
public class AlphaAnimator implements ViewPropertyAnimation.Animator {

    private final float start;
    private final float end;
    private final long duration;

    /**
     * Constructor
     *
     * @param start    : start value
     * @param end      : end value
     * @param duration : animation time
     */
    public AlphaAnimator(float start, float end, long duration) {
        this.start = start;
        this.end = end;
        this.duration = duration;
    }

    @Override
    public void animate(View view) {
        // Each call builds a new ObjectAnimator, so every call runs on its own from the start
        // value. The "alpha" property name drives View.setAlpha.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", start, end);
        animator.setDuration(duration);
        animator.start();
    }
}
