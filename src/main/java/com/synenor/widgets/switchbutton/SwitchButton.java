/*
 * Subclasses the kyleduo SwitchButton with no changes, so layouts can refer to it by this
 * package's name; each constructor forwards its arguments unchanged.
 */
package com.synenor.widgets.switchbutton;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The served kyleduo SwitchButton under the name the layouts use.
 */
public class SwitchButton extends com.kyleduo.switchbutton.SwitchButton {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
