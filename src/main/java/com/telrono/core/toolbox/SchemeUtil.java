/*
 * Tries to open a URI string with an activity and reports the outcome as a SchemeResult code.
 */
package com.telrono.core.toolbox;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SchemeUtil {

    public static final String SCHEME = "scheme";

    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {SchemeResult.EMPTY_SCHEME, SchemeResult.ACTION_NOT_FOUND, SchemeResult.HANDLED})
    public @interface SchemeResult {
        int EMPTY_SCHEME = 0;
        int ACTION_NOT_FOUND = -1;
        int HANDLED = 1;
    }

    public static @SchemeResult
    int may(Context context, String scheme) {
        // An empty or null string gives EMPTY_SCHEME (0). Any exception while parsing or starting
        // gives ACTION_NOT_FOUND (-1); otherwise the result is HANDLED (1).
        if (TextUtils.isEmpty(scheme))
            return SchemeResult.EMPTY_SCHEME;
        try {
            ActivityCompat.startActivity(context, Uri.parse(scheme));
            return SchemeResult.HANDLED;
        } catch (Exception e) {
            return SchemeResult.ACTION_NOT_FOUND;
        }
    }
}
