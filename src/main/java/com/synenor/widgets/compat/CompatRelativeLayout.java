/*
 * Subclasses RelativeLayout without adding behaviour; each constructor passes its code, XML or
 * default-style arguments straight to the superclass unchanged.
 */
package com.synenor.widgets.compat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Layout root of the screens; a plain RelativeLayout.
 */
public class CompatRelativeLayout extends RelativeLayout {

    public CompatRelativeLayout(Context context) {
        super(context);
    }

    /**
     * This form is the one layout inflation calls.
     */
    public CompatRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompatRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
