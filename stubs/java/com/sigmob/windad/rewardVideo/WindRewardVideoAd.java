// Stand-in for the Sigmob (WindAds) ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.sigmob.windad.rewardVideo;

import java.util.HashMap;
import java.util.Map;

/**
 * The project implements this listener with no callbacks, so a load here has nothing to report to it and the
 * project's loader ends it by its own timeout.
 */
public class WindRewardVideoAd {
    public WindRewardVideoAd(WindRewardAdRequest request) {
    }

    public void setWindRewardVideoAdListener(WindRewardVideoAdListener listener) {
    }

    public void setBidFloor(int price) {
    }

    public void loadAd() {
    }

    /** Nothing loads, so there is nothing to show. */
    public void show(HashMap<String, Object> options) {
    }

    public void sendWinNotificationWithInfo(Map<String, Object> info) {
    }

    public void sendLossNotificationWithInfo(Map<String, Object> info) {
    }

    public void destroy() {
    }
}
