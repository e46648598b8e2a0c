package com.synenor.component;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.synenor.component.utils.ExecutorServiceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceLoader;

public final class ServiceManager {
    /**
     * One wrapper per service type, never removed; reloadAll walks every entry.
     */
    private final static Hashtable<Class, LoaderWrapper> SERVICES_CACHE = new Hashtable<>();
    @SuppressLint("StaticFieldLeak")
    private static Context sContext;
    /**
     * Answers every find with null and ignores reloads.
     */
    private static IService.Loader NO_OP = new IService.Loader<IService>() {
        @Override
        public void findSync(@NonNull Object anisotropic, @NonNull Callback<IService> func) {
            func.onFinally(null);
        }

        @Override
        public void reload(boolean forceReLoad) {
            // Do nothing.
        }
    };

    /**
     * This method is used to load a service implementation instance.
     *
     * @param type   the interface or abstract class representing the service, which must public
     *               and extend implement {@link IService}.
     * @param loader the {@link ClassLoader} which used to load actual class.
     * @param <T>    the expected implementation class.
     *
     * @return the implementation class with the interface export.
     */
    @NonNull
    private static <T extends IService> IService.Loader<T> getServiceLoader(Class<T> type,
            boolean isSync, ClassLoader loader) {
        // A cached wrapper is returned as it is, so isSync and loader only matter on the first
        // request for a type.
        LoaderWrapper<T> serviceWrapper;
        synchronized (SERVICES_CACHE) {
            serviceWrapper = SERVICES_CACHE.get(type);
            if (serviceWrapper != null) {
                return serviceWrapper;
            }

            ServiceLoader<T> serviceLoader = ServiceLoader.load(type, loader);
            if (serviceLoader == null) {
                return NO_OP;
            }
            serviceWrapper = new LoaderWrapper<>(serviceLoader);
            SERVICES_CACHE.put(type, serviceWrapper);
        }
        // Off the main thread either flag loads inline; only true on the main thread defers
        // the work to a worker.
        serviceWrapper.reload(isSync);
        return serviceWrapper;
    }

    @MainThread
    public static void init(final Context context) {
        // Only the first call takes effect; later contexts are ignored.
        if (sContext == null) {
            Context cxt = context;
            Context app;
            if (cxt != null && (app = cxt.getApplicationContext()) != null) {
                // Throws ClassCastException if the application context is not an Application.
                cxt = ((Application) app).getBaseContext();
            }
            sContext = cxt;
        }
    }

    /**
     * Load a service be designated interface | abstract class type. you should pass reference (e.g.
     * {@code IActivityManager.class}) to define what service will be loaded.
     *
     * @param type the interface or abstract class representing the service, which must public and
     *             extend implement {@link IService}.
     * @param <T>  the expected implementation class.
     *
     * @return the callback version executor.
     */
    @NonNull
    public static <T extends IService> IService.Loader<T> load(Class<T> type, ClassLoader loader) {
        return getServiceLoader(type, false, loader);
    }

    /**
     * Loads the services of the given type on a worker thread.
     */
    public static <T extends IService> void prepare(final Class<T> type, final ClassLoader loader) {
        // The first load then runs off the caller's thread, and later load() calls hit the cache.
        ExecutorServiceUtils.get().postOnWorker(new Runnable() {
            @Override
            public void run() {
                getServiceLoader(type, true, loader);
            }
        });
    }

    /**
     * All help services execute reload function.
     *
     * @param forceReLoad force to reload sync or async.
     */
    public static void reloadAll(boolean forceReLoad) {
        for (LoaderWrapper wrapper : SERVICES_CACHE.values()) {
            wrapper.reload(forceReLoad);
        }
    }

    static final class LoaderWrapper<T extends IService> implements IService.Loader<T> {
        private final Object LOCK = new Object();
        private final ServiceLoader<T> loader;
        private final MutableLiveData<List<T>> servicesLive = new MutableLiveData<>();

        private LoaderWrapper(ServiceLoader<T> loader) {
            this.loader = loader;
        }

        @Override
        @MainThread
        public void findSync(@NonNull final Object anisotropic,
                @NonNull final Callback<T> func) {
            // Services are held in descending priority, so the first one that accepts wins.
            List<T> services = servicesLive.getValue();
            if (services != null && !services.isEmpty()) {
                for (T item : services) {
                    if (item.accept(anisotropic)) {
                        func.onFinally(item);
                        return;
                    }
                }
                func.onFinally(null);
            } else {
                // No list yet, so wait for the next value the reload posts.
                servicesLive.observeForever(new Observer<List<T>>() {
                    @Override
                    public void onChanged(@Nullable List<T> ts) {
                        // observeForever may deliver the current value at once; null marks a
                        // pending reload, so keep waiting.
                        if (ts == null) {
                            return;
                        }
                        try {
                            T resultHandler = null;
                            if (!ts.isEmpty()) {
                                for (T item : ts) {
                                    if (item.accept(anisotropic)) {
                                        resultHandler = item;
                                        break;
                                    }
                                }
                            }
                            func.onFinally(resultHandler);
                        } finally {
                            // Removed in finally so the callback runs at most once, even if accept
                            // or onFinally throws.
                            servicesLive.removeObserver(this);
                        }
                    }
                });
            }
        }

        @Override
        public void reload(boolean forceReLoad) {
            // Clearing synchronously makes findSync calls made before the worker finishes wait,
            // instead of reading the old list.
            if (forceReLoad && ExecutorServiceUtils.isUIThread()) {
                //reset to wait for refresh.
                servicesLive.setValue(null);
                //post to worker thread
                ExecutorServiceUtils.get().postOnWorker(new Runnable() {
                    @Override
                    public void run() {
                        // Off the main thread this takes the inline branch.
                        reload(false);
                    }
                });
            } else {
                // Serializes reloads, since a ServiceLoader must not be used by several threads at
                // once.
                synchronized (LOCK) {
                    final List<T> services = new ArrayList<>();
                    final ServiceLoader<T> sl = loader;
                    // Clears the provider cache, so each reload creates and initializes new
                    // instances.
                    sl.reload();
                    final Iterator<T> iterator = sl.iterator();
                    T item;
                    while (iterator.hasNext()) {
                        item = iterator.next();
                        // initialize everything for service.
                        item.init(sContext);
                        services.add(item);
                    }
                    if (!services.isEmpty()) {
                        //noinspection ComparatorCombinators
                        Collections.sort(services, new Comparator<T>() {
                            @Override
                            public int compare(T o1, T o2) {
                                // Descending order: priorities 5 and 1 give 1 - 5 = -4, so 5 sorts
                                // first.
                                return o2.getPriority() - o1.getPriority();
                            }
                        });
                    }
                    // postValue works from any thread and delivers on the main thread; the list is
                    // read-only because every caller shares it.
                    servicesLive.postValue(Collections.unmodifiableList(services));
                }
            }
        }
    }
}
