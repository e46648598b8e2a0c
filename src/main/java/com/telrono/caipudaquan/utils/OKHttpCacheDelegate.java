/*
 * Wraps an OkHttp Cache and reaches its internal DiskLruCache through reflection so that single
 * URL entries or all entries can be removed. The internal cache is read once at construction. When
 * that read fails it is null, and delete and deleteAll then do nothing.
 */
package com.telrono.caipudaquan.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.internal.cache.DiskLruCache;

/**
 * 对{@link okhttp3.Cache}相关操作的代理封装
 */
public final class OKHttpCacheDelegate {

    @Nullable
    private final DiskLruCache mInternalCache;

    @NonNull
    private final Cache mCache;

    /**
     * Reads the internal cache immediately, so every later delete uses that same instance.
     */
    private OKHttpCacheDelegate(@NonNull Cache cache) {
        this.mCache = cache;
        mInternalCache = getFieldNoException(cache);
    }

    public static OKHttpCacheDelegate create(File directory, int maxSize) {
        Cache cache = new Cache(directory, maxSize);
        return new OKHttpCacheDelegate(cache);
    }

    // ———————————————— PRIVATE COMMON —————————————————————————————————————

    private static DiskLruCache getFieldNoException(Cache cache) {
        try {
            // Reads the private field named "cache" from okhttp3.Cache; any failure is printed and
            // gives null.
            Field declaredField = Cache.class.getDeclaredField("cache");
            declaredField.setAccessible(true);
            return (DiskLruCache) declaredField.get(cache);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    // ———————————————— PUBLIC METHODS —————————————————————————————————————

    public File directory() {
        return mCache.directory();
    }

    /**
     * 删除指定缓存
     */
    public final boolean delete(String url) {
        // Returns false for a null or empty url, a url HttpUrl cannot parse, or an unavailable
        // internal cache.
        if (mInternalCache != null && !TextUtils.isEmpty(url)) {
            HttpUrl httpUrl = HttpUrl.parse(url);
            if (httpUrl != null) {
                try {
                    // Cache.key gives the key OkHttp stores that URL under; remove reports whether
                    // an entry was removed.
                    return mInternalCache.remove(Cache.key(httpUrl));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 删除所有缓存
     */
    public final void deleteAll() {
        if (mInternalCache != null) {
            try {
                // An IOException while evicting is printed and not rethrown, so callers cannot
                // tell whether every entry was removed.
                mInternalCache.evictAll();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public Cache cache() {
        return mCache;
    }
}
