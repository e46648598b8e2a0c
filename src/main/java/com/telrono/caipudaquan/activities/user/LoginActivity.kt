/*
 * Runs the login screen for two paths: a phone number with an SMS code, and QQ or WeChat
 * authorization through the share SDK's Platform objects. Text changes in the phone and code
 * fields decide which buttons are enabled. The verify button opens a captcha dialog, and only a
 * passed captcha leads to fetchAuthCode. The login button first has the server check the code,
 * then hands off to UserManager.phoneLogin. The third-party path goes authorize, then showUser,
 * then onComplete, then thirdPartyLogin. The agreement checkbox gates both paths, and the screen
 * closes once the user repository reports a user that is not a guide.
 */
package com.telrono.caipudaquan.activities.user

import android.net.Uri
import android.os.Bundle
import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import com.afollestad.materialdialogs.MaterialDialog
import com.synenor.widgets.NavigationCompat
import com.telrono.caipudaquan.R
import com.telrono.caipudaquan.activities.BaseActivity
import com.telrono.caipudaquan.data.realm.UserManager
import com.telrono.caipudaquan.data.source.ApiSource
import com.telrono.caipudaquan.databinding.ActivityLoginBinding
import com.telrono.caipudaquan.module.system.CaptchaDialogFragment
import com.telrono.caipudaquan.module.system.CaptchaViewModel
import com.telrono.caipudaquan.module.system.ProtocolDialog
import com.telrono.caipudaquan.provider.ApiProvider
import com.telrono.caipudaquan.provider.AppContext
import com.telrono.caipudaquan.provider.request.LifeTransformer
import com.telrono.caipudaquan.ui.widgets.FetchAuthCodeButton
import com.telrono.caipudaquan.utils.PhoneNumberCompat
import com.telrono.caipudaquan.utils.rx.TextViewAfterTextChangeOnSubscribe
import com.telrono.core.toolbox.Compat
import com.telrono.core.toolbox.RLog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.HashMap

class LoginActivity : BaseActivity(), PlatformActionListener, FetchAuthCodeButton.OnCheckEnableListener {
    private val binding: ActivityLoginBinding by lazy { ActivityLoginBinding.inflate(layoutInflater) }
    override fun initData(savedInstanceState: Bundle?, arguments: Uri?): Boolean {
        // Restores the bundle that onSaveInstanceState stored under "data"; a fresh start gets an
        // empty bundle.
        verifyCache = if (savedInstanceState != null) savedInstanceState.getBundle("data") else Bundle()
        return super.initData(savedInstanceState, arguments)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        NavigationCompat.fitView(binding.container)
        binding.backButton.setOnClickListener { finish() }
        binding.let {
            // Sets a 60 000 ms countdown. This activity is the listener, so isEnable and
            // getAuthButtonText below decide the button's state and label; it starts disabled
            // until a valid phone is typed.
            it.verifyButton
                .setAuthTimeMillis(60 * 1000)
                .setOnCheckEnableListener(this)
                .setEnabled(false)
            it.agreementText.text = ProtocolDialog.loginHint(this)
            it.agreementText.setOnClickListener { ProtocolDialog.fly(this) }
            it.phoneEdit.addTextChangedListener(PhoneNumberFormattingTextWatcher())
            // Emits after each text change in either field and is bound to the activity lifecycle,
            // so every edit re-runs the checks below.
            Observable.create(TextViewAfterTextChangeOnSubscribe(it.verifyCodeEdit, it.phoneEdit))
                .compose(LifeTransformer.bind(this))
                .subscribe { _ ->
                    val phoneNumber = PhoneNumberCompat.normalizeNumber(binding.phoneEdit.text)
                    // Only an exact 11-digit normalized number counts; a formatted entry such as
                    // "138 0013 8000" normalizes to 11 digits and passes, while 10 digits keeps
                    // both buttons off.
                    val isPhoneCanuse = phoneNumber.length == 11
                    val code = binding.verifyCodeEdit.text.toString()
                    binding.verifyButton.maybeEnable(isPhoneCanuse)
                    // Login also needs a non-empty code, so a valid phone alone enables only the
                    // verify button.
                    binding.loginButton.isEnabled = isPhoneCanuse && code.isNotEmpty()
                    // Any edit clears an earlier code error.
                    binding.verifyCodeInput.error = null
                    // The clear icon shows only while the phone field holds digits.
                    binding.deleteText.visibility = if (phoneNumber.isEmpty()) View.GONE else View.VISIBLE
                }
            // Clears both fields and their errors; the cleared text fires the watcher again, which
            // hides this icon and disables both buttons.
            binding.deleteText.setOnClickListener {
                binding.phoneEdit.setText(null)
                binding.phoneInput.error = null
                binding.verifyCodeEdit.setText(null)
                binding.verifyCodeInput.error = null
            }
            binding.loginButton.setOnClickListener { requestLogin() }
            binding.verifyButton.setOnClickListener { requestAuthCode(it) }
            binding.qqButton.setOnClickListener { onThirdPartyLogin(it) }
            binding.wechatButton.setOnClickListener { onThirdPartyLogin(it) }
        }
        // Whichever login path succeeds, a non-guide user appearing in the repository closes this
        // screen.
        AppContext.getInstance().userRepository.observe(this) { user -> if (!UserManager.isGuide(user)) finish() }

    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses the same "data" key that initData reads back.
        outState.putBundle("data", verifyCache)
    }

    /**
     * Becomes true once the server accepts a code and resets on every new code request. The button
     * callbacks treat it like a finished countdown.
     */
    private var isAuthOk = false

    /**
     * Gated by the agreement checkbox. It checks the trimmed code with the server before the
     * actual phone login is started.
     */
    private fun requestLogin() {
        if (!loginEnable()) return
        Compat.closeSoftInputWindow(binding.verifyCodeEdit)
        loadingAble.showHint("正在登录")
        val phoneNumber = PhoneNumberCompat.normalizeNumber(binding.phoneEdit.text)
        var verifyCode = binding.verifyCodeEdit.text.toString()

        // strip leading and trailing whitespace
        var start = 0
        // Trims characters at or below ' ' from both ends. For example " 1234 \n" stops with start
        // 1 and end 4, giving "1234". An all-blank or empty code ends with start past end, so the
        // substring is empty.
        var end = verifyCode.length - 1
        var startCompleted = false
        while (start <= end) {
            val source = if (startCompleted) end else start
            val isSpace = verifyCode[source].compareTo(' ') <= 0
            if (!startCompleted) { // find start index
                if (!isSpace) startCompleted = true else start++
            } else {
                if (isSpace) end-- else break
            }
        }
        verifyCode = verifyCode.subSequence(start, end + 1).toString()
        // On success, isAuthOk is set and phoneLogin receives the same loading and hint helpers to
        // report its own progress. On failure, the server's message is shown.
        ApiProvider.get()
            .get(ApiSource::class.java)
            .verifyAuthCode("http://sms.host.example/checkVerificationCode", phoneNumber, verifyCode)
            .compose(LifeTransformer.bind(this))
            .compose(ApiProvider.requestSchedulers())
            .subscribe({ response ->
                if (response.isSuccessful) {
                    isAuthOk = true
                    loadingAble.showHint("登录中...")
                    UserManager.phoneLogin(this, loadingAble, hintAble, phoneNumber)
                } else {
                    hintAble.showHint(response.message)
                }
                loadingAble.dismiss()
            }) { throwable ->
                loadingAble.dismiss()
                // The stack trace is logged only in debug builds; the message is shown to the user
                // either way.
                if (RLog.isDebug) RLog.e(throwable)
                hintAble.showHint(throwable.message)
            }
    }

    /**
     * Saved and restored across recreation through the "data" key.
     */
    private var verifyCache: Bundle? = null

    /**
     * Clears isAuthOk so the countdown label returns while a new code is pending.
     */
    private fun requestAuthCode(view: View) {
        isAuthOk = false
        Compat.closeSoftInputWindow(binding.phoneEdit)
        val phoneNumber = PhoneNumberCompat.normalizeNumber(binding.phoneEdit.text)
        // An invalid number only marks the phone input and never opens the captcha.
        if (!PhoneNumberCompat.isGlobalPhoneNumber(phoneNumber)) {
            // invalid phone
            binding.phoneInput.error = getString(R.string.err_illegal_phone)
        } else {
            CaptchaDialogFragment().show(supportFragmentManager, "CaptchaDialogFragment")
            // The dialog and this activity share one activity-scoped CaptchaViewModel, so the
            // dialog's verdict arrives through resultLive.
            val captchaViewModel = ViewModelProvider(this)[CaptchaViewModel::class.java]
            val resultLiveData = captchaViewModel.resultLive
            resultLiveData.observe(this, object : Observer<Boolean> {
                override fun onChanged(t: Boolean?) {
                    // Null values are ignored. The observer removes itself after the first real
                    // result, so each tap handles one captcha outcome.
                    if (t != null) {
                        // request auth code from server
                        if (captchaViewModel.result) {
                            // Locks the number while the code is sent; the response handler in
                            // fetchAuthCode unlocks it.
                            binding.phoneEdit.isEnabled = false
                            binding.verifyButton.authCode()
                            // send auth code
                            fetchAuthCode(phoneNumber)
                        } else {
                            Compat.closeSoftInputWindow(view)
                            hintAble.showHint("验证码错误，请重试")
                        }
                        resultLiveData.removeObserver(this)
                    }
                }
            })
        }
    }

    /**
     * Asks the server to send an SMS code. errorReturn turns request errors into a response, so
     * isStrictSuccessful picks between the success hint and the server message.
     */
    private fun fetchAuthCode(phoneNumber: String) {
        // send auth code
        loadingAble.showHint("请稍候...")
        ApiProvider.get().get(ApiSource::class.java)
            .getAuthCode("http://sms.host.example/getAuthCode", phoneNumber)
            .compose(LifeTransformer.bind(this))
            .onErrorReturn(ApiProvider.errorReturn())
            .compose(ApiProvider.requestSchedulers())
            .subscribe({ response ->
                loadingAble.dismiss()
                binding.phoneEdit.isEnabled = true
                hintAble.showHint(if (response.isStrictSuccessful) "发送成功" else response.message)
            }) { throwable ->
                loadingAble.dismiss()
                if (RLog.isDebug) RLog.e(throwable)
                hintAble.showHint(throwable.message)
            }
        binding.verifyButton.authCode()
    }

    /**
     * The platform whose authorization is in progress with this activity as listener; unAuthorize
     * clears it.
     */
    var platform: Platform? = null
    /**
     * The QQ button falls back to QZone when the QQ platform is unavailable; clicks from any other
     * view return without authorizing.
     */
    private fun onThirdPartyLogin(view: View) {
        if (!loginEnable()) return
        loadingAble.showHint("请稍候")
        val id = view.id
        val platformName: String
        var platform: Platform?
        when (id) {
            R.id.qq_button -> {
                platform = ShareSDK.getPlatform(QQ.NAME)
                if (platform == null) {
                    platformName = QZone.NAME
                    platform = ShareSDK.getPlatform(platformName)
                }
            }
            R.id.wechat_button -> {
                platformName = Wechat.NAME
                platform = ShareSDK.getPlatform(platformName)
            }
            else -> return
        }
        authorize(platform)
    }

    /**
     * Returns true when the agreement box is checked. Otherwise it shows a dialog whose links open
     * the protocol and returns false, so the caller stops.
     */
    private fun loginEnable(): Boolean {
        if (binding.agreementCheckButton.isChecked) return true
        MaterialDialog(this)
            .title(text = "温馨提醒")
            .message(text = ProtocolDialog.loginHint2(this)) { html { ProtocolDialog.fly(this@LoginActivity.context) } }
            .positiveButton(text = "好的") {}
            .negativeButton(text = "取消")
            .show()
        return false
    }
    /**
     * A platform that is already authorized with a stored userId skips straight to login.
     */
    private fun authorize(platform: Platform?) {
        if (platform == null) return
        loadingAble.showHint("获取授权...")
        if (platform.isAuthValid && !TextUtils.isEmpty(platform.db.userId)) {
            // already auth
            fetchUserInfoAndAutoLogin(platform)
            return
        }
        val cachePlatform = this.platform
        if (cachePlatform != null) {
            // A pending request for the same platform is left alone; a different pending platform
            // has its listener detached first.
            if (cachePlatform.name == platform.name) return
            cachePlatform.setPlatformActionListener(null)
            this.platform = null
        }
        platform.setPlatformActionListener(this)
        platform.SSOSetting(false) // 使用SSO授权
        // Requests the user's info; the result arrives in onComplete, onError or onCancel.
        platform.showUser(null)
        this.platform = platform
    }

    override fun onComplete(platform: Platform, i: Int, hashMap: HashMap<String, Any>) {
        RLog.e("onComplete")
        // user info action finished
        if (i == 8) {
            fetchUserInfoAndAutoLogin(platform)
        }
    }

    /**
     * Bound to the lifecycle and run on the main thread. It detaches the listener before calling
     * thirdPartyLogin, so no later callbacks reach this activity.
     */
    private fun fetchUserInfoAndAutoLogin(platform: Platform) {
        Observable.just(platform)
            .compose(LifeTransformer.bind(this))
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                loadingAble.showHint("正在登录...")
                it
            }
            .subscribe({
                RLog.e("request_login")
                it.setPlatformActionListener(null)
                UserManager.thirdPartyLogin(this@LoginActivity, loadingAble, hintAble, platform)
            }) { throwable -> RLog.e(throwable.message) }
    }

    override fun onError(platform: Platform, i: Int, throwable: Throwable) {
        hintAble.showHint("验证失败")
        // Resets the pending platform so the next tap can authorize again.
        unAuthorize()
    }

    override fun onCancel(platform: Platform, i: Int) {
        hintAble.showHint("已取消验证")
        unAuthorize()
    }

    override fun isEnable(isCompleted: Boolean, integer: Int): Boolean {
        // The button is enabled once the countdown ends or the code has been verified.
        return isCompleted || isAuthOk
    }

    override fun getAuthButtonText(isCompleted: Boolean, integer: Int): String {
        // During the countdown the label shows the remaining seconds, for example "42秒".
        return if (isCompleted || isAuthOk) {
            "获取验证码"
        } else {
            "${integer}秒"
        }
    }

    /**
     * Dismisses loading and detaches the listener. Clearing the field lets authorize accept the
     * same platform again.
     */
    private fun unAuthorize() {
        loadingAble.dismiss()
        val platform = this.platform
        if (platform != null) {
            platform.setPlatformActionListener(null)
            this.platform = null
        }
    }
}
