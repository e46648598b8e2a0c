/*
 * Starts the ad SDK once and holds shared string-keyed registries of ad objects.
 */
package app.init;

import android.content.Context;

import ad.AdSdk;
import ad.InterstitialAdLoader;
import ad.RewardAdManager;
import ad.SplashAdLoader;

import ads.callback.InitCallback;

import ad.core.AdConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * AdInitializer 广告初始化
 */
public class AdInitializer {

    public static void init(Context context, String adId) {
        // A call is skipped once AdConfig.initialized is true. The SDK's success and failure
        // callbacks below do nothing, so the caller gets no result.
        if (AdConfig.initialized) return;
        AdSdk.init(context, adId, new InitCallback() {
            @Override
            public void initSuccess() {
            }

            @Override
            public void initFailed(String s) {
            }
        });
    }

    public static Map<String, Boolean> initStates = new HashMap<>();

    public static Map<String, RewardAdManager> adInstances = new HashMap<>();

    public static Map<String, SplashAdLoader> adListeners = new HashMap<>();

    public static Map<String, InterstitialAdLoader> adCaches = new HashMap<>();

}
