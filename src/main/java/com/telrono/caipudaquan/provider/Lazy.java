/*
 * Lazily builds one shared instance per service class for an AppContext. Creator answers each
 * AppContextWrapper getter by passing a class and a factory to SingletonCreator.load. load returns
 * the cached object, or calls the factory once and stores the result. Each factory receives the
 * class and the AppContext: ApiProvider is built with the context and a fixed base address, Realm
 * opens the default instance, the handler binds to the main looper, and UserRepository is built
 * reflectively. All getters of one Creator share a single ConcurrentHashMap cache.
 */
package com.telrono.caipudaquan.provider;

import android.content.Context;
import android.os.Looper;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telrono.caipudaquan.data.source.UserRepository;
import com.telrono.core.toolbox.WeakHandler;

import io.realm.Realm;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Lazy {
    /**
     * Because generics are erased, one untyped factory serves every T. The cast is unchecked, but
     * the lambda never relies on T.
     */
    @SuppressWarnings("unchecked")
    private static <T> NewInstanceFunc<T> defaultCreator() {
        return (NewInstanceFunc<T>) DEFAULT_CREATOR_FUNC;
    }
    /**
     * 默认创建方法
     */
    private static NewInstanceFunc<?> DEFAULT_CREATOR_FUNC = (clazz,sContext)->{
        try {
            return clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    };

    private static NewInstanceFunc<ApiProvider> API_PROVIDER_CREATOR_FUNC = (clazz, sContext) -> new ApiProvider(sContext, "https://api.app.example/");
    private static NewInstanceFunc<Realm> REALM_PROVIDER_CREATOR_FUNC = (clazz, sContext) -> Realm.getDefaultInstance();
    private static NewInstanceFunc<WeakHandler> UI_HANDLER_PROVIDER_CREATOR_FUNC = (clazz, sContext) -> new WeakHandler(Looper.getMainLooper());
    /**
     * 单例创建器
     */
    public static final class Creator implements AppContextWrapper {
        /**
         * Each Creator owns its own SingletonCreator, so instances are single per Creator rather
         * than per process.
         */
        private final SingletonCreator mLazyCreator;

        Creator(AppContext api) {
            this.mLazyCreator = new SingletonCreator(api);
        }

        @NonNull
        @Override
        public ApiProvider getApiProvider() {
            return mLazyCreator.load(ApiProvider.class, API_PROVIDER_CREATOR_FUNC);
        }

        @MainThread
        @Nullable
        @Override
        public Realm getRealm() {
            // Realm instances are confined to the thread that opened them, so the cached instance
            // is only handed out on the main thread. Any other thread gets null instead of opening
            // or sharing one.
            Looper looper = Looper.myLooper();
            if (looper != Looper.getMainLooper()) {
                return null;
            }
            return mLazyCreator.load(Realm.class, REALM_PROVIDER_CREATOR_FUNC);
        }

        @Override
        public WeakHandler getUiHandler() {
            // The handler runs its work on the main looper, whichever thread first requested it.
            return mLazyCreator.load(WeakHandler.class, UI_HANDLER_PROVIDER_CREATOR_FUNC);
        }

        @Override
        public UserRepository getUserRepository() {
            return mLazyCreator.load(UserRepository.class,defaultCreator());
        }
    }

    /**
     * 创建新实例的方法
     * @param <T> 实例类型
     */
    public interface NewInstanceFunc<T> {
        T create(Class<T> tClass, Context context);
    }
    static final class SingletonCreator {

        /**
         * Passed to every factory as its Context argument.
         */
        private final AppContext sContext;
        /**
         * <p>
         * 缓存Map
         */
        private final Map<Class, Object> lazyCache = new ConcurrentHashMap<>();

        SingletonCreator(AppContext context) {
            this.sContext = context;
        }

        @SuppressWarnings("unchecked")
        private <T> T fromCache(Class<T> clazz) {
            return (T) lazyCache.get(clazz);
        }

        private <T> void putCache(T o) {
            // Entries are keyed by the stored object's runtime class, not by the class that was
            // requested.
            lazyCache.put(o.getClass(), o);
        }

        <T> T load(final Class<T> clazz,@NonNull NewInstanceFunc<T> newInstanceFunc) {
            // Double-checked lookup: the lock-free read covers the common cached case. The second
            // read under the lock ensures that two threads racing on an empty entry create only
            // one instance.
            Object fromCache = fromCache(clazz);
            if (fromCache == null) {
                synchronized (lazyCache) {
                    fromCache = fromCache(clazz);
                    if (fromCache == null) {
                        fromCache = newInstanceFunc.create(clazz,sContext);
                        putCache(fromCache);
                    }
                }
            }
            //noinspection unchecked
            return (T) fromCache;
        }
    }
}
