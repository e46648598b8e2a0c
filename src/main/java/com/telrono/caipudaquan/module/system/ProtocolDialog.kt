/*
 * Shows a privacy-policy consent dialog that the user can't dismiss, and records their choice. It
 * also builds the policy-link texts used on login screens. showIfNeed shows the dialog when
 * consent isn't stored, or when forced. It runs jump only after a destroyed fragment carries
 * KEY_IS_OK in its arguments, and the agree button writes exactly that before dismissing.
 * Declining stores false, reports the refusal to MobSdkInitializer, finishes the task's activities
 * and kills the process. Every clickable policy range goes through fly, which opens the policy
 * page in WebActivity.
 */
package com.telrono.caipudaquan.module.system

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.telrono.caipudaquan.R
import com.telrono.caipudaquan.activities.system.WebActivity
import com.telrono.caipudaquan.data.AppSettingRepository
import com.telrono.caipudaquan.data.source.AppInfoRepository
import com.telrono.caipudaquan.databinding.DialogProtocalBinding
import com.telrono.caipudaquan.init.MobSdkInitializer
import com.telrono.caipudaquan.ui.SchemeJumper
import com.telrono.caipudaquan.utils.SchemeJumpUtil

class ProtocolDialog : DialogFragment() {

    init {
        // Back presses and outside taps can't close the dialog, so the two buttons are the only
        // exits.
        isCancelable = false
    }

    private lateinit var binding: DialogProtocalBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated without a parent and the container argument is not used.
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.dialog_protocal, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without LinkMovementMethod the ClickableSpan below is drawn but taps on it never reach
        // onClick.
        binding.content.movementMethod = LinkMovementMethod.getInstance()
        val appName = getString(R.string.app_name)
        val content = SpannableStringBuilder()
        content.append("    感谢您使用")
            .append(appName)
            .append("，为帮助您安全使用产品和服务，在您同意并授权的基础上，我们可能会收集您的身份信息、联系信息位置信息、设备信息等。请您在使用我们的应用前，仔细阅读并了解")
        // start is taken after the intro sentence, so the styling covers only the two spaces, the
        // app name and the policy title. For example, with an 80-char intro and a 4-char name, the
        // range is 80 until 80+2+4+8=94.
        val start = content.length
        content.append("  ")
            .append(appName)
            .append("<<隐私政策>>")
        val end = content.length
        content.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(view.context, R.color.main_color)),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The same range gets the click handler. EXCLUSIVE_EXCLUSIVE keeps the closing sentence
        // appended next from inheriting the colour or the click.
        content.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    fly(widget.context)
                }
            },
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        content
            .append("\r\n")
            .append("\r\n")
            .append("    如您同意此政策，请点击\"同意\"并开始使用我们的产品和服务，我们尽全力保护您的个人信息安全")
        binding.content.text = content
        binding.btnDialogCancel.setOnClickListener {
            // The choice is stored and reported to the SDK before the process is killed, because
            // nothing after killProcess runs.
            AppSettingRepository.get().setUserProtocol(false)
            MobSdkInitializer.submitPolicyGrantResult(false)
            ActivityCompat.finishAffinity(requireActivity())
            android.os.Process.killProcess(android.os.Process.myPid())
        }
        binding.btnDialogOk.setOnClickListener {
            AppSettingRepository.get().setUserProtocol(true)
            // Sets the bundle holding KEY_IS_OK=true before dismiss(). The lifecycle callback in
            // showIfNeed reads this once the fragment is destroyed.
            arguments = bundleOf(KEY_IS_OK to true)
            MobSdkInitializer.submitPolicyGrantResult(true)
            dismiss()
        }
    }

    companion object {
        const val KEY_IS_OK = "isOk"
        /**
         * Wraps the page opening in a SchemeJumper whose defaultJump opens WebActivity with the
         * policy URL for the current app id, and reports it as handled by returning true.
         */
        fun fly(context: Context) {
            SchemeJumpUtil.jump(context, object : SchemeJumper {
                override fun getScheme(): String = ""

                override fun defaultJump(context: Context?): Boolean {
                    WebActivity.open(context, "隐私政策",  "https://api.agreement.example/agreement/index?appid=" + AppInfoRepository.get().getAppId(), false)
                    return true
                }
            })
        }

        /**
         * Uses the same span approach as the dialog. Both titles sit in one span, so a tap on
         * either opens the single page from fly. The TextView showing the result needs
         * LinkMovementMethod for taps to work.
         */
        fun loginHint(context: Context): CharSequence {
            val content = SpannableStringBuilder()
            content.append("同意")
            val start = content.length
            content.append("  ")
                .append(context.getString(R.string.app_name))
                .append("<<用户协议>>、<<隐私政策>>")
            val end = content.length
            content.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        context,
                        R.color.main_color
                    )
                ),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            content.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        fly(widget.context)
                    }
                },
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            return content
        }

        /**
         * Returns a plain String with an HTML anchor rather than spans, so the caller must parse
         * it as HTML for the link to work. This URL adds backToParent=false.
         */
        fun loginHint2(context: Context): CharSequence {
            val appId = AppInfoRepository.get().getAppId()
            val url: String
            val content: String
            url = "https://api.agreement.example/agreement/index?appid=$appId&backToParent=false"
            content =
                "未注册账号登录后自动生成账号，请您认真阅读" + context.getString(R.string.app_name) + "" +
                    "<a href=\"" + url + "\">" + "《用户协议》、《隐私政策》" + "</a>的全部条款，接受后可开始使用我们的服务"
            return content
        }

        fun showIfNeed(
            fm: FragmentManager,
            force: Boolean = false,
            jump: () -> Unit = {}
        ) {
            // force shows the dialog even when consent is already stored.
            if (force || !AppSettingRepository.get().isUserProtocol()) {
                ProtocolDialog().show(fm, "ProtocolDialog")
                // The callback checks every fragment destroyed in fm, not in child managers
                // (false). It unregisters itself only on the first one whose arguments hold
                // KEY_IS_OK true, then runs jump.
                fm.registerFragmentLifecycleCallbacks(
                    object : FragmentManager.FragmentLifecycleCallbacks() {
                        override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                            super.onFragmentDestroyed(fm, f)
                            if (f.arguments?.getBoolean(KEY_IS_OK) == true) {
                                fm.unregisterFragmentLifecycleCallbacks(this)
                                jump.invoke()
                            }
                        }
                    }, false
                )
            } else {
                // When consent is already stored, jump runs at once, inside this call.
                jump.invoke()
            }
        }

    }
}
