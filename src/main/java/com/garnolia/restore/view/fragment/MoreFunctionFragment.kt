/*
 * One fragment serves three settings pages, and the FUNCTION_TYPE argument decides the labels of
 * its two buttons and what clicking them does. On the account page, one button cancels the account
 * through the view model and the other logs out locally. On the more-settings page, both buttons
 * confirm and then call deleteOrder. On the rights page, both open the system app details screen.
 * View model results arrive through the cancelAccount and deleteOrder flows, which initData
 * collects in lifecycle coroutines; a cancel result clears the user data and returns to login.
 */
package com.garnolia.restore.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.PermissionUtils
import com.fast.mvvm.base.BaseVMFragment
import com.garnolia.restore.common.GlobalCache
import com.garnolia.restore.databinding.FragmentMoreFunctionBinding
import com.garnolia.restore.view.activity.MainActivity
import com.garnolia.restore.view.activity.RegisterAndLoginActivity
import com.garnolia.restore.view.activity.SettingCenterActivity
import com.garnolia.restore.viewmodel.UserInfoViewModel
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.dialogs.PopTip
import dou.yin.three.R

class MoreFunctionFragment :
    BaseVMFragment<FragmentMoreFunctionBinding, UserInfoViewModel>(),
    View.OnClickListener {

    /**
     * Kept so onClick can branch on the page type; a null or unknown type leaves the layout's
     * default labels and makes every click do nothing.
     */
    private var mFunctionType: String? = null
    override fun initData(savedInstanceState: Bundle?) {
        mBinding.tvFunction1.setOnClickListener(this)
        mBinding.tvFunction2.setOnClickListener(this)
        mFunctionType = arguments?.getString("FUNCTION_TYPE")
        when (mFunctionType) {
            //账户管理
            "ACCOUNT_MANAGEMENT" -> {
                mBinding.tvFunction1.text = "注销"
                mBinding.tvFunction2.text = "退出"
            }
            //更多设置
            "MORE_SETTINGS" -> {
                mBinding.tvFunction1.text = "删除订单"
                mBinding.tvFunction2.text = "删除照片"
            }
            //权限管理
            "RIGHTS_MANAGEMENT" -> {
                mBinding.tvFunction1.text = "文件存储"
                mBinding.tvFunction2.text = "相机权限"
            }
        }
        // Each emission runs the sign-out path: clear cached user info, open login, close
        // MainActivity and SettingCenterActivity, then finish the host activity.
        lifecycleScope.launchWhenCreated {
            viewModel.cancelAccount.collect {
                PopTip.show("注销成功")
                GlobalCache.clearAllUserInfo()
                val intent = Intent(requireActivity(), RegisterAndLoginActivity::class.java)
                // Marks this exit as an account cancellation; the logout path starts the same
                // login screen without any extra.
                intent.putExtra("user_account_state", "cancel_account")
                startActivity(intent)
                ActivityUtils.finishActivity(MainActivity::class.java)
                ActivityUtils.finishActivity(SettingCenterActivity::class.java)
                requireActivity().finish()
            }
        }

        // 删除订单的状态
        lifecycleScope.launchWhenCreated {
            // Both delete buttons call deleteOrder, so either one ends with this same message.
            viewModel.deleteOrder.collect {
                PopTip.show("成功删除")
            }
        }
    }

    override fun onClick(v: View?) {
        // Branches on the page type first and then on the view id, because the same two ids mean
        // different actions on each page.
        when (mFunctionType) {
            //账户管理
            "ACCOUNT_MANAGEMENT" -> {
                when (v?.id) {
                    //注销账号
                    R.id.tv_function1 -> {
                        // cancelAccount runs only on OK; its result comes back through the flow
                        // collected in initData, not here.
                        MessageDialog.show("提示", "是否注销账号,注销后无法找回"
                            , "确定", "取消")
                            .setOkButton { _, _ ->
                                viewModel.cancelAccount()
                                // Returning false lets DialogX close the dialog after the click.
                                false
                            }
                    }

                    //退出登录
                    R.id.tv_function2 -> {
                        // Logout makes no view model call; it only repeats the local teardown of
                        // the cancel path.
                        MessageDialog.show("提示", "是否退出？", "确定", "取消")
                            .setOkButton { _, _ ->
                                GlobalCache.clearAllUserInfo()
                                startActivity(
                                    Intent(
                                        requireActivity(),
                                        RegisterAndLoginActivity::class.java
                                    )
                                )
                                ActivityUtils.finishActivity(MainActivity::class.java)
                                ActivityUtils.finishActivity(SettingCenterActivity::class.java)
                                requireActivity().finish()
                                false
                            }
                    }
                }
            }


            //更多设置
            "MORE_SETTINGS" -> {
                when (v?.id) {
                    // Both labels, 删除订单 and 删除照片, lead to the same deleteOrder call.
                    R.id.tv_function1, R.id.tv_function2 -> {
                        //删除订单、删除照片
                        MessageDialog.show("提示", "是否删除？", "确定", "取消")
                            .setOkButton { _, _ ->
                                viewModel.deleteOrder()
                                false
                            }
                    }
                }
            }

            //权限管理
            "RIGHTS_MANAGEMENT" -> {
                when (v?.id) {
                    // Neither button requests a permission itself; both only open the app's
                    // details screen in system settings.
                    R.id.tv_function1, R.id.tv_function2 -> {
                        //文件存储、相机权限：打开应用详情设置页
                        PermissionUtils.launchAppDetailsSettings()
                    }
                }
            }
        }
    }

    companion object {
        /**
         * The type goes into the arguments so that it survives the fragment being recreated.
         */
        fun newInstance(type: String): MoreFunctionFragment {
            val bundle = Bundle()
            bundle.putString("FUNCTION_TYPE", type)
            val fragment = MoreFunctionFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

}
