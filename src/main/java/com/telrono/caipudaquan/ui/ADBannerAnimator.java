/*
 * Slides an ad frame along Y between its laid-out position and 56dp below it. The constructor
 * waits for the first pre-draw, builds a 0→56dp animator and runs it in 1 ms, so the frame starts
 * shifted down. onScrolled records the scroll direction; animate then plays the animator forward
 * (dy < 0) or reverses it. animate needs that first pre-draw to have happened, since the animator
 * is created there.
 */
package com.telrono.caipudaquan.ui;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewTreeObserver;

import com.telrono.core.toolbox.AppUtil;
import com.telrono.core.toolbox.DensityUtil;

public class ADBannerAnimator {
    private ObjectAnimator adFrameVisibleAnimator;
    private boolean isVisible;

    public ADBannerAnimator(View adFrame) {
        final float adSize = DensityUtil.dpToPx(AppUtil.getContext(), 56);
        adFrame.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                adFrameVisibleAnimator = ObjectAnimator.ofFloat(adFrame, "translationY", 0F, adSize);
                adFrameVisibleAnimator.setDuration(1L).start();
                adFrame.getViewTreeObserver().removeOnPreDrawListener(this);
                // Returning false skips this draw pass, so the frame is next drawn already offset
                // rather than flashing at 0 first.
                return false;
            }
        });
    }

    public void animate() {
        if (adFrameVisibleAnimator.isRunning()) {
            return;
        }
        // Replaces the 1 ms used for the initial jump, so later moves are visible.
        adFrameVisibleAnimator.setDuration(600L);
        // Fraction 1 means the frame sits at the 56dp offset and 0 means at its origin; these
        // checks stop replaying a move that is already complete.
        float fraction = adFrameVisibleAnimator.getAnimatedFraction();
        if (this.isVisible) {
            if (1F == fraction) {
                return;
            }
            adFrameVisibleAnimator.start();
            return;
        } else if (0F == fraction) {
            return;
        }
        adFrameVisibleAnimator.reverse();
    }

    public void onScrolled(int dy) {
        this.isVisible = dy < 0;
    }
}
