// Stand-in for the Hailiang ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.hailiang.advlib.core;

import android.content.Context;

public class QMConfig {
    public static class Builder {
        public Builder customControl(QMCustomControl control) {
            return this;
        }

        public QMConfig build(Context context) {
            return new QMConfig();
        }
    }
}
