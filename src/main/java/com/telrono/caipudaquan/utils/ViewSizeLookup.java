package com.telrono.caipudaquan.utils;

import android.view.View;
import android.view.ViewGroup;

public final class ViewSizeLookup {

    /**
     * Gives the view a fixed size, keeping its layout params of the parent's kind; a view without
     * params gets plain ones.
     */
    public static void lookup(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        view.setLayoutParams(params);
    }
}
