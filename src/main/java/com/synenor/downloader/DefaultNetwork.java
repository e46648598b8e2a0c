package com.synenor.downloader;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * {@link Network} over OkHttp: a part is fetched with a Range request and appended to its temp
 * file, reporting each chunk to the task.
 */
public class DefaultNetwork implements Network {
    private static final int BUFFER_SIZE = 8 * 1024;

    @NonNull
    private final OkHttpClient client;

    public DefaultNetwork(@NonNull OkHttpClient client) {
        this.client = client;
    }

    /**
     * Fetches bytes rangeStart..rangeEnd (both included) and appends them to file. A failure
     * stops the part where it is; the bytes already written stay for the next try.
     */
    @Override
    public void download(Task task, File file, long rangeStart, long rangeEnd, long contentSize) {
        Request request = new Request.Builder()
                .url(task.getUrl())
                .header("Range", "bytes=" + rangeStart + "-" + rangeEnd)
                .build();
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("download failed: HTTP " + response.code());
            }
            try (InputStream input = body.byteStream();
                 OutputStream output = new FileOutputStream(file, true)) {
                // A server that ignores Range sends the whole file (200): skip to the part.
                long skip = response.code() == 206 ? 0 : rangeStart;
                while (skip > 0) {
                    long skipped = input.skip(skip);
                    if (skipped <= 0) {
                        throw new IOException("download failed: short body");
                    }
                    skip -= skipped;
                }
                long remaining = rangeEnd - rangeStart + 1;
                byte[] buffer = new byte[BUFFER_SIZE];
                int read;
                while (remaining > 0
                        && (read = input.read(buffer, 0, (int) Math.min(buffer.length, remaining))) != -1) {
                    output.write(buffer, 0, read);
                    output.flush();
                    remaining -= read;
                    task.updateProgress(read);
                }
            }
        } catch (IOException e) {
            task.addMarker("download failed:" + e.getMessage());
        }
    }

    /**
     * Asks with a HEAD request.
     *
     * @throws IOException when the request fails or the answer has no length
     */
    @Override
    public long getContentLength(String url) throws IOException {
        Request request = new Request.Builder().url(url).head().build();
        try (Response response = client.newCall(request).execute()) {
            String length = response.header("Content-Length");
            if (!response.isSuccessful() || length == null) {
                throw new IOException("no content length: HTTP " + response.code());
            }
            try {
                return Long.parseLong(length);
            } catch (NumberFormatException e) {
                throw new IOException("bad content length: " + length, e);
            }
        }
    }
}
