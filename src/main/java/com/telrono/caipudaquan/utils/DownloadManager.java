/*
 * Downloads a URL into a ".temp" sibling of the target file, resuming from the temp file's size
 * through a Range header. Once the body is written, the temp file is renamed to the target. A
 * static map keyed by URL holds each active subscription. A second call for the same URL is
 * ignored until the first one finishes, fails or completes.
 */
package com.telrono.caipudaquan.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.telrono.caipudaquan.data.source.ApiSource;
import com.telrono.caipudaquan.provider.ApiProvider;
import com.telrono.caipudaquan.provider.request.LifeTransformer;
import com.telrono.core.toolbox.AppUtil;
import com.telrono.core.toolbox.FileUtil;
import com.telrono.core.toolbox.RLog;
import com.telrono.retrofit.progress.LoadedProgressListener;
import com.telrono.retrofit.progress.ResponseBodyHook;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;

public class DownloadManager {

    private final static int HTTP_OK = 200;

    /**
     * Active downloads by URL; each terminal callback removes and disposes its entry.
     */
    private static Map<String, Disposable> requestFling = new ConcurrentHashMap<>();

    /**
     * Delegates with an error consumer that ignores errors.
     */
    public static void download(@Nullable final LifecycleOwner provider, @NonNull final String url, @NonNull final File file,
                                @Nullable final LoadedProgressListener listener,
                                @NonNull final Consumer<File> consumer) {
        download(provider, url, file, listener, consumer, Functions.emptyConsumer());
    }

    public static void download(@Nullable final LifecycleOwner provider, @NonNull final String url, @NonNull final File file,
                                @Nullable final LoadedProgressListener listener,
                                @NonNull final Consumer<File> consumer,
                                @NonNull final Consumer<Throwable> errorConsumer) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        RLog.d("download", "-url:", url);

        // Starts from byte 0 unless a temp file exists. A 1024-byte temp file gives "bytes=1024-",
        // so the server sends only the remainder. If the size lookup fails, "bytes=0-" is kept.
        String startPos = "bytes=" + "0" + "-";
        File tempFile = new File(file.getParent(), file.getName() + ".temp");
        if (tempFile.exists()) {
            try {
                long fileSizeM = FileUtil.getFileSize(tempFile);
                startPos = String.format("bytes=%s-", fileSizeM);
                RLog.d("download", "-startPos:", startPos);
            } catch (Exception e) {
                RLog.e(e, "download");
            }
        }

        // Only an entry still in the map blocks a new request for the same URL.
        if (requestFling.get(url) != null) {
            RLog.e("该链接已经开始下载:\n" + url);
            return;
        }

        Observable<ResponseBody> responseBodyObservable = ApiProvider.get().get(ApiSource.class).download(startPos, url);
        if (provider != null) {
            responseBodyObservable = responseBodyObservable.compose(LifeTransformer.bind(provider));
        }

        // 监听文件下载进度
        final File finalTempFile = tempFile;
        Observable map = responseBodyObservable.map(new Function<ResponseBody, File>() {
            @Override
            public File apply(ResponseBody responseBody) throws Exception {
                // 监听下载进度
                if (listener != null) {
                    RLog.d("download", "-hookProgress");
                    responseBody = new ResponseBodyHook(responseBody, listener);
                }
                // 将下载的文件流写入文件
                BufferedSink bufferedSink = Okio.buffer(Okio.appendingSink(finalTempFile));
                try {
                    bufferedSink.writeAll(responseBody.source());
                } finally {
                    bufferedSink.close();
                    responseBody.close();
                }
                // The rename result is only logged; file is returned either way.
                RLog.d("download", "-renameTo:", finalTempFile.renameTo(file));
                return file;
            }
        });

        // 是否需要切换线程，这里需要多测试
        if (AppUtil.isUIThread()) {
            RLog.d("download", "-change-thread");
            map = map.compose(ApiProvider.requestSchedulers());
        }
        Disposable disposable = map.subscribe(
                new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        RLog.d("download", "-onComplete");
                        consumer.accept(file);
                        removeRequest(url);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The temp file is kept on error, so the next call for this URL resumes
                        // from its size.
                        RLog.e(throwable, "download", "-onError");
                        errorConsumer.accept(throwable);
                        removeRequest(url);
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        removeRequest(url);
                    }
                });
        RLog.d("download", "-addRequest:", url);
        // If the stream finished synchronously, removeRequest already ran before this put. The
        // now-disposed entry is therefore removed again here; without this, the URL would stay
        // blocked.
        requestFling.put(url, disposable);
        if (disposable.isDisposed()) {
            removeRequest(url);
        }
    }

    /**
     * Variant without a progress listener; errors are ignored.
     */
    public static void download(@Nullable LifecycleOwner provider, @NonNull String url, @NonNull File file,
                                @NonNull final Consumer<File> consumer) {
        download(provider, url, file, null, consumer, Functions.emptyConsumer());
    }

    /**
     * Removes the URL's entry and disposes it if it is still active; a missing entry is ignored.
     */
    private static void removeRequest(String url) {
        RLog.d("download", "-removeRequest:", url);
        Disposable disposable = requestFling.remove(url);
        if (disposable != null) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

}
