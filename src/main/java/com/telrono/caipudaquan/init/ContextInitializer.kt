/*
 * Sets up process-wide basics: a crash handler, logging, utility and database setup, RxJava error
 * handling and ad loader flags. The crash handler is installed first, so any uncaught failure in
 * the later steps is logged. Through dependencies, androidx.startup runs WorkManagerInitializer
 * before this.
 */
package com.telrono.caipudaquan.init

import android.content.Context
import androidx.startup.Initializer
import androidx.work.WorkManagerInitializer
import com.synenor.component.ad.AdLoader
import com.synenor.component.utils.PluginPreconditions
import com.telrono.caipudaquan.provider.RealmProvider
import com.telrono.caipudaquan.services.WebViewResourceHelper
import com.telrono.core.toolbox.AppUtil
import com.telrono.core.toolbox.RLog
import io.reactivex.plugins.RxJavaPlugins
import org.simple.eventbus.EventLog

/**
 * 基础组件初始化，依赖 WorkManager 初始化
 */
class ContextInitializer : Initializer<ContextInitializer> {
    /**
     * 初始化日志、工具类、数据库及广告相关配置
     * @param context Context
     */
    override fun create(context: Context): ContextInitializer {
        //异常崩溃捕获
        val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
        // Logs every uncaught exception, then hands it to the handler that was installed before,
        // keeping its behaviour; when there was none, it kills the process outright.
        Thread.setDefaultUncaughtExceptionHandler { thread: Thread?, throwable: Throwable ->
            RLog.e(
                throwable
            )
            if (previousHandler != null) {
                previousHandler.uncaughtException(thread, throwable)
            } else {
                android.os.Process.killProcess(android.os.Process.myPid())
            }
        }
        RLog.setLogEnable(true)
        EventLog.setLogEnable(true)

        AppUtil.init(context)
        //初始化启动
        RealmProvider.init(context)
        //RxJava 异常崩溃捕获
        RxJavaPlugins.setErrorHandler { obj: Throwable -> obj.printStackTrace() }
        AdLoader.Creator.WRAP_ACTIVITY = false
        AdLoader.Creator.WRAP_FRAGMENT = false
        PluginPreconditions.forceSupport(false)
        WebViewResourceHelper.addChromeResourceIfNeeded(context)
        //RxJava 未捕获异常记录日志
        RxJavaPlugins.setErrorHandler { RLog.e(it) }

        return this
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        // Listing WorkManagerInitializer makes androidx.startup run it before this create, so
        // WorkManager is already initialized when the steps here run.
        return mutableListOf(WorkManagerInitializer::class.java)
    }
}
