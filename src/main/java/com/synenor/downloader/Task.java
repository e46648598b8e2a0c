/*
 * Tracks one download as observable state: a cache key and URL, a running byte count, and a cache
 * entry that holds the content length and per-part temp files. The dispatcher feeds byte counts
 * into updateProgress. Once the count reaches the entry's content length, the temp files are
 * merged and committed under the lock, and the task posts itself to observers. Marker logging
 * works only when the marker log was enabled at construction.
 */
package com.synenor.downloader;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.telrono.core.toolbox.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReentrantLock;

public class Task extends LiveData<StatusPack> implements StatusPack, Comparable<Task> {

    /**
     * Null when marker logging is disabled; addMarker and finish then do nothing.
     */
    private final VolleyLog.MarkerLog MARKER_LOG = VolleyLog.MarkerLog.ENABLED ? new VolleyLog.MarkerLog() : null;

    private final DiskCache cache;

    private final String url;

    private final String key;

    private long mSequence;

    private final AtomicLong downloadedSize;

    private final ReentrantLock lock;

    Task(DiskCache cache, String key, String url) {
        this.cache = cache;
        this.downloadedSize = new AtomicLong();
        this.lock = new ReentrantLock();
        this.key = key;
        this.url = url;
        // Posts itself right away so observers get an initial state before any bytes arrive.
        postValue(this);
    }

    public void addMarker(String tag) {
        if (MARKER_LOG != null) {
            MARKER_LOG.add(
                    String.format(Locale.getDefault(), " [%d] %s", getSequence(), tag),
                    Thread.currentThread().getId());
        }
    }

    /**
     * Compares this object to the specified object to determine their relative order.
     *
     * @param another the object to compare to this instance.
     * @return a negative integer if this instance is less than {@code another}; a positive
     * integer if this instance is greater than {@code another}; 0 if this
     * instance has the same order as {@code another}.
     * @throws ClassCastException if {@code another} cannot be converted into something
     *                            comparable to {@code this} instance.
     */
    @Override
    public int compareTo(@NonNull Task another) {
        // Lower sequence sorts first, so the priority queue serves earlier-added tasks first; for
        // example, 3 against 5 gives -2.
        return (int) (mSequence - another.mSequence);
    }

    void finish() {
        if (MARKER_LOG != null) {
            MARKER_LOG.finish(key);
        }
    }

    /**
     * @return 文件
     */
    @Override
    public File getCleanFile() {
        // Returns null when the cache has no entry for the key.
        DiskCache.Entry entry = cache.get(key);
        if (entry != null) {
            return entry.getCleanFile();
        }
        return null;
    }

    public String getKey() {
        return key;
    }

    /**
     * 进度
     *
     * @return 进度百分比
     */
    @IntRange(from = 0, to = 100)
    @Override
    public int getProgress() {
        long downloadedSizeValue = downloadedSize.get();
        DiskCache.Entry entry = cache.get(key);
        // A missing entry, zero bytes or an unknown length all report 0 instead of dividing by
        // zero.
        if (entry == null
                || downloadedSizeValue == 0
                || entry.getContentLength() == 0) {
            return 0;
        }
        // Long integer division truncates before rounding; for example, 250 of 1000 bytes gives
        // 25000 / 1000 = 25.
        return Math.round(downloadedSizeValue * 100 / entry.getContentLength());
    }

    long getSequence() {
        return mSequence;
    }

    public String getUrl() {
        return url;
    }

    void setSequence(long sequence) {
        mSequence = sequence;
    }

    /**
     * The size is a delta added to the running total, not an absolute size; without a cache entry
     * it is ignored and not counted.
     */
    public void updateProgress(long size) throws IOException {
        DiskCache.Entry entry = cache.get(key);
        if (entry == null) {
            return;
        }
        long downloadedSizeValue = downloadedSize.addAndGet(size);
        if (VolleyLog.DEBUG) {
            addMarker("on size changed:" + size);
            for (int i = 0; i < entry.getValueCount() ; i++) {
                addMarker("current temp file size:" + FileUtil.getFileSize(entry.getDirtyFile(i)));
            }
        }
        // For example, with a length of 1000, deltas of 600 and then 400 reach 1000 and trigger
        // the merge.
        if (downloadedSizeValue >= entry.getContentLength()) {
            // 全部下载完毕 开始合并temp文件
            processSucceeded();
        }
    }

    /**
     * 处理下载成功
     */
    private void processSucceeded() throws IOException {
        addMarker("download succeeded!");
        // Serializes the merge and commit on this task.
        lock.lock();
        try {
            addMarker("start merge temp file");
            // Throws NullPointerException with this message when the cache returns no editor.
            DiskCache.Editor editor = Objects.requireNonNull(
                    cache.edit(key), "the editor was occupied!");
            editor.mergeTempFile();
            addMarker("merged file");
            editor.commitOp();
        } finally {
            lock.unlock();
        }
        addMarker("notify updated");
        // Posts only after commit, so observers asking getCleanFile see the merged file.
        postValue(this);
        finish();
    }
}
