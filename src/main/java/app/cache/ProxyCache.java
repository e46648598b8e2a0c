package app.cache;

import android.content.Context;

import ad.core.AdHelper;
import ad.core.AdReporter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Video cache: preCache downloads a video into the cache dir, and getProxyUrl then plays it from
 * there. A video not cached yet plays from its own url.
 */
public class ProxyCache {

    private final File dir;

    public ProxyCache(Context context) {
        dir = new File(context.getCacheDir(), "video-cache");
        dir.mkdirs();
    }

    private File fileOf(String url) {
        return new File(dir, AdHelper.hash(url));
    }

    public String getProxyUrl(String url) {
        File file = fileOf(url);
        return file.exists() ? file.toURI().toString() : url;
    }

    public void preCache(String url) {
        final File file = fileOf(url);
        if (file.exists() || url == null || !url.startsWith("http")) {
            return;
        }
        AdReporter.getClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    return;
                }
                // Written to a temporary file first, so a half download is never played.
                File part = new File(file.getPath() + ".part");
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
                part.renameTo(file);
            }
        });
    }
}
