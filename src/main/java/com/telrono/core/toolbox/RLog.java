/*
 * Wraps android.util.Log so every message carries the calling class, method, line and thread name
 * under one tag. Each level method checks the shared static isDebug flag first, so nothing is
 * formatted or written while it is false. setLogEnable and the nested receiver are the two ways
 * the flag changes.
 */
package com.telrono.core.toolbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.Keep;

public final class RLog {
    private static final String TAG = "CoreLog";
    private static final String SEPARATOR = "-->";
    private static final String CONNECTOR = ":<--->:";
    public static boolean isDebug = false;

    private static String build(Object[] re) {
        StringBuilder sb = new StringBuilder();
        Thread thread = Thread.currentThread();
        // Index 4 steps back past the stack-capture frames, build itself and the level method.
        // build must therefore be called straight from a level method, or another caller's frame
        // gets reported.
        StackTraceElement stackTraceElement = thread.getStackTrace()[4];
        sb.append(stackTraceElement.getClassName()).append(SEPARATOR)
                .append(stackTraceElement.getMethodName()).append(SEPARATOR)
                .append(stackTraceElement.getLineNumber()).append(SEPARATOR)
                .append("ThreadName:").append(thread.getName()).append(CONNECTOR);
        // A call with no arguments passes an empty array, so this branch is taken only when null
        // is passed as the array itself.
        if (re == null) {
            return sb.toString();
        }
        // With arguments the connector is written a second time, e.g.
        // Foo-->bar-->42-->ThreadName:main:<--->::<--->:hello.
        sb.append(CONNECTOR);
        for (Object mapStr : re) {
            sb.append(mapStr);
        }
        return sb.toString();
    }

    public static void d(Object... re) {
        if (isDebug) {
            Log.d(TAG, build(re));
        }
    }

    public static void e(Throwable throwable, Object... re) {
        if (isDebug) {
            Log.e(TAG, build(re), throwable);
        }
    }

    public static void e(Object... re) {
        if (isDebug) {
            Log.e(TAG, build(re));
        }
    }

    public static boolean enable() {
        return isDebug;
    }

    public static void i(Object... re) {
        if (isDebug) {
            Log.i(TAG, build(re));
        }
    }

    public static void setLogEnable(boolean enable) {
        RLog.isDebug = enable;
    }

    public static void v(Object... re) {
        if (isDebug) {
            Log.v(TAG, build(re));
        }
    }

    public static void w(Object... re) {
        if (isDebug) {
            Log.w(TAG, build(re));
        }
    }

    @Keep
    public static class LogEnableReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast flips the flag rather than setting it. The change is logged with
            // Log.e directly, so it shows even when logging was just turned off.
            boolean enable = !isDebug;
            setLogEnable(enable);
            Log.e("RLog", "log-enable-changed:" + enable);
        }
    }
}
