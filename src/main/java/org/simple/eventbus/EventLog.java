/*
 * Writes messages to the Android log under one tag, but only after setLogEnable has turned logging
 * on. Each level method builds a line that starts with the calling class, method and source line,
 * taken from the current stack. The message parts follow that prefix.
 */
package org.simple.eventbus;

import android.util.Log;

final public class EventLog {
    private static final String TAG = "eventbus-log";

    private final static String SEPARATOR = "-->";

    public final static String CONNECTOR = ":<--->:";

    protected static boolean isDebug;

    public static void setLogEnable(boolean enable) {
        EventLog.isDebug = enable;
    }

    private static String build(Object... message) {

        StringBuilder builder = new StringBuilder();

        // Index 4 skips the stack-trace frames, build and the level method, so it names the code
        // that called d, v, i, w or e. Reaching build through any other call depth would report
        // the wrong frame.
        StackTraceElement element = Thread.currentThread().getStackTrace()[4];
        builder.append(element.getClassName());
        builder.append(SEPARATOR);
        builder.append(element.getMethodName());
        builder.append(SEPARATOR);
        builder.append(element.getLineNumber());
        builder.append(SEPARATOR);

        // Only an explicitly null array skips the connector; a call with no arguments still
        // appends it.
        if (message == null) {
            return builder.toString();
        }

        builder.append(CONNECTOR);

        for (Object aMessage : message) {
            builder.append(aMessage);
        }

        return builder.toString();
    }

    public static void d(Object... message) {
        if (isDebug) {
            Log.d(TAG, build(message));
        }
    }

    public static void v(Object... message) {
        if (isDebug) {
            Log.v(TAG, build(message));
        }
    }

    public static void i(Object... message) {
        if (isDebug) {
            Log.i(TAG, build(message));
        }
    }

    public static void w(Object... message) {
        if (isDebug) {
            Log.w(TAG, build(message));
        }
    }

    public static void e(Object... message) {
        if (isDebug) {
            Log.e(TAG, build(message));
        }
    }
}
