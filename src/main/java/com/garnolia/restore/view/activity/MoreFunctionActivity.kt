/*
 * Shows one of several fragments in a single container, chosen by the FUNCTION_TYPE intent extra,
 * under a title bar whose back button finishes the activity. initData maps each known type to a
 * title string and a fragment, and loadFragment sets that title and replaces the container's
 * content. A missing or unknown type loads nothing, leaving the title and container as the layout
 * sets them.
 */
package com.garnolia.restore.view.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.fast.mvvm.base.BaseActivity
import com.garnolia.restore.databinding.ActivityMoreFunctionBinding
import com.garnolia.restore.view.fragment.AgreementFragment
import com.garnolia.restore.view.fragment.CustomerServiceFeedbackFragment
import com.garnolia.restore.view.fragment.MoreFunctionFragment
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import dou.yin.three.R

/**
 * 更多功能 Activity
 */
class MoreFunctionActivity : BaseActivity<ActivityMoreFunctionBinding>(), OnTitleBarListener {

    override fun initData(savedInstanceState: Bundle?) {
        mBinding.titleBar.setOnTitleBarListener(this)
        val functionType = intent.getStringExtra("FUNCTION_TYPE")
        // Each branch pairs a title resource with a new fragment; the three MoreFunctionFragment
        // cases pass their own type string on as the fragment's argument.
        functionType?.let { type ->
            when (type) {
                // 客服反馈
                "CUSTOMER_FEEDBACK" ->
                    loadFragment(
                        R.string.text_customer_feedback,
                        CustomerServiceFeedbackFragment.newInstance()
                    )

                // 协议
                "AGREEMENT" -> {
                    // A missing AGREEMENT_TYPE becomes an empty string, which, like any other
                    // unmatched value, picks the renewal title; the same string is handed to the
                    // fragment.
                    val agreementType =
                        intent.getStringExtra("AGREEMENT_TYPE") ?: ""
                    val titleRes = when (agreementType) {
                        "AGREEMENT_TYPE_USER" -> R.string.text_user_agreement_2
                        "AGREEMENT_TYPE_PRIVACY" -> R.string.text_privacy_agreement
                        else -> R.string.text_renewal_agreement
                    }
                    loadFragment(titleRes, AgreementFragment.newInstance(agreementType))
                }

                // 账户管理
                "ACCOUNT_MANAGEMENT" ->
                    loadFragment(
                        R.string.text_account_management,
                        MoreFunctionFragment.newInstance("ACCOUNT_MANAGEMENT")
                    )

                // 更多设置
                "MORE_SETTINGS" ->
                    loadFragment(
                        R.string.text_more_settings,
                        MoreFunctionFragment.newInstance("MORE_SETTINGS")
                    )

                // 权益管理
                "RIGHTS_MANAGEMENT" -> {
                    loadFragment(
                        R.string.text_rights_management,
                        MoreFunctionFragment.newInstance("RIGHTS_MANAGEMENT")
                    )
                }
            }
        }
    }

    /**
     * 加载fragment
     */
    private fun loadFragment(
        titleType: Int,
        instance: Fragment
    ) {
        mBinding.titleBar.setTitle(getString(titleType))
        // replace removes whatever fragment is already in the container, so only the last loaded
        // one stays; commitAllowingStateLoss keeps the call from throwing once state has been
        // saved.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, instance)
            .commitAllowingStateLoss()
    }

    override fun onLeftClick(titleBar: TitleBar?) {
        finish()
    }
}
