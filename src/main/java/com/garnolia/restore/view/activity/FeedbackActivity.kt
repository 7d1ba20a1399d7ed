/*
 * Collects free-text feedback of at most 200 characters and sends it through the view model, then
 * closes when a result arrives. initData wires the title bar, the submit click and a text watcher
 * that trims overflow and updates the counter. A collector on viewModel.feedback reacts to each
 * emitted result by showing a tip and finishing one second later. The keyboard is shown 300 ms
 * after each onStart and hidden on each onPause.
 */
package com.garnolia.restore.view.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.KeyboardUtils
import com.fast.mvvm.base.BaseVMActivity
import com.fast.mvvm.utils.DoubleClickUtils
import com.garnolia.restore.databinding.ActivityFeedbackBinding
import com.garnolia.restore.entity.UserInfoBean
import com.garnolia.restore.viewmodel.UserInfoViewModel
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.kongzue.dialogx.dialogs.PopTip
import dou.yin.three.R

/**
 * 意见反馈页面
 */
class FeedbackActivity : BaseVMActivity<ActivityFeedbackBinding, UserInfoViewModel>(),
    OnTitleBarListener, View.OnClickListener {

    @SuppressLint("SetTextI18n")
    override fun initData(savedInstanceState: Bundle?) {
        mBinding.titleBar.setOnTitleBarListener(this)
        mBinding.tvSubmission.setOnClickListener(this)

        mBinding.editFeedback.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    // Runs after every edit, including a paste; deleting from s here fires the
                    // watcher again, but that second pass sees exactly 200 characters and skips
                    // this branch.
                    if (s.length > 200) {
                        // For 250 characters this removes indices 200 through 249, keeping the
                        // first 200.
                        s.delete(200, s.length)
                        PopTip.show("不能超出200字")
                    }

                    // The counter shows the length after any trim, so 37 typed characters read
                    // 37/200 and it never goes above 200/200.
                    mBinding.tvStrCount.text = s.length.toString() + "/200"
                }
            }

        })

        // launchWhenCreated keeps the collector suspended while the lifecycle is below CREATED;
        // every emission, not only the first, schedules a finish.
        lifecycleScope.launchWhenCreated {
            viewModel.feedback.collect {
                PopTip.show("意见提交成功")
                val handler = Handler(Looper.getMainLooper())
                // finish runs one second after the tip is shown, on the main thread.
                handler.postDelayed({ finish() }, 1000)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_submission -> {
                val submissionContent = mBinding.editFeedback.text.toString()
                // isBlank rejects both empty text and text of only whitespace, so such content
                // never reaches the view model.
                if (submissionContent.isBlank()) {
                    PopTip.show("意见不能为空请重新输入")
                    return
                }
                // The blank check comes first, so an empty submit always shows its tip even on a
                // fast repeat tap; only repeated taps with real content are dropped here.
                if (DoubleClickUtils.isFastDoubleClick()) {
                    return
                }
                // The whole text is sent as the content field, including any leading or trailing
                // spaces.
                viewModel.feedback(UserInfoBean(content = submissionContent))
            }
        }
    }

    override fun onLeftClick(titleBar: TitleBar?) {
        finish()
    }

    override fun onPause() {
        super.onPause()
        KeyboardUtils.hideSoftInput(mBinding.editFeedback)
    }

    override fun onStart() {
        super.onStart()
        val handler = Handler(Looper.getMainLooper())
        // Posting to the main looper with a 300 ms delay makes the keyboard show after onStart has
        // returned, each time the activity starts again.
        handler.postDelayed({ KeyboardUtils.showSoftInput(mBinding.editFeedback) }, 300)
    }
}
