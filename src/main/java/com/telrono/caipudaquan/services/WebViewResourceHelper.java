/*
 * Adds the system WebView package's APK to the app's AssetManager on API 21 and 22 so that WebView
 * resources can be found there. The method is synchronized and does the work at most once per
 * process, since sAdded is set only after the path has been added.
 */
package com.telrono.caipudaquan.services;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.telrono.core.toolbox.RLog;

import java.lang.reflect.Method;

/**
 * Android 5.0/5.1 的 WebView 在应用内创建时可能找不到自身资源（Resources$NotFoundException），
 * 此时把 WebView 包的资源路径加入应用的 AssetManager
 */
public final class WebViewResourceHelper {

    private static boolean sAdded;

    public static synchronized void addChromeResourceIfNeeded(Context context) {
        // Only 5.0 and 5.1 need it, and only once per process.
        if (sAdded || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                || Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            return;
        }
        try {
            // getIdentifier returns 0 when the framework has no such string, and the method then
            // gives up without setting sAdded.
            int id = Resources.getSystem().getIdentifier("config_webViewPackageName", "string", "android");
            String packageName = id == 0 ? null : Resources.getSystem().getString(id);
            if (TextUtils.isEmpty(packageName)) {
                return;
            }
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            AssetManager assets = context.getResources().getAssets();
            // addAssetPath is not public API, so it is reached by reflection; any failure is
            // logged, and a later call tries again.
            Method addAssetPath = AssetManager.class.getMethod("addAssetPath", String.class);
            addAssetPath.invoke(assets, info.applicationInfo.sourceDir);
            sAdded = true;
        } catch (Exception e) {
            RLog.e(e, "addChromeResource");
        }
    }
}
