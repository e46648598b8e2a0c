/*
 * Loads the native-encoder library when the class initializes and exposes two native methods that
 * take a package name, a default signature and a code, each returning a String.
 */
package com.synenor.encoder;

import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

public class Encoder {

    private static final int VERSION = 1;

    static {
        System.loadLibrary("native-encoder");
    }

    @Deprecated
    public static native String encryptCode(Context context, String packageName, String defSign, String code);

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static native String encrypt(String packageName, String defSign, String code);
}
