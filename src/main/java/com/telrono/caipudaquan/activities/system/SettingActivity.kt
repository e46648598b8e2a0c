/*
 * Builds the settings screen by wiring each layout row to an action, showing the cache size and
 * app version as row drawables, and routing logout through a dialog-action view model. Taps on the
 * update, clear-cache, protocol and third-account rows all go through onClick, while logout,
 * recommendation, account removal and permissions are set up inline in setupViews. Cache clearing
 * and size measurement run on background threads with RxJava and report back on the main thread.
 * After clearing, updateCacheSize runs again so the shown size refreshes. setupViews must run
 * before anything else, because it creates the binding that every other member reads.
 */
package com.telrono.caipudaquan.activities.system

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import com.bumptech.glide.Glide
import com.tencent.bugly.beta.Beta
import com.telrono.baobaoshipu.module.system.AppPermissionsActivity
import com.telrono.caipudaquan.Constants
import com.telrono.caipudaquan.R
import com.telrono.caipudaquan.activities.BaseActivity
import com.telrono.caipudaquan.activities.user.ThirdAccountSetActivity
import com.telrono.caipudaquan.data.realm.UserManager
import com.telrono.caipudaquan.data.source.ApiSource
import com.telrono.caipudaquan.databinding.ActivitySettingBinding
import com.telrono.caipudaquan.fragments.SimpleDialogFragment
import com.telrono.caipudaquan.module.system.ProtocolDialog
import com.telrono.caipudaquan.provider.ApiProvider
import com.telrono.caipudaquan.provider.AppContext
import com.telrono.caipudaquan.provider.DialogActionUtils
import com.telrono.caipudaquan.provider.RealmProvider
import com.telrono.caipudaquan.provider.ViewModelProviderOwner
import com.telrono.caipudaquan.provider.request.LifeTransformer
import com.telrono.caipudaquan.ui.DialogBundles
import com.telrono.caipudaquan.ui.TextDrawable
import com.telrono.caipudaquan.utils.ShadowBgHelper
import com.telrono.core.toolbox.FileUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.realm.Realm

class SettingActivity : BaseActivity() {

    companion object {
        /**
         * Number of update-row taps that reveal the version: with 3, the first two taps each check
         * for an upgrade and the third shows the version instead.
         */
        private const val SHOW_FULLY_VERSION = 3
    }

    private lateinit var binding: ActivitySettingBinding

    /**
     * Counts update-row taps since the version was last shown, and is reset to zero only on the
     * revealing tap.
     */
    private var updateClickCount = 0
    /**
     * Holds the running cache-size subscription, so a new measurement can cancel the previous one.
     */
    var ignored: Disposable? = null

    /**
     * Dispatches row taps by view id, and ids not listed here do nothing.
     */
    fun onClick(v: View) {
        when (v.id) {
            R.id.protocol_button -> {
                ProtocolDialog.showIfNeed(supportFragmentManager, true)
            }
            R.id.third_account_button -> {
                // The account screen opens only when loginCheck passes for a logged-in user.
                if (UserManager.loginCheck(v.context))
                    startActivity(Intent(v.context, ThirdAccountSetActivity::class.java))
            }
            R.id.update_button -> {
                // Tapping repeatedly shows the full version instead of checking for upgrades
                if (++updateClickCount == SHOW_FULLY_VERSION) {
                    hintAble.showHint("4.7.1")
                    updateClickCount = 0
                } else {
                    Beta.checkUpgrade()
                }
            }
            R.id.clear_cache_button -> {
                // Captured once into a local, so the show here and the later dismiss act on the
                // same loading object.
                val loadingAble = loadingAble
                loadingAble.showHint("请稍候")
                // The view is passed through so the map step has a context on the io thread, and
                // Glide requires clearDiskCache to run off the main thread.
                Observable.just(v)
                    .map {
                        Glide.get(it.context).clearDiskCache()
                        // Also deletes every entry of the API response cache, one of the two
                        // directories that updateCacheSize measures.
                        AppContext.getInstance().apiProvider.cache.deleteAll()
                        it
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        loadingAble.dismiss()
                        hintAble.showHint("缓存清除成功")
                        // Measures again so the row shows what is left after clearing.
                        updateCacheSize()
                    }, {
                        // On failure the loading hint is still dismissed and the error message is
                        // shown instead of the success text.
                        it.printStackTrace()
                        loadingAble.dismiss()
                        hintAble.showHint(it.message)
                    })
            }
        }
    }

    /**
     * Adds the sizes of the API cache directory and Glide's photo cache directory and writes the
     * formatted total onto the clear-cache row.
     */
    private fun updateCacheSize() {
        // Disposes of any measurement still running, so an older result cannot overwrite a newer
        // one.
        if (ignored != null && !ignored!!.isDisposed) {
            ignored!!.dispose()
            ignored = null
        }
        // defer delays the directory walk until subscription, so it runs on the scheduler set by
        // requestSchedulers and not on the calling thread.
        ignored = Observable.defer {
            Observable.just(
                FileUtil.FormatFileSize(
                    FileUtil.getFileSize(AppContext.getInstance().apiProvider.cache.directory()) +
                            FileUtil.getFileSize(Glide.getPhotoCacheDir(AppContext.getInstance()))
                )
            )
        }
            .compose(ApiProvider.requestSchedulers())
            .compose(LifeTransformer.bind(this))
            .subscribe({
                TextDrawable.updateTextDrawable(binding.clearCacheButton, it)
            }, { it.printStackTrace() })
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // Inflated first, because every later step and updateCacheSize read views through the
        // binding.
        binding = ActivitySettingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.navContainer.backButton.setOnClickListener { finish() }

        setTitle(R.string.setting)
        ShadowBgHelper.navDefault(decorView)
        val drawable = ShadowBgHelper.generateBackgroundWithShadow(
            binding.logoutButton,
            R.dimen.accent_shadow_radius,
            R.color.main_color,
            R.dimen.accent_shadow_corner_radius,
            R.color.accent_shadow,
            R.dimen.accent_shadow_elevation,
            Gravity.BOTTOM
        )
        // The shadowed background, anchored to the bottom edge, replaces the logout button's own
        // background.
        ViewCompat.setBackground(binding.logoutButton, drawable)
        // This only opens a confirm dialog; the confirmed result comes back through the
        // dialog-action observer below.
        binding.logoutButton.setOnClickListener {
            DialogActionUtils.showDialogAction(
                this,
                DialogBundles.logoutConfirmArgs(),
                SimpleDialogFragment::class.java
            )
        }
        AppContext.getInstance().userRepository.observe(this, {
            // Hides logout when UserManager.isGuide holds for the observed user and shows it
            // otherwise, rerun on each user change.
            binding.logoutButton.visibility =
                if (UserManager.isGuide(it)) View.GONE else View.VISIBLE
        })
        TextDrawable.updateTextDrawable(findViewById<TextView>(R.id.update_button), "v4.7.1")
        updateCacheSize()
        viewModelProvider[ViewModelProviderOwner.DialogActionViewModel::class.java]
            .observe(this, {
                // Only action 1 that carries the logout-confirm id logs out and closes the screen,
                // and other dialog results are ignored.
                if (it != null && it.action == 1) {
                    if (it.data.getInt("id") == Constants.Code.DIALOG_LOGOUT_CONFIRM) {
                        UserManager.logout()
                        finish()
                    }
                }
            })

        binding.updateButton.setOnClickListener { onClick(it) }
        binding.clearCacheButton.setOnClickListener { onClick(it) }
        binding.protocolButton.setOnClickListener { onClick(it) }

        binding.thirdAccountButton.setOnClickListener { onClick(it) }
        // The initial switch state comes from the stored login record, so with no login the switch
        // starts off, and use closes the Realm instance after reading.
        binding.personalizedRecommendationStb.isChecked = Realm.getDefaultInstance().use { realm ->
            UserManager.findLogin(realm)?.isRecommendation ?: false
        }
        // Attached after the initial isChecked assignment, so that assignment sends no request.
        binding.personalizedRecommendationStb.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!UserManager.loginCheck(context)) {
                // Not logged in, so the toggle is undone and no request is sent.
                buttonView.isChecked = !isChecked
                return@setOnCheckedChangeListener
            }
            loadingAble.showHint("修改中")
            // The local setting is stored whether or not the request succeeds
            ApiProvider.get()
                .hook(ApiSource::class.java)
                .setPersonalizedRecommendation(if (isChecked) 1 else 0)
                .compose(LifeTransformer.bind(this))
                .onErrorReturn(ApiProvider.errorReturn())
                .compose(ApiProvider.requestSchedulers())
                .subscribe({
                    // Writes the new choice to the login record in a transaction on the
                    // application Realm, and ?. skips the write when there is no login record.
                    RealmProvider.executeTransaction(RealmProvider.getApplicationRealm()) { real: Realm ->
                        UserManager.findLogin(real)?.setRecommendation(isChecked)
                    }
                    loadingAble.dismiss()
                }, { throwable: Throwable? ->
                    RealmProvider.executeTransaction(RealmProvider.getApplicationRealm()) { real: Realm ->
                        UserManager.findLogin(real)?.setRecommendation(isChecked)
                    }
                    loadingAble.dismiss()
                })
        }
        binding.unregisterButton.setOnClickListener {
            if (!UserManager.loginCheck(context)) {
                return@setOnClickListener
            }
            // The negative button is the one that goes ahead with account removal, and the
            // positive one only closes the dialog.
            AlertDialog.Builder(this, R.style.ThemeOverlay_MaterialComponents_Dialog_Alert)
                .setTitle("温馨提示")
                .setMessage("注销账号后不可挽回，请慎重，是否确定注销账号？")
                .setPositiveButton("不注销了") { dialog: DialogInterface, _: Int -> dialog.dismiss() }
                .setNegativeButton("仍要注销") { _: DialogInterface?, _: Int ->
                    ApiProvider.get().hook(ApiSource::class.java)
                        .logout()
                        .compose(LifeTransformer.bind(this))
                        .onErrorReturn(ApiProvider.errorReturn())
                        .compose(ApiProvider.requestSchedulers())
                        .subscribe({
                            loadingAble.dismiss()
                            // Only a successful response clears the local login and closes the
                            // screen; otherwise the server message is shown and the user stays
                            // here.
                            if (it.isSuccessful) {
                                UserManager.logout()
                                finish()
                            } else {
                                hintAble.showHint(it.message)
                            }
                        }, {
                            loadingAble.dismiss()
                            hintAble.showHint(it.message)
                        })
                }
                .create()
                .show()
        }
        binding.permissionButton.setOnClickListener { startActivity(Intent(this, AppPermissionsActivity::class.java)) }
    }
}
