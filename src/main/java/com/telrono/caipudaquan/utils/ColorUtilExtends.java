package com.telrono.caipudaquan.utils;

import androidx.core.graphics.ColorUtils;

/**
 * 颜色工具
 */
public final class ColorUtilExtends {

    /**
     * Blends from one ARGB colour to another; fraction 0 gives from, 1 gives to.
     */
    public static int to(int from, int to, float fraction) {
        return ColorUtils.blendARGB(from, to, fraction);
    }
}
