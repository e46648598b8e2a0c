/*
 * Subclasses FrameLayout without adding behaviour; each constructor passes its code, XML or
 * default-style arguments straight to the superclass.
 */
package com.synenor.widgets.compat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Layout root of the screens; a plain FrameLayout.
 */
public class CompatFrameLayout extends FrameLayout {

    public CompatFrameLayout(Context context) {
        super(context);
    }

    /**
     * This form is the one layout inflation calls.
     */
    public CompatFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompatFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
