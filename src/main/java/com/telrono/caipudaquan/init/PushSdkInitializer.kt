/*
 * When App Startup creates this component, it turns off Baidu push debug mode and starts push work
 * on a background coroutine, using the API key from string resources. It declares no dependencies,
 * so it has no ordering constraints.
 */
package com.telrono.caipudaquan.init

import android.content.Context
import androidx.startup.Initializer
import com.baidu.android.pushservice.PushManager
import com.baidu.android.pushservice.PushSettings
import com.telrono.caipudaquan.R
import com.telrono.core.toolbox.RLog
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PushSdkInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        RLog.d("PushSdkInitializer::create")
        GlobalScope.launch {
            PushSettings.enableDebugMode(false)
            PushManager.startWork(context, 0, context.getString(
                R.string.baidu_push_api_key))
        }
    }

    override fun dependencies() = mutableListOf<Class<out Initializer<*>>>()
}
