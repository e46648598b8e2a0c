/*
 * Lazily creates one ProxyCache per process on the application context, so it holds no Activity.
 */
package app.cache;

import android.content.Context;

/**
 * The one video cache of the process.
 */
public class ProxyCacheFactory {

    private static ProxyCache instance;

    public static synchronized ProxyCache getInstance(Context context) {
        if (instance == null) {
            instance = new ProxyCache(context.getApplicationContext());
        }
        return instance;
    }
}
