package ad.mediation;

import android.content.Context;

import ads.callback.AdCallback;
import ads.callback.AdEventListener;
import app.interstitial.InterstitialCallback;
import app.interstitial.InterstitialLoader;
import app.interstitial.InterstitialMaterialCallback;
import app.reward.RewardAdLoader;
import core.AdConfig;
import core.AdLoadCallback;
import core.AdReporter;
import splash.SplashAd2;
import splash.SplashAdCallbacks;
import splash.SplashMaterialCallback;

import java.util.HashMap;
import java.util.Map;

// SUP聚合广告加载器
public class UnionAdLoader {
    public int retryCount;
    public String adKey;
    public String placementId;
    public boolean isLoaded;

    public RewardAdLoader splashAd;
    public SplashAd2 interstitialAd;
    public InterstitialLoader nativeAdManager;

    /**
     * Each call replaces nativeAdManager with a new loader. The loader's fields are filled in
     * before the request is posted, so the material callback sees them.
     */
    public void loadFeedAd(Context context, String requestId, String adKey,
                           AdCallback callback, AdLoadCallback loadCallback) {
        nativeAdManager = new InterstitialLoader();
        AdReporter.reportRequest("sup", "sup", requestId);
        InterstitialLoader loader = nativeAdManager;
        InterstitialCallback requestCallback = new InterstitialCallback() {};
        loader.requestId = requestId;
        loader.callback = requestCallback;
        loader.context = context;
        loader.adKey = adKey;
        Map<String, Object> params = new HashMap<>();
        params.put("rid", requestId);
        params.put("adType", 3);
        params.put("appKey", AdConfig.appKey);
        params.put("adKey", adKey);
        // The timestamp is in seconds.
        params.put("timestamp", System.currentTimeMillis() / 1000L);
        AdReporter.postRequest(context, "https://api.adnetwork.example/ad/mat", params,
                new InterstitialMaterialCallback(loader, context, requestCallback));
    }

    // 加载开屏广告
    public void loadSplashAd(Context context, String srcAppId, String requestId,
                             AdEventListener listener, AdLoadCallback loadCallback) {
        // Each call replaces interstitialAd with a new SplashAd2. srcAppId serves as both the ad
        // key and the reported app id.
        interstitialAd = new SplashAd2();
        AdReporter.reportRequest("sup", "sup", requestId);
        SplashAd2 splash = interstitialAd;

        SplashAdCallbacks callbacks = new SplashAdCallbacks() {
            public void onClick() {
                // placementId is read when the click happens, not when the load starts. The
                // listener is optional.
                AdReporter.reportClick(context, srcAppId, "sup", "sup", 0, 0, placementId, requestId);
                if (listener != null) listener.onClick();
            }

            public void onClose() {
                if (listener != null) listener.onClose();
            }
        };

        splash.requestId = requestId;
        splash.callbacks = callbacks;
        splash.context = context;
        splash.adKey = srcAppId;
        // The countdown is fixed at 5 for every splash request.
        splash.countdown = 5;
        Map<String, Object> params = new HashMap<>();
        params.put("rid", requestId);
        params.put("adType", 1);
        params.put("appKey", AdConfig.appKey);
        params.put("adKey", srcAppId);
        params.put("timestamp", System.currentTimeMillis() / 1000L);
        AdReporter.postRequest(context, "https://api.adnetwork.example/ad/mat", params,
                new SplashMaterialCallback(splash, context, callbacks));
    }
}
