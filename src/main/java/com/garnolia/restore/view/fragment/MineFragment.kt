/*
 * Shows the cached user's account name and vip state and routes taps to login binding, the vip
 * center, feedback, settings, or a SPECIFY_POSITION event on LiveDataBus. The user is read from
 * GlobalCache each time the screen shows, so changes made on other screens appear on return.
 */
package com.garnolia.restore.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import bus.LiveDataBus
import com.fast.mvvm.base.BaseFragment
import com.garnolia.restore.common.GlobalCache
import com.garnolia.restore.databinding.FragmentMyBinding
import com.garnolia.restore.entity.LiveDataBusBean
import com.garnolia.restore.view.activity.MoreFunctionActivity
import com.garnolia.restore.view.activity.RegisterAndLoginActivity
import com.garnolia.restore.view.activity.SettingCenterActivity
import com.garnolia.restore.view.activity.VipCenterActivity
import dou.yin.three.R

/**
 * 我的 tab: the cached user and the entries to VIP, feedback and settings.
 */
class MineFragment : BaseFragment<FragmentMyBinding>(), View.OnClickListener {

    companion object {
        fun newInstance() = MineFragment()
    }

    override fun initData(savedInstanceState: Bundle?) {
        listOf(
            mBinding.ivHead, mBinding.tvName, mBinding.tvOpenVip,
            mBinding.tvCustomerFeedback, mBinding.ivSetting, mBinding.tvGoAndHaveALook
        ).forEach { it.setOnClickListener(this) }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes on return from the activities this fragment starts.
        showUserInfo()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Showing or hiding a fragment does not call onResume, so a tab shown again refreshes
        // here.
        if (!hidden) {
            showUserInfo()
        }
    }

    private fun showUserInfo() {
        val info = GlobalCache.userInfo?.info
        // No cached user, or a user with no account, shows the tourist text.
        mBinding.tvName.text = info?.account ?: getString(R.string.text_mine_tourist)
        // Only a vip flag of true counts; a missing user shows the normal text.
        mBinding.tvVipDescription.text =
            getString(if (info?.isVip() == true) R.string.text_mine_vip else R.string.text_mine_normal)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Only a tourist (no account) is sent to bind one.
            R.id.iv_head, R.id.tv_name -> if (GlobalCache.userInfo?.info?.account == null) {
                startActivity(
                    Intent(requireActivity(), RegisterAndLoginActivity::class.java)
                        .putExtra("user_account_state", "bind_account")
                )
            }

            R.id.tv_open_vip -> startActivity(Intent(requireActivity(), VipCenterActivity::class.java))

            R.id.tv_customer_feedback -> startActivity(
                Intent(requireActivity(), MoreFunctionActivity::class.java)
                    .putExtra("FUNCTION_TYPE", "CUSTOMER_FEEDBACK")
            )

            R.id.iv_setting -> startActivity(Intent(requireActivity(), SettingCenterActivity::class.java))

            // LiveDataBusBean observers get this only if they observe before the post, as DataTest
            // checks.
            R.id.tv_go_and_have_a_look ->
                LiveDataBus.get(LiveDataBusBean::class.java).post(LiveDataBusBean("SPECIFY_POSITION"))
        }
    }
}
