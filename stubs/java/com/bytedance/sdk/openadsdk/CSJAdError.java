// Stand-in for the CSJ (Pangle) ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.bytedance.sdk.openadsdk;

public class CSJAdError {
    private final int code;
    private final String msg;

    public CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
