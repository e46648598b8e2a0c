/*
 * Static helpers that join strings, build or extend a StringBuilder and pass the text with a tag
 * to AdUtils.logDebug. digestBuilder appends AdConfig.getValue() to the builder and returns
 * AdHelper.hash of the result. putFlagMessage writes into the map it is given, and the builder
 * methods change the builder they are given; nothing else keeps state.
 */
package app.text;

import android.os.Message;

import app.ad.AdUtils;
import ad.core.AdConfig;
import ad.core.AdHelper;

import java.util.Map;

public class StringHelper {
    /**
     * The only effect is storing value, boxed to Boolean, under key in the caller's map; the
     * returned Message is new and empty.
     */
    public static Message putFlagMessage(boolean value, Map store, String key) {
        store.put(key, value);
        return new Message();
    }

    /**
     * Nothing is stored here: the joined text goes to logDebug and value is returned boxed,
     * unchanged.
     */
    public static Boolean storeFlag(String prefix, String suffix, String tag, boolean value) {
        AdUtils.logDebug(tag, prefix + suffix);
        return value;
    }

    public static String concat(String prefix, String suffix) {
        return prefix + suffix;
    }

    /**
     * The caller's builder keeps the appended value after the call, so calling twice on one
     * builder hashes the value twice over.
     */
    public static String digestBuilder(StringBuilder builder) {
        builder.append(AdConfig.getValue());
        return AdHelper.hash(builder.toString());
    }

    public static String appendTwo(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static StringBuilder newBuilder(String initial) {
        return new StringBuilder().append(initial);
    }

    public static void saveConcat(String prefix, String suffix, String tag) {
        AdUtils.logDebug(prefix + suffix, tag);
    }

    public static void saveConcat3(String first, String second, String third, String tag) {
        AdUtils.logDebug(tag, first + second + third);
    }

    public static void appendAndSave(StringBuilder builder, String first, String second, String tag) {
        builder.append(first);
        builder.append(second);
        AdUtils.logDebug(tag, builder.toString());
    }

    public static void saveConcat2(String prefix, String suffix, String tag) {
        AdUtils.logDebug(tag, prefix + suffix);
    }

    /**
     * The builder is extended in place, so newBuilder("a") followed by this call with "x" logs
     * "ax" and leaves the builder holding "ax".
     */
    public static void appendAndSave2(StringBuilder builder, String text, String tag) {
        builder.append(text);
        AdUtils.logDebug(tag, builder.toString());
    }
}
