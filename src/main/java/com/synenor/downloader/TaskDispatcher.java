/*
 * Runs a loop on its own thread that takes tasks from the shared blocking queue one at a time and
 * starts their downloads. When a task has no cache entry, or its entry has zero parts, the loop
 * asks the network for the content length and lets the thread strategy choose a part count. It
 * records both through an editor commit. Each part then resumes from the size of its existing temp
 * file, and that size is also credited to the task's progress. quit and run cooperate through the
 * flag and an interrupt.
 */
package com.synenor.downloader;

import com.telrono.core.toolbox.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.BlockingQueue;

public class TaskDispatcher extends Thread {

    private final Jackal mJackal;

    private final BlockingQueue<Task> mQueue;

    private boolean mQuit;

    TaskDispatcher(Jackal jackal, BlockingQueue<Task> queue) {
        mJackal = jackal;
        mQueue = queue;
    }

    private void processTask() throws InterruptedException {
        Task task = mQueue.take();
        task.addMarker("process task");
        String key = task.getKey();
        DiskCache cache = mJackal.getCache();
        Network network = mJackal.getNetwork();
        DiskCache.Entry entry = cache.get(key);
        int threadCount;
        // threadCount is assigned only when the entry is non-null, because of short-circuit
        // evaluation; otherwise the block below sets it.
        if (entry == null || (threadCount = entry.getValueCount()) == 0) {
            DiskCache.Editor editor = cache.edit(task.getKey());
            try {
                task.addMarker("ask content length:" + 0);
                // 没有缓存则需要网络请求获取大小
                long contentLength = network.getContentLength(task.getUrl());
                task.addMarker("fetch content length:" + contentLength);
                // 根据策略分配线程
                threadCount = mJackal.getThreadStrategy()
                        .overrideThreadCount(contentLength);
                task.addMarker("allot thread count:" + threadCount);
                editor.dirty(threadCount, contentLength);
                entry = editor.commitOp();
            } catch (IOException e) {
                task.addMarker(e.getMessage());
                return;
            }
        }

        entry.getCleanFile();

        for (int i = 0; i < threadCount; i++) {
            File tempFile = entry.getDirtyFile(i);
            long downloadedSize;
            if (tempFile.exists()) {
                try {
                    downloadedSize = FileUtil.getFileSize(tempFile);
                    // Credits bytes already on disk, so a resumed download can reach completion.
                    task.updateProgress(downloadedSize);
                } catch (IOException e) {
                    // If the size can't be read, the part restarts from its beginning.
                    downloadedSize = 0;
                    e.printStackTrace();
                }
            } else {
                downloadedSize = 0;
                // A missing temp file with progress already at 100 means the parts were merged, so
                // the loop stops.
                if (task.getProgress() == 100) {
                    // 提前结束
                    return;
                }
            }
            long startPos = entry.getStartPos(i);
            long endPos = entry.getEndPos(i);
            // For example, a part from 0 to 500 with 200 bytes on disk resumes at 200; with 500
            // bytes, 500 is not below 500, so the part is skipped.
            startPos += downloadedSize;
            if (startPos < endPos) {
                task.addMarker("start download:" + tempFile.getPath());
                network.download(task, tempFile, startPos, endPos, downloadedSize);
            } else {
                task.addMarker("downloaded:" + tempFile.getPath());
            }
        }
    }

    public void quit() {
        // The flag is set before the interrupt so that run can tell a quit from a stray interrupt.
        mQuit = true;
        interrupt();
    }

    @Override
    public void run() {
        while (true) {
            try {
                processTask();
            } catch (InterruptedException e) {
                // An interrupt without quit is ignored, and the loop waits for the next task.
                if (mQuit) {
                    return;
                } // otherwise continue
            }
        }
    }
}
