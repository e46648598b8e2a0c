/*
 * Opens a SchemeJumper's scheme through SchemeUtil.may and uses the object's defaultJump only when
 * may returns 0. Null and any other object yield false.
 */
package com.telrono.caipudaquan.utils;

import android.content.Context;

import androidx.annotation.Nullable;

import com.telrono.caipudaquan.ui.SchemeJumper;
import com.telrono.core.toolbox.SchemeUtil;

public class SchemeJumpUtil {

    public static boolean jump(Context context, @Nullable Object o) {
        if (o == null) {
            return false;
        }
        if (!(o instanceof SchemeJumper)) {
            return false;
        }
        SchemeJumper jumper = ((SchemeJumper) o);
        String scheme = jumper.getScheme();
        int actionResult = SchemeUtil.may(context, scheme);
        // 非 0 时以 scheme 处理结果为准，为 1 表示成功；为 0 时走默认跳转
        if (actionResult != 0) {
            return actionResult == 1;
        }
        return jumper.defaultJump(context);
    }
}
