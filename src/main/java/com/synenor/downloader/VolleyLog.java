package com.synenor.downloader;

import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Debug logging of the downloader, after Volley's: on when the "Jackal" tag is loggable at
 * VERBOSE (adb shell setprop log.tag.Jackal VERBOSE).
 */
class VolleyLog {
    static final String TAG = "Jackal";

    static boolean DEBUG = Log.isLoggable(TAG, Log.VERBOSE);

    /**
     * Collects named, timed markers of one task and logs them with the time between them once
     * the task finishes.
     */
    static class MarkerLog {
        static final boolean ENABLED = VolleyLog.DEBUG;

        private static class Marker {
            final String name;
            final long thread;
            final long time;

            Marker(String name, long thread, long time) {
                this.name = name;
                this.thread = thread;
                this.time = time;
            }
        }

        private final List<Marker> markers = new ArrayList<>();
        private boolean finished;

        /**
         * Markers after {@link #finish} are dropped.
         */
        synchronized void add(String name, long threadId) {
            if (!finished) {
                markers.add(new Marker(name, threadId, SystemClock.elapsedRealtime()));
            }
        }

        synchronized void finish(String header) {
            if (finished || markers.isEmpty()) {
                finished = true;
                return;
            }
            finished = true;
            long start = markers.get(0).time;
            long duration = markers.get(markers.size() - 1).time - start;
            Log.d(TAG, String.format(Locale.US, "(%-4d ms) %s", duration, header));
            long previous = start;
            for (Marker marker : markers) {
                Log.d(TAG, String.format(Locale.US, "(+%-4d) [%2d] %s", marker.time - previous, marker.thread, marker.name));
                previous = marker.time;
            }
        }
    }
}
