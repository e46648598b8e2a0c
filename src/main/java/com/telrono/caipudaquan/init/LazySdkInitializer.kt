/*
 * Delays third-party SDK startup until the user has agreed to the privacy policy. init takes the
 * stored agreement as its default and, when agreed, runs this component through AppInitializer,
 * which first creates the four listed dependencies; otherwise it only calls
 * UmengInitializer.preInit.
 */
package com.telrono.caipudaquan.init

import android.content.Context
import androidx.startup.AppInitializer
import androidx.startup.Initializer
import com.telrono.caipudaquan.data.AppSettingRepository
import com.telrono.core.toolbox.AppUtil
import com.telrono.core.toolbox.RLog

class LazySdkInitializer : Initializer<Unit> {

    companion object {
        fun init(isPrivacyPolicyAgreedTo: Boolean = AppSettingRepository.get().isUserProtocol()) {
            if (isPrivacyPolicyAgreedTo) {
                AppInitializer.getInstance(AppUtil.getContext())
                    .initializeComponent(LazySdkInitializer::class.java)
            } else {
                UmengInitializer.preInit()
            }
        }
    }

    override fun create(context: Context) {
        RLog.d("LazySdkInitializer::create")
        // Runs only after every dependency has been created, since App Startup initializes
        // dependencies first.
        AppUtil.afterInit()
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf(
            AdWorkInitializer::class.java,
            UmengInitializer::class.java,
            PushSdkInitializer::class.java,
            BuglySdkInitializer::class.java
        )
    }
}
