/*
 * Constructing any subclass first applies the default ad configuration.
 */
package app.base;

import ad.core.AdConfig;

public abstract class AppBase {
    /**
     * 基础构造函数 - 初始化广告配置
     */
    public AppBase() {
        AdConfig.initDefaults(); // 初始化广告配置
    }
}
