/*
 * Defines a small show, dismiss and cancelable contract for user hints, plus a NO_OP fallback that
 * only logs the text.
 */
package com.telrono.caipudaquan.utils;

import com.telrono.core.toolbox.RLog;

/**
 * <p>描述：显示提示信息</p>
 */
public interface HintAble {

    /**
     * 显示提示
     *
     * @param hint 文本提示
     */
    void showHint(CharSequence hint);

    /**
     * 取消提示
     */
    void dismiss();

    /**
     * 设置提示是否可以取消
     */
    void setCancelAble(boolean enable);

    HintAble NO_OP = new HintAble() {
        @Override
        public void showHint(CharSequence hint) {
            RLog.e("hint-no$op:", hint);
        }

        @Override
        public void dismiss() {

        }

        @Override
        public void setCancelAble(boolean enable) {

        }
    };
}
