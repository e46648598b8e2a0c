package com.synenor.component.ad.api;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.synenor.component.ad.bean.Ad;

/**
 * Package private, so callers implement it through AdBinder.
 */
interface AdListener {

    /**
     * 未匹配到广告
     */
    void noAd();

    /**
     * 展示广告
     *
     * @param ad        广告视图
     * @param container 广告容器
     */
    void onAdShow(View ad, View container);

    /**
     * 关闭广告
     *
     * @param ad        广告视图
     * @param container 广告容器
     */
    void onAdClose(View ad, View container);

    /**
     * 广告出错
     *
     * @param ad        广告视图
     * @param container 广告容器
     * @param error     错误日志
     */
    void onAdError(View ad, View container, String error);

    /**
     * 广告已预加载
     *
     * @param ad 广告视图
     */
    void onAdPreLoad(View ad);

    /**
     * 广告已准备好
     *
     * @param ad 广告视图
     */
    void onAdReady(View ad);

    /**
     * 广告已点击
     *
     * @param ad 广告信息
     * @return ~ true:拦截广告处理
     */
    boolean onAdClick(Ad ad);

    /**
     * 记录日志
     *
     * @param log 日志内容
     */
    void onLog(String log);

    /**
     * AdBinder returns null here.
     */
    String getString(String key);

    UnBinder getUnBinder();

    ClassLoader getClassLoader();

    /**
     * AdBinder returns NO_OP. CompatBinder takes the value from its delegate.
     */
    Runnable job();

    /**
     * 查找广告容器
     *
     * @param activity Activity
     * @param ad       广告基础信息
     * @return 广告容器
     */
    @Nullable
    FrameLayout findAdFrame(@NonNull Activity activity, @NonNull Ad ad);


    /**
     * Shared runnable that does nothing, returned when no job is set.
     */
    Runnable NO_OP = new Runnable() {
        @Override
        public void run() {

        }
    };
}
