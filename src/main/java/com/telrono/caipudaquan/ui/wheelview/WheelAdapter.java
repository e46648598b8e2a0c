/*
 * Supplies a wheel's item strings, their count and the maximum length.
 */
package com.telrono.caipudaquan.ui.wheelview;

public interface WheelAdapter {
    String getItem(int index);

    int getItemsCount();

    int getMaximumLength();
}
