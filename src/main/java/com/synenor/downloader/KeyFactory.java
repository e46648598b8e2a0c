/*
 * Maps a download address to the cache key that names its files.
 */
package com.synenor.downloader;

import androidx.annotation.NonNull;

public interface KeyFactory {
    @NonNull
    String create(@NonNull String url);
}
