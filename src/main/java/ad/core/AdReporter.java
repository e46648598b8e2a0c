/*
 * Shares one lazily built OkHttpClient for every ad-server call. post and get pass the reply text
 * or an IOException to an HttpCallback, report posts and ignores the reply, and the event helpers
 * build maps of slot and show fields, add appKey, and post them to REPORT_URL plus the event name.
 * init must run before any event helper, since that is where appContext gets its value.
 */
package ad.core;

import android.content.Context;

import com.telrono.retrofit.ServerInterceptor;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.EmptyCallback;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * The ad layer's HTTP client: config and material requests to the ad server, and the reports of
 * every load step. Bodies are the JSON of the given map. Callbacks run on OkHttp's threads.
 */
public class AdReporter {

    /**
     * Content type of every body built from a map.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    // 事件上报: /api/report/ad/<event>
    public static final String REPORT_URL = "https://api.adserver.example/api/report/ad/";

    /**
     * Set by init; the event helpers pass it to report.
     */
    public static Context appContext;
    private static OkHttpClient client;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        getClient();
    }

    /**
     * synchronized, so callers racing on the first use share one client; connect and read both
     * time out after 10 s.
     */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    // 服务器地址设置: ServerInterceptor.SETTING
                    .addInterceptor(new ServerInterceptor())
                    .build();
        }
        return client;
    }

    public static void post(Context context, String url, Map<String, Object> params, HttpCallback callback) {
        enqueue(new Request.Builder().url(url).post(body(params)).build(), callback);
    }

    public static void get(String url, HttpCallback callback) {
        enqueue(new Request.Builder().url(url).build(), callback);
    }

    /**
     * Fire and forget: the reply is not read.
     */
    public static void report(Context context, String url, Map<String, Object> params) {
        // The call is queued asynchronously; the reply goes to EmptyCallback.
        getClient().newCall(new Request.Builder().url(url).post(body(params)).build()).enqueue(new EmptyCallback());
    }

    private static RequestBody body(Map<String, Object> params) {
        // The map becomes a JSON object, e.g. plat "gdt" and price 500 give
        // {"plat":"gdt","price":500}.
        return RequestBody.create(JSON, new JSONObject(params).toString());
    }

    private static void enqueue(Request request, final HttpCallback callback) {
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // try-with-resources closes the body on every path. A non-2xx status such as 404
                // becomes a failure "HTTP 404", so callers handle both failure kinds in one place.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        callback.onFailure(new IOException("HTTP " + response.code()));
                        return;
                    }
                    callback.onSuccess(body.string());
                }
            }
        });
    }

    private static void event(String event, Map<String, Object> map) {
        // The caller's map is changed in place by the added appKey.
        map.put("appKey", AdConfig.appKey);
        report(appContext, REPORT_URL + event, map);
    }

    /**
     * Fields shared by every per-slot event.
     */
    private static Map<String, Object> slot(String plat, String posId, String requestId) {
        Map<String, Object> map = new HashMap<>();
        map.put("plat", plat);
        map.put("posId", posId);
        map.put("requestId", requestId);
        return map;
    }

    // 请求
    public static void reportRequest(String plat, String posId, String requestId) {
        event("request", slot(plat, posId, requestId));
    }

    // 填充, price after the share, discount the share in 1/10000
    public static void reportLoaded(String plat, int price, int discount, String posId, String requestId) {
        // price is after the share, discount is the share in 1/10000.
        Map<String, Object> map = slot(plat, posId, requestId);
        map.put("price", price);
        map.put("discount", discount);
        event("load", map);
    }

    // 失败
    public static void reportError(String plat, String posId, String requestId, String reason) {
        Map<String, Object> map = slot(plat, posId, requestId);
        map.put("reason", reason);
        event("error", map);
    }

    public static void reportError(String plat, String posId, String requestId, int reason) {
        // The numeric reason is sent as its decimal text.
        reportError(plat, posId, requestId, String.valueOf(reason));
    }

    private static Map<String, Object> show(String advertId, String plat, String posId, int price, int discount,
                                            String extra, String requestId) {
        // Fields shared by the show and click events.
        Map<String, Object> map = slot(plat, posId, requestId);
        map.put("advId", advertId);
        map.put("price", price);
        map.put("discount", discount);
        map.put("extra", extra);
        return map;
    }

    // 展示
    public static void reportShow(Context context, String advertId, String plat, String posId, int price,
                                  int discount, String extra, String requestId) {
        event("show", show(advertId, plat, posId, price, discount, extra, requestId));
    }

    // 点击
    public static void reportClick(Context context, String advertId, String plat, String posId, int price,
                                   int discount, String extra, String requestId) {
        event("click", show(advertId, plat, posId, price, discount, extra, requestId));
    }

    // 一次加载的结果与耗时
    public static void reportResult(Context context, String advertId, int discount, String requestId, long duration) {
        Map<String, Object> map = new HashMap<>();
        map.put("advId", advertId);
        map.put("discount", discount);
        map.put("requestId", requestId);
        // Milliseconds between the start of the load and its result.
        map.put("duration", duration);
        event("result", map);
    }

    /**
     * Server-side reward notice, signed by the caller.
     */
    public void reportReward(Context context, long timestamp, String appId, String userId, String extraData,
                             String posId, String sign) {
        // The only instance method here; the signature is forwarded exactly as the caller computed
        // it.
        Map<String, Object> map = new HashMap<>();
        map.put("timestamp", timestamp);
        map.put("appId", appId);
        map.put("userId", userId);
        map.put("extraData", extraData);
        map.put("posId", posId);
        map.put("sign", sign);
        event("reward", map);
    }
}
