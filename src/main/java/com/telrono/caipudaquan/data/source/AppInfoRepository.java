/*
 * Collects device and app details for requests: screen size from the display metrics, the release
 * channel from manifest meta-data, the app name, manufacturer and OS release, plus two values
 * supplied later through setters. get() builds a new instance on every call, so a value passed to
 * setVaid or setUUID on one instance is not seen by another. Callers that need those values must
 * keep the same instance.
 */
package com.telrono.caipudaquan.data.source;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.telrono.core.toolbox.AppUtil;

import java.util.concurrent.atomic.AtomicReference;

public final class AppInfoRepository {
    /**
     * Held in AtomicReference so a setter on one thread and a getter on another see the latest
     * value without locking; both start as the empty string.
     */
    private final AtomicReference<String> mVaid = new AtomicReference<>("");
    private final AtomicReference<String> mUUID = new AtomicReference<>("");
    private final String uuid,channel,IMEI,IMSI,appName;
    private final int screen_width,screen_height;
    public static AppInfoRepository get() {
        Context context = AppUtil.getContext();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Screen size is read once here, in pixels, and kept in final fields, so later rotation or
        // display changes are not reflected. The channel is passed through without notNull, unlike
        // the app name.
        return new AppInfoRepository(notNull(""),
                metrics.widthPixels,
                metrics.heightPixels,
                AppUtil.getMeta(context,"UMENG_CHANNEL"),
                notNull(""),
                notNull(""),
                notNull(AppUtil.getAppName(context)));
    }
    private static String notNull(String str) {
        return str == null ? "" : str;
    }
    private AppInfoRepository(
            String uuid,
            int screen_width,
            int screen_height,
            String channel,
            String IMEI,
            String IMSI,
            String appName) {
        this.uuid = uuid;
        this.screen_width = screen_width;
        this.screen_height = screen_height;
        this.channel = channel;
        this.IMEI = IMEI;
        this.IMSI = IMSI;
        this.appName = appName;
    }
    public void setVaid(String vaid) {
        mVaid.set(notNull(vaid));
    }
    public String getIMEI() {
        return mVaid.get();
    }
    public String getIMSI() {
        return mVaid.get();
    }
    public void setUUID(String uuid) {
        mUUID.set(notNull(uuid));
    }
    public String uuid() {
        return mUUID.get();
    }
    public int screenHeight() {
        return screen_height;
    }
    public int screenWidth() {
        return screen_width;
    }
    public String getAppId(){
        return "YOUR_APP_ID";
    }
    // 设备厂商
    public String brand() {
        return Build.MANUFACTURER;
    }
    // 设备系统类型
    public String device() {
        return "android";
    }
    // 系统版本
    public String systemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }
    // 应用名
    public String appName() {
        return appName;
    }
    // 版本名称
    public String appVersion() {
        return "4.7.1";
    }
    // 格式化版本名称
    public String appVersionNameFormat() { return "4.7.1"; }
    // 版本编码
    public int getVersionCode() {
       return 71;
    }
    // 发布渠道
    public String channel(){
        return channel;
    }
}
