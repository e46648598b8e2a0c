/*
 * Download state: progress from 0 to 100 and the merged file.
 */
package com.synenor.downloader;

import androidx.annotation.IntRange;

import java.io.File;

public interface StatusPack {
    @IntRange(from = 0, to = 100)
    int getProgress();

    File getCleanFile();
}
