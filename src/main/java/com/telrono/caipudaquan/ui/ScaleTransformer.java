/*
 * Shrinks and dims ViewPager pages as they move away from the center position.
 */
package com.telrono.caipudaquan.ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class ScaleTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.9f;
    private static final float MIN_ALPHA = 0.9f;

    /**
     * position = 0 为正中间
     *
     * position > 0 ===>>> 向右移动
     * position < 0 ===>>> 向左移动
     *
     * @param page     视图
     * @param position 表示视图的位置
     */
    @Override
    public void transformPage(@NonNull View page, float position) {
        // Pages more than one page away rest at 0.9 scale and 0.9 alpha.
        if (position < -1 || position > 1) {
            page.setAlpha(MIN_ALPHA);
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
        } else if (position <= 1) {
            // [-1、1]
            final float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            // Scale falls by 0.1 per page on either side: position 0.5 gives 1 - 0.05 = 0.95, and
            // position -0.5 gives 1 + (-0.05) = 0.95.
            float rotate = position * (1 - MIN_SCALE);
            if (position < 0) {
                //1~0
                page.setScaleX(1 + rotate);
                page.setScaleY(1 + rotate);
            } else {
                //0~1
                page.setScaleX(1 - rotate);
                page.setScaleY(1 - rotate);
            }
            // Reduces to scaleFactor, so alpha is 1 - |position| but never below 0.9: 0.95 at
            // position 0.05, and 0.9 from 0.1 onward.
            page.setAlpha(MIN_ALPHA + (scaleFactor - MIN_ALPHA) / (1 - MIN_ALPHA) * (1 - MIN_ALPHA));
        }
    }
}
