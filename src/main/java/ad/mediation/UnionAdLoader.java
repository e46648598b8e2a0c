/*
 * Requests ads from the network's own endpoint. Each load builds a fresh request object and fills
 * in its request id, callback, context and ad key. It then posts the request parameters with
 * AdReporter.post, and the response goes to a callback that wraps the same object and listener.
 * The feed and splash paths follow the same steps with a different object type, adType code and
 * listener.
 */
package ad.mediation;

import android.content.Context;

import ads.callback.AdCallback;
import ads.callback.AdEventListener;
import app.interstitial.InterstitialCallback;
import app.interstitial.InterstitialLoader;
import app.reward.RewardAdLoader;
import ad.core.AdConfig;
import ad.core.AdLoadCallback;
import ad.core.AdReporter;
import mediation.SupplySplash;
import splash.SplashAd2;
import splash.SplashRequestCallback;

import java.util.HashMap;
import java.util.Map;

// SUP聚合广告加载器
public class UnionAdLoader {
    public int retryCount;
    public String adKey;
    public String placementId;
    public boolean isLoaded;

    public RewardAdLoader rewardAd;
    public SplashAd2 splashAd;
    public InterstitialLoader nativeAdManager;

    public void loadFeedAd(Context context, String requestId, String adKey,
                           AdCallback callback, AdLoadCallback loadCallback) {
        // Replaces any earlier loader, so nativeAdManager only reaches the latest request.
        nativeAdManager = new InterstitialLoader();
        AdReporter.reportRequest("sup", "sup", requestId);
        InterstitialLoader loader = nativeAdManager;
        // InterstitialLoader and its dialog read the callback as a SupInterstitialListener.
        InterstitialCallback requestCallback = new SupInterstitialListener(this, context, adKey, requestId,
                callback, loadCallback);
        // These fields are filled before the request is sent.
        loader.requestId = requestId;
        loader.callback = requestCallback;
        loader.context = context;
        loader.advId = adKey;
        Map<String, Object> params = new HashMap<>();
        params.put("rid", requestId);
        // The feed path sends adType 3 and the splash path sends 1; the other keys match.
        params.put("adType", 3);
        params.put("appKey", AdConfig.appKey);
        params.put("adKey", adKey);
        // Whole seconds, e.g. 1234567 ms sends 1234.
        params.put("timestamp", System.currentTimeMillis() / 1000L);
        // The response goes to the interstitial package's request callback, together with the
        // loader and the listener built above.
        AdReporter.post(context, "https://api.adnetwork.example/ad/mat", params,
                new app.interstitial.SplashRequestCallback(loader, context, requestCallback));
    }

    // 加载开屏广告
    public void loadSplashAd(Context context, String srcAppId, String requestId,
                             AdEventListener listener, AdLoadCallback loadCallback) {
        // Each call replaces splashAd with a new SplashAd2. srcAppId serves as both the ad
        // key and the reported app id.
        splashAd = new SplashAd2();
        AdReporter.reportRequest("sup", "sup", requestId);
        SplashAd2 splash = splashAd;

        // SplashAd2 reads its callback as a SupplySplash.SplashListener, which also hands the
        // result to loadCallback. The listener is optional.
        SupplySplash.SplashListener callbacks = new SupplySplash.SplashListener(this, context, srcAppId, requestId,
                listener, loadCallback);

        splash.requestId = requestId;
        splash.callback = callbacks;
        splash.context = context;
        splash.advId = srcAppId;
        // The countdown is fixed at 5 for every splash request.
        splash.countdown = 5;
        Map<String, Object> params = new HashMap<>();
        params.put("rid", requestId);
        params.put("adType", 1);
        params.put("appKey", AdConfig.appKey);
        params.put("adKey", srcAppId);
        params.put("timestamp", System.currentTimeMillis() / 1000L);
        // Same endpoint as the feed path; the response goes to the splash package's request
        // callback with the SplashAd2 and its listener.
        AdReporter.post(context, "https://api.adnetwork.example/ad/mat", params,
                new SplashRequestCallback(splash, context, callbacks));
    }
}
