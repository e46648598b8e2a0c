/*
 * Keeps one process-wide table from error codes to user-facing messages, filled once at class
 * load. put adds or replaces entries at runtime, which changes what Resource.getMessage and
 * Resource.Builder.setThrowable report. getMsg(int) returns null for an unmapped code such as
 * INIT.
 */
package com.telrono.retrofit.bean;

import androidx.collection.SparseArrayCompat;

import java.util.Locale;

/**
 * 发起请求异常时的提示语配置
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public final class ErrorConfig {
    /**
     * 错误码
     */
    public interface Code {
        /**
         * 初始化
         */
        int INIT = -1;
        /**
         * 无数据 为0
         */
        int NO_DATA = 0;
        /**
         * 其他
         */
        int OTHER = -603;
        /**
         * 无法连接网络
         */
        int NO_NETWORK = -601;
        /**
         * 网络超时
         */
        int LOW_SPEED_SOCKET_TIMEOUT = -602;
        /**
         * 连接网络超时
         */
        int LOW_SPEED_CONNECT_TIMEOUT = -604;
    }

    private static final SparseArrayCompat<String> ERROR = new SparseArrayCompat<>();

    static {
        ERROR.put(Code.OTHER, "未知错误");
        ERROR.put(Code.NO_DATA, "暂无数据");
        // Both timeout messages embed their own code, so the text shows -602 or -604.
        ERROR.put(Code.LOW_SPEED_SOCKET_TIMEOUT, String.format(Locale.getDefault(), "网络差%d\n请稍后重试!", Code.LOW_SPEED_SOCKET_TIMEOUT));
        ERROR.put(Code.LOW_SPEED_CONNECT_TIMEOUT, String.format(Locale.getDefault(), "网络差%d\n请稍后重试!", Code.LOW_SPEED_CONNECT_TIMEOUT));
        ERROR.put(Code.NO_NETWORK, "无法连接网络\n请检查网络后重试！");
    }

    public static String getMsg(int code) {
        return ERROR.get(code);
    }

    // Falls back to defMsg only when the code has no entry.
    public static String getMsg(int code, String defMsg) {
        return ERROR.get(code, defMsg);
    }

    public static void put(int code, String msg) {
        ERROR.put(code, msg);
    }
}
