// Stand-in for the JD (JADYun) ad SDK: no ad service; the listeners the project registers have no callbacks.
package com.jd.ad.sdk.splash;

public interface JADSplashListener {
}
