/*
 * Shows the settings rows and opens MoreFunctionActivity for the tapped one, taking its extras
 * from a table keyed by view id. The title bar's left button closes the screen.
 */
package com.garnolia.restore.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.fast.mvvm.base.BaseActivity
import com.garnolia.restore.databinding.ActivitySettingConterBinding
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import dou.yin.three.R

/**
 * 设置中心: each row opens MoreFunctionActivity with its FUNCTION_TYPE (and AGREEMENT_TYPE).
 */
class SettingCenterActivity : BaseActivity<ActivitySettingConterBinding>(),
    OnTitleBarListener, View.OnClickListener {

    /**
     * The first entry is the FUNCTION_TYPE and an optional second is the AGREEMENT_TYPE, so
     * tv_privacy_agreement sends AGREEMENT with AGREEMENT_TYPE_PRIVACY.
     */
    private val mRowExtras = mapOf(
        R.id.tv_account_center to arrayOf("ACCOUNT_MANAGEMENT"),
        R.id.tv_more_settings to arrayOf("MORE_SETTINGS"),
        R.id.tv_rights_management to arrayOf("RIGHTS_MANAGEMENT"),
        R.id.tv_user_agreement to arrayOf("AGREEMENT", "AGREEMENT_TYPE_USER"),
        R.id.tv_privacy_agreement to arrayOf("AGREEMENT", "AGREEMENT_TYPE_PRIVACY"),
        R.id.tv_renewal_agreement to arrayOf("AGREEMENT", "AGREEMENT_TYPE_RENEWAL")
    )

    override fun initData(savedInstanceState: Bundle?) {
        mBinding.titleBar.setOnTitleBarListener(this)
        // Listeners come from the map's keys, so adding a row needs only a new map entry.
        mRowExtras.keys.forEach { findViewById<View>(it).setOnClickListener(this) }
    }

    override fun onClick(v: View?) {
        // Clicks on views not in the table are ignored.
        val extras = mRowExtras[v?.id] ?: return
        startActivity(Intent(this, MoreFunctionActivity::class.java).apply {
            putExtra("FUNCTION_TYPE", extras[0])
            extras.getOrNull(1)?.let { putExtra("AGREEMENT_TYPE", it) }
        })
    }

    override fun onLeftClick(titleBar: TitleBar?) {
        finish()
    }
}
