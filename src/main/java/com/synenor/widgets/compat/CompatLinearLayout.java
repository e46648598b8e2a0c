/*
 * Subclasses LinearLayout without adding behaviour; each constructor passes its code, XML or
 * default-style arguments straight to the superclass.
 */
package com.synenor.widgets.compat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Layout root of the screens; a plain LinearLayout.
 */
public class CompatLinearLayout extends LinearLayout {

    public CompatLinearLayout(Context context) {
        super(context);
    }

    /**
     * This form is the one layout inflation calls.
     */
    public CompatLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompatLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
