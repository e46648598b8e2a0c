// Stand-in for the wxcjym ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.wxcjym;

import stubs.ads.AdStandIn;

/**
 * Every load fills: the listener hears d (loaded). The SDK's listener names are obfuscated; as the project reads
 * them: d = loaded, F = failed, O = shown, Q = clicked, P = played to the end, R = reward, onAdSkip, A = closed.
 */
public class YmLoadManager {
    /** The ad is returned at once and is ready once the listener has heard d. */
    public YmRewardAd loadRewardAd(YmScene scene, RewardAdListener listener) {
        YmRewardAd ad = new YmRewardAd(scene.posId, listener);
        AdStandIn.post(() -> listener.d(scene.posId, 0));
        return ad;
    }

    public interface RewardAdListener {
        void d(String info, int code);

        void F(String message);

        void O(String info, int code);

        void Q(String info);

        void P();

        void R(int code);

        void onAdSkip(String info);

        void A();
    }
}
