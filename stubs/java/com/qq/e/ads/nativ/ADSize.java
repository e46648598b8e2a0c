// Stand-in for the GDT (Tencent Youlianghui) ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.qq.e.ads.nativ;

public class ADSize {
    public ADSize(int width, int height) {
    }
}
