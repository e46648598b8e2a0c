// Stand-in for the Hailiang ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.hailiang.advlib.core;

public abstract class QMCustomControl {
    public String getDevImei() {
        return null;
    }

    public String getOaid() {
        return null;
    }

    public boolean isCanUseAppList() {
        return true;
    }
}
