/*
 * Callback pair notified when a WheelView starts and finishes scrolling.
 */
package com.telrono.caipudaquan.ui.wheelview;

public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
