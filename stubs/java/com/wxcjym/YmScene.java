// Stand-in for the wxcjym ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.wxcjym;

public class YmScene {
    final String posId;

    YmScene(String posId) {
        this.posId = posId;
    }

    public static class Builder {
        private String posId;

        public Builder setPosId(String posId) {
            this.posId = posId;
            return this;
        }

        public YmScene build() {
            return new YmScene(posId);
        }
    }
}
