/*
 * Enqueues the AdSyncWorker job as soon as androidx.startup runs at app start; create returns
 * Unit, so no other initializer can use a result from it.
 */
package com.telrono.caipudaquan.init

import android.app.Application
import android.content.Context
import androidx.startup.Initializer
import ad.AdSdk
import ads.callback.InitCallback
import com.telrono.caipudaquan.R
import com.telrono.caipudaquan.services.AdSyncWorker
import com.telrono.caipudaquan.services.WorkerCreator

/**
 * 启动时加入广告数据同步任务
 */
class AdWorkInitializer : Initializer<Unit> {
    /**
     * 初始化操作
     * @param context Context
     */
    override fun create(context: Context) {
        WorkerCreator
            .createWorker(AdSyncWorker::class.java, false)
            .enqueue()
    }

    /**
     * Turns on the ad SDK privacy mode, starts push with the API key from resources while ignoring
     * both the success and failure callbacks, then enqueues the same sync job that create does.
     */
    private fun initAdSdk(context: Context) {
        AdSdk.setPrivacyMode(context.applicationContext as Application, true)
        //推送初始化
        AdSdk.initPush(
            context.applicationContext as Application,
            context.getString(R.string.baidu_push_api_key), object : InitCallback {
                override fun initSuccess() {}
                override fun initFailed(errorMsg: String) {}
            }
        )
        WorkerCreator
            .createWorker(AdSyncWorker::class.java, false)
            .enqueue()
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf()
    }
}
