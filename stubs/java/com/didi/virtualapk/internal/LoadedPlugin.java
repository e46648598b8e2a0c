// Stand-in for VirtualAPK's LoadedPlugin (com.didi.virtualapk, not served): a plugin APK that PluginManager
// has taken in, by package name and file.
package com.didi.virtualapk.internal;

import java.io.File;

public class LoadedPlugin {

    final String packageName;
    final File location;

    public LoadedPlugin(String packageName, File location) {
        this.packageName = packageName;
        this.location = location;
    }
}
