package com.garnolia.restore.view.activity

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.a_2
import com.blankj.utilcode.util.d
import com.blankj.utilcode.util.g_2
import com.blankj.utilcode.util.p_2
import com.fast.mvvm.base.BaseVMActivity
import com.fast.mvvm.utils.MMKVUtils
import com.garnolia.restore.common.GlobalCache
import com.garnolia.restore.databinding.ActivityRegisterAndLoginBinding
import com.garnolia.restore.entity.UploadActiveDataBean
import com.garnolia.restore.entity.UserInfoBean
import com.garnolia.restore.ext.accessChannelType
import com.garnolia.restore.viewmodel.UserInfoViewModel
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import dou.yin.three.R

class RegisterAndLoginActivity : BaseVMActivity<ActivityRegisterAndLoginBinding, UserInfoViewModel>(),
    View.OnClickListener, CompoundButton.OnCheckedChangeListener {


    private var mUserInfo: UserInfoBean.Info? = null

    private lateinit var mUserAccountState: String

    override fun initData(savedInstanceState: Bundle?) {
        getMBinding().tvTouristModel.setOnClickListener(this)
        getMBinding().tvRegisterAndLogin.setOnClickListener(this)
        getMBinding().tvAccountState.setOnClickListener(this)
        getMBinding().cbAgreement.setOnCheckedChangeListener(this)

        // A missing extra falls back to "login". Must stay first, since the lateinit field is read
        // by everything below; reading it earlier throws.
        mUserAccountState = intent.getStringExtra("user_account_state") ?: "login"

        // The tourist row and the second password field are hidden only for "login" and
        // "exit_account"; every other state, including unknown ones, shows them.
        getMBinding().llTouristModel.visibility = (if (mUserAccountState == "login") {
            View.GONE
        } else {
            if (mUserAccountState == "exit_account") {
                View.GONE
            } else {
                View.VISIBLE
            }
        })

        getMBinding().etDoubleEnterPassword.visibility = (if (mUserAccountState == "login") {
            View.GONE
        } else {
            if (mUserAccountState == "exit_account") {
                View.GONE
            } else {
                View.VISIBLE
            }
        })

        // The four entry states pass null; only bind_account or an unrecognised state gets the
        // back drawable.
        getMBinding().titleBar.e (
            if (
                mUserAccountState == "cancel_account" ||
                mUserAccountState == "exit_account" ||
                mUserAccountState == "login" ||
                mUserAccountState == "register") null
            else
            ContextCompat.getDrawable(this, R.drawable.ic_black_back)
        )

        getMBinding().tvRegisterAndLogin.text = getString(
            when (mUserAccountState) {
                "login", "exit_account" -> R.string.text_login
                "bind_account" -> R.string.text_determine_binding
                else -> R.string.text_register_and_login
            }
        )

        getMBinding().tvAccountState.text = getString(if (mUserAccountState == "exit_account" || mUserAccountState == "login") {
            R.string.text_registered_account
        } else {
            R.string.text_already_account
        })

        getMBinding().titleBar.C(
            when (mUserAccountState) {
                "login", "exit_account" -> "登录"
                "register", "cancel_account" -> "注册账号"
                else -> "绑定账号"
            }
        )

        // Assignment replaces all existing paint flags with just these two.
        getMBinding().tvAccountState.paint.flags = Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG

        // Register and login both cache the user, persist the token and leave for MainActivity.
        // The register branch also reports depending on the values g_2.b() returns.
        lifecycleScope.launchWhenCreated {
            getViewModel().userRegister.collect { value ->
                // Report the registration for vivo and oppo devices
                if (g_2.b().equals("vivo", ignoreCase = true)) {
                    val bundleId = d.a()
                    getViewModel().uploadViVoData(
                        UploadActiveDataBean(
                            appid = "YOUR_VIVO_APP_ID",
                            eventType = "REGISTER",
                            appData = UploadActiveDataBean.AppDataBean(
                                pkg = bundleId,
                                osType = "android",
                                channel = accessChannelType(d.a()),
                                versionCode = d.b().toString()
                            ),
                            deviceData = UploadActiveDataBean.DeviceDataBean(
                                oaid = g_2.d()
                            )
                        )
                    )
                } else if (g_2.b().equals("oppo", ignoreCase = true)) {
                    getViewModel().uploadOppoData(
                        UploadActiveDataBean(
                            androidId = d.a(),
                            registerType = 2,
                            imei = g_2.d()
                        )
                    )
                }

                // The token is written before finish(), so it is stored even though this screen is
                // removed.
                GlobalCache.userInfo = value
                MMKVUtils.INSTANCE.encodeString("token", value.token)
                a_2.g(Intent(this@RegisterAndLoginActivity, MainActivity::class.java))
                finish()
            }
        }

        lifecycleScope.launchWhenCreated {
            getViewModel().userLogin.collect { value ->
                GlobalCache.userInfo = value
                MMKVUtils.INSTANCE.encodeString("token", value.token)
                a_2.g(Intent(this@RegisterAndLoginActivity, MainActivity::class.java))
                finish()
            }
        }

        lifecycleScope.launchWhenCreated {
            // Binding only updates the cached user and closes; the stored token and the back stack
            // are left as they are.
            getViewModel().userBindAccount.collect { value ->
                GlobalCache.userInfo = value
                finish()
            }
        }

        // ClickableSpan only receives taps when the TextView has a LinkMovementMethod.
        getMBinding().cbAgreement.movementMethod = LinkMovementMethod.getInstance()

        // Span bounds depend on the checkbox label: each link starts at the first "用" or "隐" and
        // covers 4 characters, e.g. a "用" at index 7 gives 7..11. If either character is missing,
        // indexOf gives -1 and setSpan throws.
        val spannableStringBuilder = SpannableStringBuilder(getMBinding().cbAgreement.text.toString())
        spannableStringBuilder.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    startActivity(
                        Intent(
                            this@RegisterAndLoginActivity, MoreFunctionActivity::class.java
                        ).apply {
                            putExtra("FUNCTION_TYPE", "AGREEMENT")
                            putExtra("AGREEMENT_TYPE", "AGREEMENT_TYPE_USER")
                        }
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    // Overrides the default link colour with black and keeps the underline.
                    ds.color = ContextCompat.getColor(this@RegisterAndLoginActivity, R.color.black)
                    ds.isUnderlineText = true
                }
            },
            spannableStringBuilder.toString().indexOf("用"),
            spannableStringBuilder.toString().indexOf("用") + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spannableStringBuilder.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    startActivity(
                        Intent(
                            this@RegisterAndLoginActivity, MoreFunctionActivity::class.java
                        ).apply {
                            putExtra("FUNCTION_TYPE", "AGREEMENT")
                            putExtra("AGREEMENT_TYPE", "AGREEMENT_TYPE_PRIVACY")
                        }
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(this@RegisterAndLoginActivity, R.color.black)
                    ds.isUnderlineText = true
                }
            },
            spannableStringBuilder.toString().indexOf("隐"),
            spannableStringBuilder.toString().indexOf("隐") + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Must run after both setSpan calls; the builder replaces the plain label.
        getMBinding().cbAgreement.text = spannableStringBuilder

        getMBinding().titleBar.q(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar?) {
                super.onLeftClick(titleBar)
                finish()
            }

            override fun onTitleClick(titleBar: TitleBar?) {
                super.onTitleClick(titleBar)
            }

            override fun onRightClick(titleBar: TitleBar?) {
                super.onRightClick(titleBar)
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Tourist mode sends only a uuid, skips every field check and the agreement check.
            R.id.tvTouristModel -> {
                val uuid = g_2.d()
                getViewModel().registerOrLoginByUUID(UserInfoBean(uuid = uuid))
            }
            R.id.tvRegisterAndLogin -> {
                // Values are trimmed, so whitespace-only input counts as blank.
                val phone = getMBinding().etPhoneNumber.text.toString().trim()
                val enterPassword = getMBinding().etEnterPassword.text.toString().trim()
                val doubleEnterPassword = getMBinding().etDoubleEnterPassword.text.toString().trim()
                if (phone.isBlank()) {
                    ToastUtils.r(getString(R.string.text_please_enter_phone_number))
                    return
                }

                if (!p_2.b(phone)) {
                    ToastUtils.r(getString(R.string.text_please_correct_phone_number))
                    return
                }

                if (enterPassword.isBlank()) {
                    ToastUtils.r(getString(R.string.text_pleast_enter_password))
                    return
                }

                // In the login states the second password field is hidden, so these states return
                // here before checking it. The agreement box is checked only on this path.
                if (mUserAccountState == "login" || mUserAccountState == "exit_account") {
                    if (!getMBinding().cbAgreement.isChecked) {
                        ToastUtils.r(getString(R.string.text_selected_agreement))
                        return
                    }
                    getViewModel().userLogin(
                        UserInfoBean(account = phone, password = enterPassword))
                    return
                }

                // Reached only for states where the second field is visible (see initData):
                // register, cancel_account, bind_account or any other value.
                if (doubleEnterPassword.isBlank()) {
                    ToastUtils.r(getString(R.string.text_pleast_enter_password))
                    return
                }

                if (enterPassword != doubleEnterPassword) {
                    ToastUtils.r(
                        getString(R.string.text_double_enter_password_inconsistent)
                    )
                    return
                }

                // Only bind_account binds; every other state that reaches here registers.
                if (mUserAccountState == "bind_account") {
                    getViewModel().userBindAccount(
                        UserInfoBean(account = phone, password = enterPassword)
                    )
                } else {
                    getViewModel().userRegister(UserInfoBean(account = phone, password = enterPassword))
                }
            }
            R.id.tvAccountState -> {
                // The direction is read back from the label set in initData: only the
                // text_registered_account label leads to "register", any other label to "login".
                // Changing either string or the mapping there changes where this goes. A new
                // instance replaces this one, so only one stays on the stack.
                val toRegister = (getMBinding().tvAccountState.text.toString() == getString(R.string.text_registered_account))
                startActivity(
                    Intent(this, RegisterAndLoginActivity::class.java).apply {
                        putExtra(
                            "user_account_state", if (toRegister) {
                                "register"
                            } else "login"
                        )
                    }
                )
                finish()
            }
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
    }

    override fun onPause() {
        super.onPause()

        KeyboardUtils.c(getMBinding().etPhoneNumber)
    }

    override fun onStart() {
        super.onStart()

        // Runs 500 ms after every onStart, including when returning from the agreement screen. The
        // Handler is not kept, so the callback cannot be cancelled.
        Handler(Looper.getMainLooper()).postDelayed({
            KeyboardUtils.d(getMBinding().etPhoneNumber)
        }, 500)
    }
}
