// Stand-in for the CSJ (Pangle) ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.bytedance.sdk.openadsdk;

public class FilterWord {
    private final String name;

    public FilterWord(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
