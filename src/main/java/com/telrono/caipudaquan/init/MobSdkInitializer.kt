/*
 * Initializes MobSDK through Jetpack App Startup on a background coroutine and exposes a deferred
 * that completes with true once init returns. Callers go through the companion init(), which
 * triggers or reuses the component and returns its deferred. The callback overload awaits that
 * deferred on the main dispatcher. submitPolicyGrantResult passes the user's consent choice to
 * MobSDK and hands that same choice back whether the SDK reports success or failure.
 */
package com.telrono.caipudaquan.init

import android.content.Context
import androidx.startup.AppInitializer
import androidx.startup.Initializer
import com.mob.MobSDK
import com.mob.OperationCallback
import com.telrono.core.toolbox.AppUtil
import com.telrono.core.toolbox.RLog
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MobSdkInitializer : Initializer<MobSdkInitializer> {
    /**
     * Only completed with true, after MobSDK.init returns; nothing here completes it with false.
     */
    val initDeferred = CompletableDeferred<Boolean>()
    override fun create(context: Context) = this.apply {
        RLog.d("MobSdkInitializer::create")
        GlobalScope.launch {
            MobSDK.init(context)
            initDeferred.complete(true)
        }
    }

    override fun dependencies() = mutableListOf<Class<out Initializer<*>>>()

    companion object {

        // AppInitializer caches initialized components, so repeated calls return the same instance
        // and therefore the same deferred.
        fun init() = (AppInitializer
            .getInstance(AppUtil.getContext())
            .initializeComponent(MobSdkInitializer::class.java) as MobSdkInitializer)
            .initDeferred

        fun init(block: (Boolean) -> Unit) {
            GlobalScope.launch(Dispatchers.Main) {
                val initRet = init().await()
                block(initRet)
            }
        }

        fun submitPolicyGrantResult(isUserProtocol: Boolean, block: (Boolean) -> Unit = {}) {
            GlobalScope.launch {
                MobSDK.submitPolicyGrantResult(isUserProtocol, object : OperationCallback<Void>() {
                    override fun onComplete(t: Void?) {
                        RLog.d("submitPolicyGrantResult::onComplete")
                        block(isUserProtocol)
                    }

                    override fun onFailure(throwable: Throwable?) {
                        RLog.e(throwable, "submitPolicyGrantResult::failed")
                        block(isUserProtocol)
                    }
                })
            }
        }
    }
}
