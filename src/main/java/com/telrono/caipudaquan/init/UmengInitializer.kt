/*
 * Starts Umeng analytics through AndroidX Startup and holds every reporting call until setup has
 * finished. create starts a coroutine that configures the SDK, stores the OAID through
 * AppInfoRepository and then completes initDeferred. Each companion reporting method launches an
 * IO coroutine and gets the component from AppInitializer, which creates it once and caches it. It
 * then awaits initDeferred before calling MobclickAgent, so calls made before setup are delayed.
 * preInit does not wait on initDeferred.
 */
package com.telrono.caipudaquan.init

import android.content.Context
import androidx.startup.AppInitializer
import androidx.startup.Initializer
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.telrono.caipudaquan.data.source.AppInfoRepository
import com.telrono.core.toolbox.AppUtil
import com.telrono.core.toolbox.RLog
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**友盟启动管理
 * 1.预初始化
 * 2.正式初始化
 * */
class UmengInitializer : Initializer<UmengInitializer> {

    companion object Instance {
        @JvmStatic
        @JvmOverloads
        fun onEvent(context: Context, key: String, msg: String? = "") {
            // Runs off the caller's thread, so onEvent returns before the event is sent.
            GlobalScope.launch(Dispatchers.IO) {
                AppInitializer.getInstance(AppUtil.getContext())
                    .initializeComponent(UmengInitializer::class.java).let {
                        it.initDeferred.await()
                        // A null msg is sent as an empty string.
                        MobclickAgent.onEvent(context, key, msg ?: "");
                    }
            }
        }

        fun onEvent(context: Context, key: String, map: Map<String, Any>) {
            GlobalScope.launch(Dispatchers.IO) {
                AppInitializer.getInstance(AppUtil.getContext())
                    .initializeComponent(UmengInitializer::class.java).let {
                        it.initDeferred.await()
                        MobclickAgent.onEventObject(context, key, map);
                    }
            }
        }

        @JvmStatic
        @JvmOverloads
        fun onEvent(key: String) = onEvent(AppUtil.getContext(), key)

        fun onProfileSignIn(userid: String) {
            GlobalScope.launch(Dispatchers.IO) {
                AppInitializer.getInstance(AppUtil.getContext())
                    .initializeComponent(UmengInitializer::class.java).let {
                        it.initDeferred.await()
                        MobclickAgent.onProfileSignIn(userid)
                    }
            }
        }

        fun onProfileSignOff() {
            GlobalScope.launch(Dispatchers.IO) {
                AppInitializer.getInstance(AppUtil.getContext())
                    .initializeComponent(UmengInitializer::class.java).let {
                        it.initDeferred.await()
                        MobclickAgent.onProfileSignOff()
                    }
            }
        }

        /**预初始化*/
        fun preInit() {
            // Runs synchronously on the caller's thread, without awaiting initDeferred.
            UMConfigure.preInit(AppUtil.getContext(), null, null);
        }
    }

    /**
     * Completed with true at the end of create's coroutine; every reporting method awaits it.
     */
    internal val initDeferred = CompletableDeferred<Boolean>()
    override fun create(context: Context): UmengInitializer {
        RLog.d("UmengInitializer::create")
        // create returns before this coroutine configures the SDK.
        GlobalScope.launch {
            //初始化配置
            UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, null)
            MobclickAgent.setCatchUncaughtExceptions(false)
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
            UMConfigure.setLogEnabled(false)
            //默认session context 30秒
            MobclickAgent.setSessionContinueMillis(30 * 1000)
            UMConfigure.getOaid(context) {
                AppInfoRepository.get().setVaid(it)
            }
            // Resumes all suspended awaits; later awaits return at once.
            initDeferred.complete(true)
        }
        // initializeComponent hands back this instance, so callers await this same initDeferred.
        return this
    }

    override fun dependencies(): List<Class<out Initializer<*>?>?> {
        // An empty list: no other initializer must run first.
        return listOf()
    }
}
