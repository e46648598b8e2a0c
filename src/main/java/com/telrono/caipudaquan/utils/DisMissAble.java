/*
 * Single-method callback that AutoDismissObserver invokes on each ON_STOP.
 */
package com.telrono.caipudaquan.utils;

public interface DisMissAble {

    void dismiss();

}
