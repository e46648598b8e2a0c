/*
 * Converts HTML into styled text and strips leading and trailing newline characters from the
 * result. Null, empty or whitespace-only input gives an empty string.
 */
package com.telrono.core.toolbox;

import android.text.Html;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class HtmlUtilsCompat {

    private HtmlUtilsCompat() {}

    @NonNull
    public static CharSequence trim(@Nullable CharSequence text) {
        // Blank input returns early, which guarantees a non-whitespace character, so both newline
        // loops below stop before running off the text.
        if (text == null || TextUtils.isEmpty(text.toString().trim())) {
            return "";
        }

        // 去掉首尾的换行符
        int i;
        // Finds the last non-newline character; e.g. "ab\n\n" keeps indices 0 to 1.
        for (i = text.length() - 1; i > 0 && text.charAt(i) == '\n'; i--) ;
        CharSequence result = text.subSequence(0, i + 1);
        // Then skips leading newlines in the shortened text.
        for (i = 0; result.charAt(i) == '\n'; i++) ;
        result = result.subSequence(i, result.length());
        return result;
    }

    public static CharSequence trimFromHtml(@Nullable String html) {
        return trimFromHtml(html, null, null);
    }

    @NonNull
    public static CharSequence trimFromHtml(@Nullable String source, Html.ImageGetter imageGetter, Html.TagHandler tagHandler) {
        return source == null ? "" : trim(Html.fromHtml(source, imageGetter, tagHandler));
    }

}
