/*
 * Shows one screen for login, registration, account binding and tourist entry, set up by the
 * "user_account_state" intent extra, which defaults to "login". initData reads that state once and
 * uses it to set visibility, labels and title. It also starts three collectors on the view model's
 * result flows and turns part of the agreement checkbox text into clickable links. onClick checks
 * the input and calls one view model request; its result arrives on the matching flow, whose
 * collector stores the user in GlobalCache. Switching between login and register restarts this
 * activity with the other state instead of changing the screen in place.
 */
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
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.RegexUtils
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
import kotlinx.coroutines.flow.merge

class RegisterAndLoginActivity : BaseVMActivity<ActivityRegisterAndLoginBinding, UserInfoViewModel>(),
    View.OnClickListener, CompoundButton.OnCheckedChangeListener {


    private var mUserInfo: UserInfoBean.Info? = null

    /**
     * Set in initData before any click can reach onClick. The values handled are "login",
     * "exit_account", "register", "cancel_account" and "bind_account"; any other value falls into
     * the else branches below, for example getting the binding title and label.
     */
    private lateinit var mUserAccountState: String

    override fun initData(savedInstanceState: Bundle?) {
        mBinding.tvTouristModel.setOnClickListener(this)
        mBinding.tvRegisterAndLogin.setOnClickListener(this)
        mBinding.tvAccountState.setOnClickListener(this)
        mBinding.cbAgreement.setOnCheckedChangeListener(this)

        mUserAccountState = intent.getStringExtra("user_account_state") ?: "login"

        // The tourist row is shown for every state except "login" and "exit_account", so
        // "register", "cancel_account" and "bind_account" all show it.
        mBinding.llTouristModel.visibility = (if (mUserAccountState == "login") {
            View.GONE
        } else {
            if (mUserAccountState == "exit_account") {
                View.GONE
            } else {
                View.VISIBLE
            }
        })

        // The confirmation field follows the same rule as the tourist row. onClick leaves the
        // login states before it checks this field, so the field is only read where it is visible.
        mBinding.etDoubleEnterPassword.visibility = (if (mUserAccountState == "login") {
            View.GONE
        } else {
            if (mUserAccountState == "exit_account") {
                View.GONE
            } else {
                View.VISIBLE
            }
        })

        // A back icon appears only for states outside these four, such as "bind_account"; the left
        // title bar click then finishes the activity.
        mBinding.titleBar.setLeftIcon(
            if (
                mUserAccountState == "cancel_account" ||
                mUserAccountState == "exit_account" ||
                mUserAccountState == "login" ||
                mUserAccountState == "register") null
            else
            ContextCompat.getDrawable(this, R.drawable.ic_black_back)
        )

        mBinding.tvRegisterAndLogin.text = getString(
            when (mUserAccountState) {
                "login", "exit_account" -> R.string.text_login
                "bind_account" -> R.string.text_determine_binding
                else -> R.string.text_register_and_login
            }
        )

        // This text also drives navigation. The tvAccountState branch of onClick compares the
        // shown text with R.string.text_registered_account, so changing this condition or those
        // strings changes where a tap leads.
        mBinding.tvAccountState.text = getString(if (mUserAccountState == "exit_account" || mUserAccountState == "login") {
            R.string.text_registered_account
        } else {
            R.string.text_already_account
        })

        mBinding.titleBar.setTitle(
            when (mUserAccountState) {
                "login", "exit_account" -> "登录"
                "register", "cancel_account" -> "注册账号"
                else -> "绑定账号"
            }
        )

        // The assignment replaces all existing paint flags with just underline and anti-alias.
        mBinding.tvAccountState.paint.flags = Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG

        // Register and login both cache the user, persist the token and leave for MainActivity.
        // The register branch also reports depending on the values DeviceUtils.getManufacturer() returns.
        lifecycleScope.launchWhenCreated {
            // The manufacturer check runs before the user is cached. The steps after it store the
            // user and token, then open MainActivity and finish so Back does not return here.
            viewModel.userRegister.collect { value ->
                // Report the registration for vivo and oppo devices
                if (DeviceUtils.getManufacturer().equals("vivo", ignoreCase = true)) {
                    // The same package name is passed as pkg and is also the receiver of
                    // accessChannelType for the channel field.
                    val bundleId = AppUtils.getAppPackageName()
                    viewModel.uploadViVoData(
                        UploadActiveDataBean(
                            srcId = "YOUR_VIVO_APP_ID",
                            cvType = "REGISTER",
                            appData = UploadActiveDataBean.AppDataBean(
                                pkg = bundleId,
                                osType = "android",
                                channel = AppUtils.getAppPackageName().accessChannelType(),
                                versionCode = AppUtils.getAppVersionCode().toString()
                            ),
                            deviceData = UploadActiveDataBean.DeviceDataBean(
                                oaid = DeviceUtils.getUniqueDeviceId()
                            )
                        )
                    )
                } else if (DeviceUtils.getManufacturer().equals("oppo", ignoreCase = true)) {
                    viewModel.uploadOppoData(
                        UploadActiveDataBean(
                            packageName = AppUtils.getAppPackageName(),
                            channelId = 2,
                            imei = DeviceUtils.getUniqueDeviceId()
                        )
                    )
                }

                GlobalCache.userInfo = value
                MMKVUtils.INSTANCE.encodeString("token", value.token)
                ActivityUtils.startActivity(Intent(this@RegisterAndLoginActivity, MainActivity::class.java))
                finish()
            }
        }

        lifecycleScope.launchWhenCreated {
            // A tourist login ends the same way as an account login.
            merge(viewModel.userLogin, viewModel.registerOrLoginByUUID).collect { value ->
                GlobalCache.userInfo = value
                MMKVUtils.INSTANCE.encodeString("token", value.token)
                ActivityUtils.startActivity(Intent(this@RegisterAndLoginActivity, MainActivity::class.java))
                finish()
            }
        }

        lifecycleScope.launchWhenCreated {
            // Binding only updates the cached user and closes the screen. It writes no token and
            // opens no MainActivity, so control goes back to the previous activity.
            viewModel.userBindAccount.collect { value ->
                GlobalCache.userInfo = value
                finish()
            }
        }

        // Without LinkMovementMethod the ClickableSpans below would not receive taps inside the
        // checkbox text.
        mBinding.cbAgreement.movementMethod = LinkMovementMethod.getInstance()

        // Builds a plain copy of the checkbox text. Each span starts at the first occurrence of
        // its character and covers four characters, because the end index is exclusive. The text
        // must contain that character with at least three more characters after it, or the indices
        // fall outside the text.
        val spannableStringBuilder = SpannableStringBuilder(mBinding.cbAgreement.text.toString())
        spannableStringBuilder.setSpan(
            object : ClickableSpan() {
                // Opens MoreFunctionActivity with the user agreement type; this activity stays
                // open underneath.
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

                // Overrides the default link look so the span is drawn black and underlined.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(this@RegisterAndLoginActivity, R.color.black)
                    ds.isUnderlineText = true
                }
            },
            spannableStringBuilder.toString().indexOf("用"),
            spannableStringBuilder.toString().indexOf("用") + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spannableStringBuilder.setSpan(
            object : ClickableSpan() {
                // Same as the first span, but passes the privacy agreement type.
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

        // Only after the text is set back on the checkbox do the spans show and respond.
        mBinding.cbAgreement.text = spannableStringBuilder

        // A left click closes the screen; the title and right clicks keep the base behaviour.
        mBinding.titleBar.setOnTitleBarListener(object : OnTitleBarListener {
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

    /**
     * Dispatches on view id; a null view matches no branch and does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvTouristModel -> {
                // Tourist entry sends the device's unique id as the uuid and checks no fields or
                // agreement box. The reply comes through registerOrLoginByUUID, which the second
                // collector merges with userLogin.
                val uuid = DeviceUtils.getUniqueDeviceId()
                viewModel.registerOrLoginByUUID(UserInfoBean(uuid = uuid))
            }
            R.id.tvRegisterAndLogin -> {
                // All three inputs are trimmed, so a value of only spaces counts as blank.
                val phone = mBinding.etPhoneNumber.text.toString().trim()
                val enterPassword = mBinding.etEnterPassword.text.toString().trim()
                val doubleEnterPassword = mBinding.etDoubleEnterPassword.text.toString().trim()
                if (phone.isBlank()) {
                    ToastUtils.showShort(getString(R.string.text_please_enter_phone_number))
                    return
                }

                // Rejects input that fails the library's simple mobile-number pattern after the
                // blank check.
                if (!RegexUtils.isMobileSimple(phone)) {
                    ToastUtils.showShort(getString(R.string.text_please_correct_phone_number))
                    return
                }

                if (enterPassword.isBlank()) {
                    ToastUtils.showShort(getString(R.string.text_pleast_enter_password))
                    return
                }

                // The agreement checkbox is checked only on this login path; registration and
                // binding go on without it. Login returns here and so never reads the confirmation
                // field.
                if (mUserAccountState == "login" || mUserAccountState == "exit_account") {
                    if (!mBinding.cbAgreement.isChecked) {
                        ToastUtils.showShort(getString(R.string.text_selected_agreement))
                        return
                    }
                    viewModel.userLogin(
                        UserInfoBean(account = phone, password = enterPassword))
                    return
                }

                // An empty confirmation shows the same message as an empty password.
                if (doubleEnterPassword.isBlank()) {
                    ToastUtils.showShort(getString(R.string.text_pleast_enter_password))
                    return
                }

                if (enterPassword != doubleEnterPassword) {
                    ToastUtils.showShort(
                        getString(R.string.text_double_enter_password_inconsistent)
                    )
                    return
                }

                // Every state other than "bind_account" that gets this far, including "register"
                // and "cancel_account", sends a registration request.
                if (mUserAccountState == "bind_account") {
                    viewModel.userBindAccount(
                        UserInfoBean(account = phone, password = enterPassword)
                    )
                } else {
                    viewModel.userRegister(UserInfoBean(account = phone, password = enterPassword))
                }
            }
            R.id.tvAccountState -> {
                // For example, state "login" shows text_registered_account, so a tap restarts with
                // "register"; state "register" shows text_already_account, so a tap restarts with
                // "login". The finish below keeps only one instance on the stack.
                val toRegister = (mBinding.tvAccountState.text.toString() == getString(R.string.text_registered_account))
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

        // Hides the keyboard whenever the screen loses focus, such as when an agreement page
        // opens.
        KeyboardUtils.hideSoftInput(mBinding.etPhoneNumber)
    }

    override fun onStart() {
        super.onStart()

        // Each onStart posts a new request on the main thread half a second later, so coming back
        // to this screen reopens the keyboard on the phone field.
        Handler(Looper.getMainLooper()).postDelayed({
            KeyboardUtils.showSoftInput(mBinding.etPhoneNumber)
        }, 500)
    }
}
