// Stand-in for the Baidu Mobads ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.baidu.mobads.sdk.api;

import java.util.HashMap;

public interface BiddingListener {
    void onBiddingResult(boolean result, String msg, HashMap<String, Object> extras);
}
