/*
 * Collects what a Jackal needs and builds it. By default a key is the MD5 of the address plus its
 * file extension when there is one, so an address ending in video.mp4 gives the hash followed by
 * .mp4. The default strategy splits every download into 3 parts, whatever its length. create opens
 * a DiskCache in a component folder under the app's files directory unless setCache supplied one,
 * and it keeps that cache, so later create calls on this builder share it.
 */
package com.synenor.downloader;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.telrono.core.toolbox.FileUtil;
import com.telrono.core.toolbox.MD5Util;

import java.io.File;
import java.io.IOException;

public class JackalBuilder {
    private static final KeyFactory sDefaultKeyFactory = new KeyFactory() {
        @NonNull
        @Override
        public String create(@NonNull String url) {
            String suffix = FileUtil.getFileExtension(url);
            if (TextUtils.isEmpty(suffix)) {
                return MD5Util.md5(url);
            }
            return MD5Util.md5(url) + "." + suffix;
        }
    };
    private static final ThreadStrategy sThreadStrategy = new ThreadStrategy() {
        @Override
        public int overrideThreadCount(long contentLength) {
            return 3;
        }
    };
    private KeyFactory keyFactory = sDefaultKeyFactory;
    private DiskCache cache;
    private ThreadStrategy threadStrategy = sThreadStrategy;
    private Network netWorker;

    public Jackal create(Context context, Network netWorker) throws IOException {
        if (cache == null) {
            File dir = context.getFilesDir();
            File cacheDir = new File(dir, "component");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            cache = DiskCache.open(cacheDir);
        }
        // The network can only be set here, on each create call.
        this.netWorker = netWorker;
        return new Jackal(this);
    }


    DiskCache getCache() {
        return cache;
    }

    KeyFactory getKeyFactory() {
        return keyFactory;
    }

    Network getNetWorker() {
        return netWorker;
    }

    ThreadStrategy getThreadStrategy() {
        return threadStrategy;
    }

    public void setCache(DiskCache cache) {
        this.cache = cache;
    }

    public void setKeyFactory(KeyFactory keyFactory) {
        this.keyFactory = keyFactory;
    }

    public void setThreadStrategy(ThreadStrategy threadStrategy) {
        this.threadStrategy = threadStrategy;
    }
}
