// Stand-in for Baidu Push's PushSettings (com.baidu.android:pushservice, not served): the debug switch only.
package com.baidu.android.pushservice;

public class PushSettings {

    static boolean debugMode;

    public static void enableDebugMode(boolean enable) {
        debugMode = enable;
    }
}
