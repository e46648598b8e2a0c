// Stand-in for VirtualAPK's PluginManager (com.didi.virtualapk, not served): it keeps the plugins loaded in
// this process by package name, read from each APK's manifest; it runs none of their code.
package com.didi.virtualapk;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.didi.virtualapk.internal.LoadedPlugin;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PluginManager {

    private static volatile PluginManager sInstance;

    private final Context mContext;
    private final Map<String, LoadedPlugin> mPlugins = new ConcurrentHashMap<>();

    private PluginManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static PluginManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PluginManager.class) {
                if (sInstance == null) {
                    // Only the application context is kept here; VirtualAPK's PluginManager also
                    // hooks the process's Instrumentation and activity manager when it is created,
                    // so that plugin components can start.
                    sInstance = new PluginManager(context);
                }
            }
        }
        return sInstance;
    }

    public LoadedPlugin getLoadedPlugin(String packageName) {
        return packageName == null ? null : mPlugins.get(packageName);
    }

    public void loadPlugin(File apk) throws Exception {
        if (apk == null || !apk.exists()) {
            throw new IllegalArgumentException("plugin apk not found: " + apk);
        }
        PackageInfo info = mContext.getPackageManager().getPackageArchiveInfo(apk.getAbsolutePath(), 0);
        if (info == null) {
            throw new IllegalStateException("not a plugin apk: " + apk);
        }
        // Only the package name and file are recorded, and no class loader or resources are built;
        // VirtualAPK also loads the plugin's classes and resources and starts its Application.
        mPlugins.put(info.packageName, new LoadedPlugin(info.packageName, apk));
    }
}
