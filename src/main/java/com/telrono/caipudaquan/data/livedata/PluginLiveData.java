/*
 * Loads APK plugins through the plugin manager and exposes each package's loaded plugin as
 * LiveData from a singleton. loadPlugin returns the package's live data at once, seeded with the
 * plugin when the manager already has it. Otherwise it downloads the APK with a lazily built
 * downloader and watches the download status until progress reaches 100. It then loads the
 * finished file and publishes the result to the package's live data. Each package maps to one live
 * data instance in a lock-guarded map, so getPluginLive and loadPlugin hand out the same object
 * for the same package.
 */
package com.telrono.caipudaquan.data.livedata;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.didi.virtualapk.PluginManager;
import com.didi.virtualapk.internal.LoadedPlugin;
import com.synenor.downloader.DefaultNetwork;
import com.synenor.downloader.Jackal;
import com.synenor.downloader.JackalBuilder;
import com.synenor.downloader.StatusPack;
import com.telrono.caipudaquan.data.realm.PluginInfo;
import com.telrono.caipudaquan.provider.ApiProvider;
import com.telrono.caipudaquan.utils.ApkPluginLoader;
import com.telrono.core.toolbox.AppUtil;
import com.telrono.core.toolbox.RLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.OkHttpClient;

/**
 * 插件管理
 */
public class PluginLiveData {

    @SuppressLint("RestrictedApi")
    private Map<String, MutableObserverLiveData<LoadedPlugin>> mCaches;

    private static final ReentrantLock LOCK = new ReentrantLock();
    private static final Object LOCK_OBJECT = new Object();

    private PluginLiveData() {
        this.mCaches = new HashMap<>();
    }

    @NonNull
    private MutableObserverLiveData<LoadedPlugin> createLiveIfNeed(String pkg) {
        MutableObserverLiveData<LoadedPlugin> result;
        // The map is a plain HashMap, so lookup and insert run under the lock to keep two threads
        // from creating separate live data for one package.
        LOCK.lock();
        try {
            MutableObserverLiveData<LoadedPlugin> observerLiveData = mCaches.get(pkg);
            if (observerLiveData == null) {
                observerLiveData = new MutableObserverLiveData<>();
                mCaches.put(pkg, observerLiveData);
            }
            result = observerLiveData;
        } finally {
            LOCK.unlock();
        }
        return result;
    }

    // 获取插件下载存储目录
    private File getComponentDir(Context context, PluginInfo pluginInfo) {
        // Builds files/component/<version>, so version 3 gives files/component/3. mkdirs returns
        // true only when it actually created the directory, which is what the debug logs report.
        File file = new File(context.getFilesDir(), "component");
        boolean mkdirs = file.mkdirs();
        if (RLog.isDebug && mkdirs) {
            RLog.d("-[component]-firstCreate");
        }
        file = new File(file, String.valueOf(pluginInfo.realmGet$version()));
        mkdirs = file.mkdirs();
        if (mkdirs && RLog.isDebug) {
            RLog.d("-[", file.getName(), "]-firstCreate");
        }
        return file;
    }

    public static PluginLiveData getInstance() {
        return Singleton.INSTANCE;
    }

    private static class Singleton {
        private static final PluginLiveData INSTANCE = new PluginLiveData();
    }

    private static Jackal jackal;
    private static Jackal getJackal() {
        // Double-checked lazy creation of the shared downloader, with five-minute connect, read
        // and write timeouts and retry on connection failure. If creation throws IOException, only
        // the stack trace is printed and the field stays null, so the next call tries again.
        if (jackal == null) {
            synchronized (LOCK_OBJECT) {
                if (jackal == null) {
                    try {
                        OkHttpClient.Builder builder = new OkHttpClient.Builder();
                        builder.connectTimeout(5, TimeUnit.MINUTES);
                        builder.readTimeout(5, TimeUnit.MINUTES);
                        builder.writeTimeout(5, TimeUnit.MINUTES);
                        builder.retryOnConnectionFailure(true);
                        OkHttpClient okHttpClient = builder.build();
                        jackal = new JackalBuilder().create(AppUtil.getContext(), new DefaultNetwork(okHttpClient));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return jackal;
    }

    private void load(Context sContext,
                      File apkFile,
                      String pkg,
                      @NonNull MutableObserverLiveData<LoadedPlugin> liveData,
                      AtomicInteger counter) {
        Observable.create(new ObservableOnSubscribe<LoadedPlugin>() {
            @Override
            public void subscribe(ObservableEmitter<LoadedPlugin> emitter) throws Exception {
                // Only a non-null plugin is emitted; a null result just completes, leaving the
                // live data unchanged.
                LoadedPlugin plugin = ApkPluginLoader.loadPlugin(sContext, apkFile, pkg, counter);
                if (plugin != null) {
                    emitter.onNext(plugin);
                }
                emitter.onComplete();
            }
        })
                .compose(ApiProvider.requestSchedulers())
                .subscribe(new Consumer<LoadedPlugin>() {
                    @Override
                    public void accept(LoadedPlugin loadedPlugin) throws Exception {
                        // onChanged picks setValue or postValue by thread, so it works on whatever
                        // thread the schedulers deliver to.
                        liveData.onChanged(loadedPlugin);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    @NonNull
    public LiveData<LoadedPlugin> getPluginLive(@NonNull String pkg) {
        return createLiveIfNeed(pkg);
    }

    @Nullable
    public LiveData<LoadedPlugin> loadPlugin(@NonNull PluginInfo pluginInfo,
                                             AtomicInteger counter) {
        String url = pluginInfo.realmGet$url();
        String pkg = pluginInfo.realmGet$pkg();
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(pkg)) {
            return null;
        }
        Context sContext = AppUtil.getContext();
        LoadedPlugin loadedPlugin = PluginManager.getInstance(sContext).getLoadedPlugin(pkg);
        if (loadedPlugin != null) {
            //已经存在
            MutableObserverLiveData<LoadedPlugin> liveIfNeed = createLiveIfNeed(pkg);
            // Seeds the live data only when it has no value, so existing observers are not
            // re-notified with the same plugin.
            if (liveIfNeed.getValue() == null) {
                liveIfNeed.onChanged(loadedPlugin);
            }
            return liveIfNeed;
        }
        MutableObserverLiveData<LoadedPlugin> result = createLiveIfNeed(pkg);
        // The version is appended as a query parameter, so version 3 requests url?v=3 and each
        // version has its own address.
        LiveData<StatusPack> download = getJackal().download(url + "?v=" + pluginInfo.realmGet$version());
        if (download != null) {
            Observer<StatusPack> observer = new Observer<StatusPack>() {
                @Override
                public void onChanged(@Nullable StatusPack pack) {
                    // Null packs and intermediate progress are ignored; only progress of 100 or
                    // more goes on to load the file.
                    if (pack == null || pack.getProgress() < 100) {
                        return;
                    }
                    //下载完成
                    File cleanFile = pack.getCleanFile();
                    LoadedPlugin loadedPlugin = ApkPluginLoader.loadPlugin(sContext, cleanFile, pkg, counter);
                    // Published even when the loader returns null, so observers also see a failed
                    // load.
                    result.onChanged(loadedPlugin);
                    if (AppUtil.isUIThread()) {
                        // Removal stops later status packs from loading the file again. Like
                        // observeForever, it is posted to the main handler when the status arrives
                        // on another thread.
                        download.removeObserver(this);
                    } else {
                        AppUtil.getHandler().post(() -> download.removeObserver(this));
                    }
                }
            };
            // observeForever must run on the main thread; the plugin sync gets here on a worker thread.
            if (AppUtil.isUIThread()) {
                download.observeForever(observer);
            } else {
                AppUtil.getHandler().post(() -> download.observeForever(observer));
            }
        } else {
            // No download was started and no loader call receives the counter, so it is
            // decremented here.
            counter.decrementAndGet();
        }
        return result;
    }
}
