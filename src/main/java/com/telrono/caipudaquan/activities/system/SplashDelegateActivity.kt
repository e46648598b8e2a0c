/*
 * Acts as the launch step: once ProtocolDialog calls back, it initializes two ad SDKs and the
 * lazily started SDKs, then forwards to the splash or guide screen and finishes. Nothing after the
 * dialog runs until that callback fires.
 */
package com.telrono.caipudaquan.activities.system

import android.app.Application
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import com.qq.e.comm.managers.GDTAdSdk
import com.telrono.caipudaquan.R
import com.telrono.caipudaquan.activities.BaseActivity
import com.telrono.caipudaquan.data.AppSettingRepository
import com.telrono.caipudaquan.init.LazySdkInitializer
import com.telrono.caipudaquan.module.system.ProtocolDialog
import com.telrono.core.toolbox.ActivityCompat
import ad.AdSdk
import ads.callback.InitCallback

class SplashDelegateActivity : BaseActivity() {
    override fun setupViews(savedInstanceState: Bundle?) {
        ProtocolDialog.showIfNeed(supportFragmentManager, false) {
            // Privacy mode is set before init. The let drops its result and keeps this
            // activity's context.
            val context = AdSdk.setPrivacyMode(context.applicationContext as Application, true).let { context }
            AdSdk.init(context.applicationContext as Application, context.getString(R.string.lingye_key), object : InitCallback {
                override fun initSuccess() {
                    Log.e("ly_ad", "ini-sdk-success-")
                }

                override fun initFailed(msg: String) {
                    Log.e("ly_ad", "ini-sdk-fail-$msg")
                }
            })
            GDTAdSdk.init(context.applicationContext as Application, context.getString(R.string.lingye_key))
            LazySdkInitializer.init()
            val intent = Intent()
            // Users who have already seen the guide, and devices below API 19, go straight to
            // SplashActivity, and everyone else sees GuideActivity first.
            if (AppSettingRepository.get().isWatchGuidePage || Build.VERSION.SDK_INT < 19) {
                intent.setClass(this, SplashActivity::class.java)
            } else {
                intent.setClass(this, GuideActivity::class.java)
            }
            ActivityCompat.startActivity(this, intent)
            // Finishing here keeps this screen off the back stack behind the next one.
            finish()
        }
    }
}
