/*
 * Wraps the device-id provider. init must run first: it stores whether the provider is supported
 * and marks the SDK initialized. Both other methods throw RuntimeException before that.
 */
package app.sdk;

import android.content.Context;

import deviceid.IdProvider;
import deviceid.SdkState;

/**
 * SDK帮助类
 */
public class SdkHelper {

    /**
     * SDK初始化
     */
    public static void init(Context context){
        // Support is checked once here; isInitialized returns this stored value without asking the
        // provider again.
        SdkState.supported = IdProvider.Holder.INSTANCE.isSupported(context.getApplicationContext());
        SdkState.initialized = true;
    }

    /**
     * 判断是否已初始化，以及是否可用
     * @return 已初始化则返回是否可用的布尔值，未初始化会抛出异常
     */
    public static boolean isInitialized(){
        if (!SdkState.initialized) throw new RuntimeException("SDK Need Init First!");
        return SdkState.supported;
    }

    /**
     * 获取OUID，应在SDK初始化后调用
     * @return OUID
     */
    public static String getOuid(Context context){
        if (!SdkState.initialized) throw new RuntimeException("SDK Need Init First!");
        return IdProvider.Holder.INSTANCE.getId(context.getApplicationContext(), "OUID");
    }
}
