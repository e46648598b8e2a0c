// Stand-in for the GDT (Tencent Youlianghui) ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {
    void onNoAD(AdError error);

    void onADReceive();

    void onADExposure();

    void onADClosed();

    void onADClicked();

    void onADLeftApplication();
}
