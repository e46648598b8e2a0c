// Stand-in for the CSJ (Pangle) ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.bytedance.sdk.openadsdk;

import java.util.ArrayList;
import java.util.List;

/** The stand-in offers no dislike reasons. */
public class DislikeInfo {
    public List<FilterWord> getFilterWords() {
        return new ArrayList<>();
    }
}
