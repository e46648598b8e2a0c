package com.synenor.downloader;

/**
 * The returned count becomes the number of parts, and temp files, for one download.
 */
public interface ThreadStrategy {
    /**
     * 覆盖分配的线程数
     *
     * @param contentLength 数据大小
     * @return 线程数
     */
    int overrideThreadCount(long contentLength);
}
