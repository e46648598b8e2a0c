/*
 * Declares what a dialog action exposes: an integer action and a Bundle of data, plus three action
 * codes in Type and string constants whose values equal their own names.
 */
package com.telrono.caipudaquan.ui;

import android.os.Bundle;

public interface DialogAction {
    int getAction();

    Bundle getData();


    /**
     * Groups the action codes 0, 1 and 2 as constants inside an annotation type.
     */
    @interface Type {
        int NEUTRAL = 0;
        int NEGATIVE = 1;
        int POSITIVE = 2;
    }

    String RES = "RES";
    String TEXT = "TEXT";
    String SEQUENCE = "SEQUENCE";
    String VIEW_ID = "VIEW_ID";
    String BACKGROUND_RES = "BACKGROUND_RES";
    String LAYOUT_RES = "LAYOUT_RES";
    String ACTION_ABLE = "ACTION_ABLE";
    String ACTION_NEUTRAL = "ACTION_NEUTRAL";
    String ACTION_NEGATIVE = "ACTION_NEGATIVE";
    String ACTION_POSITIVE = "ACTION_POSITIVE";
    String ACTION_TITLE = "ACTION_TITLE";
    String ACTION_MSG = "ACTION_MSG";
    String ACTIVATED = "ACTIVATED";
}
