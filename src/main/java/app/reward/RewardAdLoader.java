/*
 * Requests one reward video ad, fills adInfo from the reply, starts caching its video through
 * ProxyCacheFactory, and then reports the load on the main thread. loadAd stores the entry in
 * AdCache under the request id and also in listener, which the handler later casts to
 * SupAdEventListener. A network error, a JSON error or a code other than 1 all fall back to
 * loadDefaultAd, which fills adInfo with fixed values. These failures therefore still end in a
 * load report rather than an error.
 */
package app.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import ad.core.AdConfig;
import ad.core.AdReporter;
import ad.core.HttpCallback;

import app.cache.ProxyCacheFactory;

import ad.mediation.SupAdEventListener;

import app.ad.AdUtils;

import ad.core.AdCache;
import ad.core.AdInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 激励视频广告加载器
 */
public class RewardAdLoader {
    /**
     * The video that the fallback ad from loadDefaultAd plays.
     */
    public String videoUrl = "https://video.cdn-host.example/upic/sample.mp4";
    public AdInfo adInfo; //广告内容

    public String requestId;
    public String adKey;
    public AdEntry listener; //监听器

    public void onProgress(int seconds){

    }

    /**
     * Ignores msg.what, so any message posted here reports the load. The callback and listener on
     * the SupAdEventListener are each optional and are skipped when null.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            SupAdEventListener adListener = (SupAdEventListener) listener;
            AdReporter.reportLoaded("sup", 0, 0, "sup", adListener.cityId);
            if (adListener.callback != null) {
                adListener.callback.onSuccess("sup", ""  , 0);
            }
            if (adListener.listener != null) {
                adListener.listener.onLoad();
            }
        }
    };

    /**
     * 请求广告
     */
    public void loadAd(final Context context, final String adKey, String requestId, final AdEntry entry) {
        // The entry is cached under requestId before the request goes out, so it can be looked up
        // by that id.
        AdCache.cache.put(requestId, entry);
        this.requestId = requestId;
        this.adKey = adKey;
        this.listener = entry;

        Map<String, Object> params = new HashMap<>();
        params.put("rid", requestId); //广告请求ID
        params.put("adType", 5); //广告类型
        params.put("appKey", AdConfig.appKey); //APP KEY
        params.put("adKey", adKey); //资源id
        // The timestamp is in whole seconds; for example, 12345678 ms becomes 12345.
        params.put("timestamp", System.currentTimeMillis() / 1000);
        AdReporter.post(context, "https://api.adplatform.example/ad/mat", params, new HttpCallback() {
            @Override
            public void onFailure(IOException e) {
                loadDefaultAd(context, entry);
            }

            @Override
            public void onSuccess(String response) {
                AdUtils.logDebug("sup", response);
                try {
                    parseAdResponse(context, response, entry);
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadDefaultAd(context, entry);
                }
            }
        });
    }

    public final void parseAdResponse(Context context, String response, AdEntry entry) throws JSONException {
        JSONObject json = new JSONObject(response);
        // Only code 1 reads data. Each field then comes from a short JSON key and defaults to an
        // empty string or 0 when absent.
        if (json.optInt("code") == 1) {
            adInfo = new AdInfo();
            JSONObject data = json.optJSONObject("data");
            adInfo.appPackage = data.optString("ap");
            adInfo.downloadUrl = data.optString("d_url");
            adInfo.setDesc(data.optString("desc"));
            adInfo.title = data.optString("title");
            adInfo.type = data.optInt("tp");
            adInfo.uid = data.optString("uid");
            adInfo.url = data.optString("url");
            adInfo.timestamp = data.optInt("ts");
            adInfo.trackUrl = data.optString("t_url");
            String url = adInfo.url;
            // The video at adInfo.url goes to the proxy cache before message 1 posts the load.
            ProxyCacheFactory.getInstance(context.getApplicationContext()).preCache(url);
            handler.sendEmptyMessage(1);
        } else {
            loadDefaultAd(context, entry);
        }
    }

    public void loadDefaultAd(Context context, AdEntry entry) {
        // Replaces any earlier adInfo with fixed values and the videoUrl field. It then follows
        // the same cache-and-report path as a parsed reply.
        adInfo = new AdInfo();
        adInfo.appPackage = "";
        adInfo.title = "测试";
        adInfo.type = 0;
        adInfo.uid = "00000";
        adInfo.url = videoUrl;
        adInfo.timestamp = 5;
        adInfo.trackUrl = "https://track.advertiser.example/mark?c=demo_channel";
        String url = adInfo.url;
        ProxyCacheFactory.getInstance(context.getApplicationContext()).preCache(url);
        handler.sendEmptyMessage(1);
    }
}
