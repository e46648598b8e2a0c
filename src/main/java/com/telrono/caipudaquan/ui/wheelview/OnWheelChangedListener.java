/*
 * Callback reporting that a wheel's value changed from oldValue to newValue.
 */
package com.telrono.caipudaquan.ui.wheelview;

public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);

}
