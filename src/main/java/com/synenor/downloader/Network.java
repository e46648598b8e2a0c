/*
 * Downloads one byte range of a task into a file, and reports the length of a remote file.
 */
package com.synenor.downloader;

import androidx.annotation.WorkerThread;

import java.io.File;
import java.io.IOException;

public interface Network {

    void download(Task task, File file, long rangeStart, long rangeEnd, long contentSize);

    /**
     * 获取文件的大小
     */
    @WorkerThread
    long getContentLength(String url) throws IOException;
}
