/*
 * Converts the screen's pixel size to dp by dividing by the display density.
 */
package com.synenor.csj;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen sizes in dp, for the express sizes CSJ accepts.
 */
public class UIUtils {

    public static float getScreenWidthDp(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Example: 1080 px at density 3.0 gives 360 dp, kept as a float with no rounding.
        return metrics.widthPixels / metrics.density;
    }

    public static float getHeight(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Full display height, with the same conversion.
        return metrics.heightPixels / metrics.density;
    }
}
