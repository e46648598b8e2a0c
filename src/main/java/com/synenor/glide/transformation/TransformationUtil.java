package com.synenor.glide.transformation;

import android.graphics.Bitmap;

final class TransformationUtil {

    private TransformationUtil() {
    }

    /**
     * A bitmap's config is null for some formats; ARGB_8888 is used then.
     */
    static Bitmap.Config getSafeConfig(Bitmap bitmap) {
        return bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
    }
}
