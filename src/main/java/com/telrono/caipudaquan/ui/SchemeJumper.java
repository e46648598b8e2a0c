/*
 * Pairs a scheme string with a default navigation attempt from a Context.
 */
package com.telrono.caipudaquan.ui;

import android.content.Context;

public interface SchemeJumper {
    String getScheme();

    /**
     * @return true 说明跳转
     */
    boolean defaultJump(Context context);
}
