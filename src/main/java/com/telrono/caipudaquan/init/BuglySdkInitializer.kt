/*
 * Starts Bugly crash reporting and upgrade checks off the calling thread, and lets callers wait
 * until that setup has finished. create launches the setup on GlobalScope and returns at once,
 * completing initDeferred as the last step. checkUpgrade fetches the instance through
 * AppInitializer and awaits that deferred before asking Beta to check, so an upgrade check never
 * runs before Bugly.init has been called.
 */
package com.telrono.caipudaquan.init

import android.content.Context
import androidx.startup.AppInitializer
import androidx.startup.Initializer
import com.tencent.bugly.Bugly
import com.tencent.bugly.BuglyStrategy
import com.tencent.bugly.beta.Beta
import com.tencent.bugly.crashreport.CrashReport
import com.telrono.caipudaquan.R
import com.telrono.core.toolbox.AppUtil
import com.telrono.core.toolbox.RLog
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 可以直接使用：BuglySdkInitializer.checkUpgrade()
 * 检测更新
 * @property initDeferred CompletableDeferred<Boolean>
 */
class BuglySdkInitializer : Initializer<BuglySdkInitializer> {
    /**
     * Completed with true only after Bugly.init and the development-device flag have been set;
     * anyone awaiting it stays suspended until then.
     */
    val initDeferred = CompletableDeferred<Boolean>()

    /**
     * Bugly 通过启动器异步初始化
     * @param context Context
     */
    override fun create(context: Context): BuglySdkInitializer {
        RLog.d("BuglySdkInitializer::create")
        // No dispatcher is given, so the block runs on Dispatchers.Default and create returns
        // before Bugly is set up.
        GlobalScope.launch {
            val upgradeStrategy: BuglyStrategy = CrashReport.UserStrategy(context)
            upgradeStrategy.appVersion = "4.7.1"
            upgradeStrategy.appChannel = AppUtil.getMeta(context, "UMENG_CHANNEL")
            // 是否自动初始化
            Beta.autoInit = true
            // 是否开启自动检查升级
            Beta.autoCheckUpgrade = true
            // The launcher icon is used for the upgrade notification's large and small icons and
            // for the default banner.
            Beta.largeIconId = R.mipmap.ic_launcher
            Beta.smallIconId = R.mipmap.ic_launcher
            Beta.defaultBannerId = R.mipmap.ic_launcher
            // 初始化Bugly
            Bugly.init(context, context.getString(R.string.bugly_id), false, upgradeStrategy)
            // false表示当前设备为发布设备
            Bugly.setIsDevelopmentDevice(context, false)
            initDeferred.complete(true)
        }
        return this
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return arrayListOf()
    }

    companion object Instance {
        /**
         * @param isManual 是否是手动检测
         * @param isSilence 是否是静默升级
         */
        fun checkUpgrade(isManual: Boolean = true, isSilence: Boolean = false) {
            GlobalScope.launch(Dispatchers.IO) {
                // 等待Bugly初始化完成后再检测升级
                val buglySdkInitializer = AppInitializer
                    .getInstance(AppUtil.getContext())
                    .initializeComponent(BuglySdkInitializer::class.java)

                buglySdkInitializer.initDeferred.await()
                Beta.checkUpgrade(isManual, isSilence)
            }
        }
    }
}
