/*
 * Builds the app's network stack: an OkHttp client with a disk cache, cache-header rewriting and
 * signed common headers; a Gson with extra type adapters; and a Retrofit on top of both. The
 * constructors chain from a context and base URL down to the private one, which hands the Retrofit
 * and a TokenRepository to IRetrofitHook. The token cache passed in is the one the header
 * interceptor reads on every request. Service proxies from hook are cached per interface class,
 * and static helpers supply shared RxJava scheduling and error-to-Resource mapping.
 */
package com.telrono.caipudaquan.provider;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.synenor.encoder.Encoder;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.telrono.caipudaquan.data.cache.DiskTokenCache;
import com.telrono.caipudaquan.data.realm.UserManager;
import com.telrono.caipudaquan.data.source.AppInfoRepository;
import com.telrono.caipudaquan.data.source.TokenRepository;
import com.telrono.caipudaquan.utils.OKHttpCacheDelegate;
import com.telrono.core.toolbox.NetUtil;
import com.telrono.retrofit.GsonTypeUtils;
import com.telrono.retrofit.IRetrofitHook;
import com.telrono.retrofit.SSLFactory;
import com.telrono.retrofit.ServerInterceptor;
import com.telrono.retrofit.bean.Resource;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * retrofit api 提供者.
 */
public class ApiProvider extends IRetrofitHook {

    /**
     * One transformer shared by all callers: subscribe and unsubscribe on the io scheduler,
     * deliver results on the Android main thread.
     */
    private static final ObservableTransformer REQUEST_SCHEDULERS_TRANSFORMER = observable -> {
        return observable.unsubscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    };
    private static final String DIR_NAME = ".request";
    private final OkHttpClient mClient;
    private final Gson mGson;
    private final OKHttpCacheDelegate mCache;
    /**
     * Holds one proxy per service interface, filled by hook and shared across threads.
     */
    private final Map<Class, Object> serviceCache = new ConcurrentHashMap<>();

    /**
     * Convenience path: a new DiskTokenCache plus a 10 MiB response cache under the app cache
     * directory.
     */
    public ApiProvider(Context context, @NonNull String baseUrl) {
        this(
                context,
                baseUrl,
                new DiskTokenCache(),
                createDefaultCache(context)
        );
    }

    public ApiProvider(Context context,
                       @NonNull String baseUrl,
                       @NonNull DiskTokenCache cache,
                       @NonNull OKHttpCacheDelegate okHttpCacheDelegate) {
        this(
                defaultClient(context, cache, okHttpCacheDelegate),
                defaultGson(),
                baseUrl,
                cache,
                okHttpCacheDelegate
        );
    }

    public ApiProvider(@NonNull OkHttpClient client,
                       @NonNull Gson gson,
                       @NonNull String baseUrl,
                       @NonNull DiskTokenCache cache,
                       @NonNull OKHttpCacheDelegate okHttpCacheDelegate) {
        this(
                client,
                gson,
                defaultRetrofit(client, gson, baseUrl),
                cache,
                okHttpCacheDelegate
        );
    }

    private ApiProvider(@NonNull OkHttpClient client,
                        @NonNull Gson gson,
                        @NonNull Retrofit retrofit,
                        @NonNull DiskTokenCache cache,
                        @NonNull OKHttpCacheDelegate okHttpCacheDelegate) {
        // The TokenRepository is built on the same Retrofit and token cache that the client's
        // header interceptor reads from.
        super(
                retrofit,
                new TokenRepository(cache, retrofit)
        );
        mClient = client;
        mGson = gson;
        mCache = okHttpCacheDelegate;
    }

    /**
     * Runs as a network interceptor, so it rewrites the Cache-Control of responses before OkHttp
     * decides whether to store them.
     */
    private static class OverrideCacheInterceptor implements Interceptor {

        private Context context;

        OverrideCacheInterceptor(Context context) {
            this.context = context;
        }

        @Override
        public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            Response response = chain.proceed(request);
            CacheControl requestCacheControl = request.cacheControl();
            if (context == null
                    || !NetUtil.networkEnable(context)
                    || requestCacheControl.noCache()) {
                //没有网络或者明确要求不缓存时 使用请求本身的缓存方式
                return response.newBuilder()
                        .removeHeader("Pragma")
                        .removeHeader("Cache-Control")
                        .header("Cache-Control", requestCacheControl.toString())
                        .build();
            }
            CacheControl responseCacheControl = response.cacheControl();
            // The server's own policy is kept when it gives a positive max-age or forbids caching.
            if (responseCacheControl.maxAgeSeconds() > 0 //有 max-age 的情况下使用 这个 max-age
                    || responseCacheControl.noCache() //明确说明不缓存的情况下
                    || responseCacheControl.noStore()) {
                return response;
            }
            // Otherwise the request's policy applies. For example, a request with max-age=60 and a
            // response with no cache headers is stored as max-age=60.
            return response.newBuilder()
                    .removeHeader("Pragma")
                    .removeHeader("Cache-Control")
                    .header("Cache-Control", requestCacheControl.toString())
                    .build();
        }
    }

    private static OKHttpCacheDelegate createDefaultCache(Context context) {
        File cacheDir = context.getCacheDir();
        // 10 * 1024 * 1024 = 10,485,760 bytes, in the ".request" folder of the app cache
        // directory.
        return OKHttpCacheDelegate.create(new File(cacheDir, DIR_NAME), 10 * 1024 * 1024);
    }

    private static OkHttpClient defaultClient(Context context,
                                              DiskTokenCache tokenRepository,
                                              OKHttpCacheDelegate cache) {
        AppInfoRepository repository = AppInfoRepository.get();
        // Order matters: ServerInterceptor is an application interceptor, while the two added
        // below are network interceptors, running in order, cache override first.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //ssl
        SSLFactory.register(context, builder);
        //服务器地址设置: ServerInterceptor.SETTING
        builder.addInterceptor(new ServerInterceptor());
        //缓存目录
        builder.cache(cache.cache());
        //超时设置
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        //缓存拦截器
        builder.addNetworkInterceptor(new OverrideCacheInterceptor(context));
        //公共头拦截器
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Formatted as width*height_dpi, e.g. "1080*2340_440"; it is computed once when the client
        // is built.
        String screenInfo = String.format(Locale.getDefault(), "%d*%d_%d", dm.widthPixels, dm.heightPixels, dm.densityDpi);
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        builder.addNetworkInterceptor(chain -> {
                    Request request = chain.request();
                    Request.Builder builder1 = request.newBuilder();
                    // The token is read per request, so a token stored in the cache later is used
                    // by the next call.
                    String token = tokenRepository.getToken().token;
                    //请求公共头
                    String timeStamp = Long.toString(System.currentTimeMillis() / 1000);
                    String dir = request.url().toString().replaceAll("http(s)?://(sms|api).appservice.example/", "/");
                    int version = Build.VERSION.SDK_INT;
                    String sign;
                    // From API 18 up the signature uses Encoder.encrypt; older versions use
                    // encryptCode, which also takes the context.
                    if (version >= 18) {
                        sign = Encoder.encrypt(timeStamp, token, dir);
                    } else {
                        sign = Encoder.encryptCode(context, timeStamp, token, dir);
                    }
                    builder1.addHeader("timestamp", timeStamp);
                    builder1.addHeader("dir", dir);
                    builder1.addHeader("sign", sign);
                    builder1.addHeader("token", token);
                    builder1.addHeader("appid", repository.getAppId());
                    builder1.addHeader("userId", UserManager.loginId());
                    builder1.addHeader("appChannel", repository.channel());
                    builder1.addHeader("applyno", String.valueOf(71));
                    builder1.addHeader("flavor", "resArm64");
                    builder1.addHeader("brand", Build.BRAND);
                    builder1.addHeader("device", Build.DEVICE);
                    builder1.addHeader("os", "Android");
                    builder1.addHeader("osVersion", String.valueOf(version));
                    builder1.addHeader("osVersionName", Build.VERSION.RELEASE);
                    builder1.addHeader("manufacturer", Build.MANUFACTURER);
                    builder1.addHeader("imei", repository.getIMEI());
                    builder1.addHeader("imsi", repository.getIMSI());
                    builder1.addHeader("uuid", repository.uuid());
                    // screenInfo is computed once outside the lambda, so this check has the same
                    // outcome for every request.
                    if (!TextUtils.isEmpty(screenInfo)) {
                        builder1.addHeader("screenInfo", screenInfo);
                    }
                    // The network header is added only when an active network reports a non-empty
                    // type name.
                    if (connectivityManager != null) {
                        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                        if (info != null) {
                            String network = info.getTypeName();
                            if (!TextUtils.isEmpty(network)) {
                                builder1.addHeader("network", network);
                            }
                        }
                    }
                    return chain.proceed(builder1.build());
                }
        );
        return builder.build();
    }

    private static Gson defaultGson() {
        // Starts from GsonTypeUtils' registrations and adds a custom adapter for the WeChat PayReq
        // type.
        return GsonTypeUtils.register(new GsonBuilder())
                .registerTypeAdapter(PayReq.class, new PayReqAdapter())
                .create();
    }

    private static Retrofit defaultRetrofit(@NonNull OkHttpClient client,
                                            @NonNull Gson gson,
                                            @NonNull String baseUrl) {
        Retrofit.Builder builder = new Retrofit.Builder();
        // The RxJava2 call adapter lets service methods return Observables; responses are parsed
        // with the Gson built above.
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create(gson));
        builder.baseUrl(baseUrl);
        builder.client(client);
        return builder.build();
    }

    /**
     * Fits onErrorReturn: any throwable becomes a Resource built from that error, so the stream
     * emits a value instead of terminating with an error.
     */
    public static <T> Function<Throwable, Resource<T>> errorReturn() {
        return throwable -> {
            Resource.Builder<T> builder = new Resource.Builder<>(throwable);
            return builder.build();
        };
    }

    @NonNull
    public static ApiProvider get() {
        // Returns the provider held by the AppContext singleton, so callers share one client,
        // cache and service map.
        return AppContext.getInstance().getApiProvider();
    }

    public static <T> ObservableTransformer<T, T> requestSchedulers() {
        // The same raw transformer is returned for every T; the cast is unchecked but the
        // operators do not depend on the element type.
        return REQUEST_SCHEDULERS_TRANSFORMER;
    }

    @Override
    public <T> T get(@NonNull Class<T> api) {
        // Routed through hook, so get also returns the cached proxy.
        return hook(api);
    }

    public OKHttpCacheDelegate getCache() {
        return mCache;
    }

    public OkHttpClient getClient() {
        return mClient;
    }

    public Gson getGson() {
        return mGson;
    }

    @Override
    public <T> T hook(@NonNull Class<T> service) {
        // Double-checked locking: the lock-free read serves the common case, and the second read
        // inside the lock stops two threads from each creating and storing a proxy for the same
        // interface.
        Object cache = serviceCache.get(service);
        if (cache == null) {
            synchronized (serviceCache) {
                cache = serviceCache.get(service);
                if (cache == null) {
                    cache = super.hook(service);
                    serviceCache.put(service, cache);
                }
            }
        }
        return (T) cache;
    }
}
