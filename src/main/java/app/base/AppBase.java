package app.base;

import ad.core.AdConfig;
import ad.core.AdReporter;

public abstract class AppBase {
    /**
     * 基础构造函数 - 初始化广告配置
     */
    public AppBase() {
        // Fails fast if the subclass is not an AdReporter
        AdReporter reporter = (AdReporter) this;
        // The cast runs first, so AdConfig.init is reached only by AdReporter subclasses.
        AdConfig.initDefaults(); // 初始化广告配置
    }
}
