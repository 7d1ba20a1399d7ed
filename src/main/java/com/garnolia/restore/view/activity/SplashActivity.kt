/*
 * Serves as the launch screen: it requests app configuration from UserInfoViewModel, then either
 * goes straight to MainActivity or first shows a consent dialog. GlobalCache holds the state kept
 * between launches, a cached config plus a flag set once the user agrees. On agreement, vivo and
 * oppo devices send an activation upload through the view model, and the flows carrying those
 * results, collected here, are what open MainActivity; other devices open it directly from the
 * dialog. All collectors are launched before the branching, so they are already active when the
 * dialog triggers an upload.
 */
package com.garnolia.restore.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.fast.mvvm.base.BaseVMActivity
import com.fast.mvvm.event.Message
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.garnolia.restore.common.GlobalCache
import com.garnolia.restore.databinding.ActivitySplashBinding
import com.garnolia.restore.entity.UploadActiveDataBean
import com.garnolia.restore.ext.accessChannelType
import com.garnolia.restore.viewmodel.UserInfoViewModel
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.OnBindView
import dou.yin.three.R
import logging.Logger

class SplashActivity : BaseVMActivity<ActivitySplashBinding,UserInfoViewModel>() {
    /**
     * Only logs each incoming message; no message changes navigation or state here.
     */
    override fun repMsgEvent(msg: Message) {
        if (msg.msg == "登录已过期") {

            }
            Logger.log("handleEvent =" + msg)

    }

    /**
     * Hides both the status and navigation bars so the splash screen fills the display.
     */
    override fun immersionBar(): ImmersionBar {
       return ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR);
    }

    override fun initData(savedInstanceState: Bundle?) {

        // Starts the config request; its result arrives through viewModel.appConfig, collected
        // further below.
        viewModel.getAppConfigInfo()

        // Navigation after a vivo activation upload happens here, not in the dialog's OK handler;
        // each emission starts MainActivity and finishes the splash screen.
        lifecycleScope.launchWhenCreated {
            viewModel.uploadViVo.collect {
                startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                finish()
            }
        }
        // Same role as the vivo collector, for the oppo activation upload result.
        lifecycleScope.launchWhenCreated {
            viewModel.uploadOppo.collect {
                startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                finish()
                Logger.log("是不是执行这里======================")
            }
        }

        // Fast path: the consent flag plus a config cached from an earlier run means no dialog and
        // no wait for the new config, though the request started above is still issued.
        if (GlobalCache.isFirstEnterApp() && GlobalCache.appConfigInfo != null) {
            ActivityUtils.startActivity(Intent(this, MainActivity::class.java))
            finish()
        } else {

            lifecycleScope.launchWhenCreated {
                // Each emitted config replaces the cached one before the consent check, which is
                // what lets the fast path apply on the next launch.
                viewModel.appConfig.collect {
                    GlobalCache.appConfigInfo = it
                    // The flag stays false until the agree button is tapped, so both a first
                    // launch and a launch after declining show the dialog.
                    if (!GlobalCache.isFirstEnterApp()) {

                        MessageDialog.show(
                            "服务协议和隐私政策", "", "同意并继续", "不同意"
                        ).apply {
                            // On consent, report activation for vivo / oppo devices; others go straight to the main screen
                            setOkButton { baseDialog, v ->
                                GlobalCache.setIsFirstEnterApp(true)
                                // The manufacturer match ignores case, so "VIVO" and "vivo" both
                                // take this branch.
                                if (DeviceUtils.getManufacturer().equals("vivo", true)) {
                                    viewModel.uploadViVoData(
                                        UploadActiveDataBean(
                                            appData = UploadActiveDataBean.AppDataBean(
                                                pkg = AppUtils.getAppPackageName(),
                                                osType = "android",
                                                channel = AppUtils.getAppPackageName().accessChannelType(),
                                                versionCode = AppUtils.getAppVersionCode().toString(),
                                            ),
                                            deviceData = UploadActiveDataBean.DeviceDataBean(
                                                imei = DeviceUtils.getUniqueDeviceId()
                                            ),
                                            srcId = "ds-202302176052",
                                            cvType = "ACTIVATION"

                                        )
                                    )
                                    // Returns without navigating; the uploadViVo collector opens
                                    // MainActivity once the upload result is emitted.
                                    return@setOkButton false
                                }
                                if (DeviceUtils.getManufacturer().equals("oppo", true)) {
                                    viewModel.uploadOppoData(
                                        UploadActiveDataBean(
                                            AppUtils.getAppPackageName(),
                                            DeviceUtils.getUniqueDeviceId(),
                                            1,

                                            )
                                    )
                                    // As with vivo, navigation is left to the uploadOppo
                                    // collector.
                                    return@setOkButton false
                                }

                                // Devices that are neither vivo nor oppo skip the activation
                                // upload entirely.
                                startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                                finish()
                                false
                            }
                            // Without consent the app closes; the next start asks again.
                            setCancelButton { _, _ ->
                                finish()
                                false
                            }
                            // Back presses and outside taps cannot close the dialog, so one of the
                            // two buttons must be chosen.
                            isCancelable = false
                            setCustomView(

                                object :
                                    OnBindView<MessageDialog>(R.layout.custom_privacy_agreement_dialog) {
                                    override fun onBind(
                                        dialog: MessageDialog?,
                                        v: View?,
                                    ) {
                                        Logger.log("onbind =================")
                                        // The inflated view and the text view are both
                                        // null-checked; if either is missing, the description
                                        // keeps whatever the layout defines.
                                        v?.let { views ->
                                            val textView =
                                                views.findViewById<AppCompatTextView>(R.id.tv_service_description)
                                            textView?.also { tv ->
                                                tv.movementMethod = LinkMovementMethod.getInstance()
                                                val spannableString =
                                                    SpannableStringBuilder(getString(R.string.text_service_description))
                                                // The first span runs from the first 《 through the
                                                // first 》, and the end gets +1 because setSpan's end
                                                // is exclusive: 《 at 4 and 》 at 9 gives the range 4
                                                // to 10, covering both brackets. The string resource
                                                // must contain these brackets, and with only one
                                                // pair both spans cover the same text.
                                                spannableString.setSpan(object : ClickableSpan() {
                                                    override fun onClick(widget: View) {
                                                        startActivity(
                                                            Intent(
                                                                this@SplashActivity,
                                                                MoreFunctionActivity::class.java
                                                            ).also {
                                                                // These two extras select which agreement to open:
                                                                // the user agreement here, the privacy one in the
                                                                // second span.
                                                                it.putExtra("FUNCTION_TYPE", "AGREEMENT")
                                                                it.putExtra("AGREEMENT_TYPE", "AGREEMENT_TYPE_USER")
                                                            })
                                                    }

                                                    // Replaces the default link look with a fixed colour
                                                    // and no underline.
                                                    override fun updateDrawState(ds: TextPaint) {
                                                        ds.color = ContextCompat.getColor(
                                                            this@SplashActivity,
                                                            R.color.color_0068EC
                                                        )
                                                        ds.isUnderlineText = false
                                                    }
                                                },
                                                    spannableString.toString()
                                                        .indexOf("《"),
                                                    spannableString.toString()
                                                        .indexOf("》") + 1,
                                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                                                // The second span uses the last 《 … 》 pair, so with
                                                // two pairs it covers the later title.
                                                spannableString.setSpan(object : ClickableSpan() {
                                                    override fun onClick(widget: View) {
                                                        startActivity(Intent(this@SplashActivity,
                                                            MoreFunctionActivity::class.java).also {
                                                            it.putExtra("FUNCTION_TYPE", "AGREEMENT")
                                                            // Same extras as the first span, but selecting the
                                                            // privacy agreement.
                                                            it.putExtra("AGREEMENT_TYPE", "AGREEMENT_TYPE_PRIVACY")
                                                        }
                                                        )
                                                    }

                                                    // Same styling as the first span, so both titles
                                                    // look identical.
                                                    override fun updateDrawState(ds: TextPaint) {
                                                        ds.isUnderlineText = false
                                                        ds.color = ContextCompat.getColor(this@SplashActivity,
                                                            R.color.color_0068EC
                                                        )
                                                    }
                                                },
                                                    spannableString.toString()
                                                        .lastIndexOf("《"),
                                                    spannableString.toString()
                                                        .lastIndexOf("》") + 1,
                                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                                                // Assigned only after both spans are attached, so
                                                // the text view receives the fully styled text.
                                                tv.text = spannableString


                                            }
                                        }

                                    }
                                })
                        }

                    } else {
                        // Consent was given earlier but no config was cached at start, so
                        // navigation waited until the fresh config arrived.
                        startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                        finish()
                    }

                }
            }
        }

    }


}
