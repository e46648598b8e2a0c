/*
 * Stand-in for the Aliyun feedback SDK, which is not served: how the app lets a held permission
 * request go on or stops it.
 */
package com.alibaba.sdk.android.feedback.impl;

public interface InterruptCallback {

    void goOnRequest();

    void stopRequest();
}
