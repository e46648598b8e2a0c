/*
 * Declares only the three standard View constructors, each passing straight to View, so the view
 * draws nothing beyond what View itself does.
 */
package com.telrono.caipudaquan.ui.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Wheel picker view, inflated from a ViewStub by {@link com.telrono.caipudaquan.ui.Picker}.
 */
public class WheelView extends View {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
