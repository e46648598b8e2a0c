/*
 * Entry point of the downloader: the KeyFactory turns each address into a cache key. download
 * answers from a readable cache entry, or else hands a new Task to the TaskQueue that the
 * constructor creates and starts. The cache, network and thread strategy come from the builder and
 * are exposed to package code through the getters.
 */
package com.synenor.downloader;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.io.File;
import java.io.IOException;

/**
 * 下载管理者
 */
public class Jackal {

    private final TaskQueue mQueue;
    private final DiskCache mCache;
    private final KeyFactory mKeyFactory;
    private final Network mNetwork;
    private final ThreadStrategy mThreadStrategy;

    Jackal(JackalBuilder builder) {
        mKeyFactory = builder.getKeyFactory();
        mThreadStrategy = builder.getThreadStrategy();
        mCache = builder.getCache();
        mNetwork = builder.getNetWorker();
        mQueue = new TaskQueue(this);
        mQueue.start();
    }

    /**
     * @param url 文件地址
     * @return 删除结果, 成功状态为 true
     */
    public boolean delete(String url) {
        String key = mKeyFactory.create(url);
        DiskCache.Entry entry = mCache.get(key);
        // Returns false when the key is unknown, or when the merged file exists but cannot be
        // deleted.
        if (entry == null) {
            return false;
        }
        File file = entry.getCleanFile();
        if (file.exists()) {
            if (!file.delete()) {
                //删除失败
                return false;
            }
        }
        // The DELETE line is journaled only if no other editor holds the key. The method still
        // returns true when edit returns null or the commit throws.
        DiskCache.Editor editor = mCache.edit(key);
        if (editor != null) {
            try {
                editor.delete();
                editor.commitOp();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    @Nullable
    public LiveData<StatusPack> download(String url) {
        String key = mKeyFactory.create(url);

        //步骤1:检查文件记录
        DiskCache.Entry entry = mCache.get(key);
        if (
                entry != null && entry.isReadable()
        ) {
            // A cached file is reported at once with progress 100. postValue hands the value to
            // the main thread, so this works from any calling thread.
            MutableLiveData<StatusPack> data = new MutableLiveData<>();
                data.postValue(new StatusPack() {
                    @Override
                    public File getCleanFile() {
                        return entry.getCleanFile();
                    }

                    @Override
                    public int getProgress() {
                        return 100;
                    }
                });
            return data;
        }
        Task task = new Task(mCache, key, url);
        return mQueue.add(task);
    }

    DiskCache getCache() {
        return mCache;
    }

    Network getNetwork() {
        return mNetwork;
    }

    ThreadStrategy getThreadStrategy() {
        return mThreadStrategy;
    }
}
