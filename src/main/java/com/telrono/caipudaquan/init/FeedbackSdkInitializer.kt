/*
 * Initializes the feedback SDK as an App Startup component and holds back feedback calls until
 * that initialization has finished. create starts the SDK init in a background coroutine and
 * completes initDeferred once init returns. The companion helpers fetch the component through
 * AppInitializer, which hands back the same cached instance, await its deferred on the IO
 * dispatcher, and only then call the SDK. After init, permission interrupts send camera, album and
 * audio requests through a confirmation dialog.
 */
package com.telrono.caipudaquan.init

import android.app.Application
import android.content.Context
import androidx.appcompat.view.ContextThemeWrapper
import androidx.startup.AppInitializer
import androidx.startup.Initializer
import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import com.alibaba.sdk.android.feedback.impl.InterruptCallback
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback
import com.telrono.caipudaquan.R
import com.telrono.core.toolbox.AppUtil
import com.telrono.core.toolbox.RLog
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FeedbackSdkInitializer : Initializer<FeedbackSdkInitializer> {
    /**
     * Completed with true once FeedbackAPI.init returns, so awaiting callers never reach the SDK
     * before init.
     */
    var initDeferred = CompletableDeferred<Boolean>()

    companion object {
        @JvmStatic
        fun openFeedbackActivity() {
            GlobalScope.launch(Dispatchers.IO) {
                // initializeComponent runs create only on the first request, so this call both
                // starts lazy init and returns the instance whose deferred is awaited.
                AppInitializer.getInstance(AppUtil.getContext())
                    .initializeComponent(FeedbackSdkInitializer::class.java).initDeferred.await()
                FeedbackAPI.openFeedbackActivity()
            }
        }

        fun getFeedbackUnreadCount(iUnreadCountCallback: IUnreadCountCallback) {
            GlobalScope.launch(Dispatchers.IO) {
                AppInitializer.getInstance(AppUtil.getContext())
                    .initializeComponent(FeedbackSdkInitializer::class.java).initDeferred.await()
                FeedbackAPI.getFeedbackUnreadCount(iUnreadCountCallback)
            }
        }
    }

    fun showDialog(
        context: Context,
        permission: String,
        usage: String,
        interruptCallback: InterruptCallback
    ) {
        // The dialog is themed with R.style.AppTheme whatever the theme of the passed context;
        // agreeing resumes the pending permission request and cancelling stops it through the
        // callback.
        MaterialDialog(ContextThemeWrapper(context, R.style.AppTheme))
            .title(text = "温馨提醒")
            .message(text = "即将进行敏感权限授权\r\n${permission}权限作用：$usage")
            .positiveButton(text = "同意") {
                interruptCallback.goOnRequest()
            }
            .negativeButton(text = "取消") {
                interruptCallback.stopRequest()
            }.show()
    }

    override fun create(context: Context): FeedbackSdkInitializer {
        RLog.d("FeedbackSdkInitializer::create")
        // No dispatcher is given, so init runs on Dispatchers.Default and create returns before
        // the SDK is ready.
        GlobalScope.launch {
            FeedbackAPI.init(
                context.applicationContext as Application,
                context.getString(R.string.baichuan_feedback_key),
                context.getString(R.string.baichuan_feedback_secret)
            )
            initDeferred.complete(true)
            FeedbackAPI.setPermissionInterrupt("camera") { c, _, _, cb ->
                showDialog(c, "相机", "拍照问题进行反馈", cb)
            }
            FeedbackAPI.setPermissionInterrupt("album") { c, _, _, cb ->
                showDialog(c, "相册", "选择问题照片进行反馈", cb)
            }
            FeedbackAPI.setPermissionInterrupt("audio_record") { c, _, _, cb ->
                showDialog(c, "录音", "录制语音描述进行反馈", cb)
            }
            initDeferred.complete(true)
        }
        return this
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf()
    }
}
