/*
 * Runs the two-tab main screen and, on a launch without cached user info, registers or logs in by
 * device id and reports activation for some manufacturers. Tab switching goes through
 * setFragmentPosition, which hides the previous fragment and shows the chosen one, adding it once
 * with its index as tag; lastIndex is the state the two share. A bus event with state
 * SPECIFY_POSITION selects the home tab, which fires the menu listener. When GlobalCache already
 * holds user info, initData returns before any network call; otherwise the login result is stored
 * in GlobalCache and its token written to MMKV.
 */
package com.garnolia.restore.view.activity

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.fast.mvvm.base.BaseVMActivity
import com.fast.mvvm.utils.MMKVUtils
import com.garnolia.restore.common.GlobalCache
import com.garnolia.restore.databinding.ActivityMainBinding
import com.garnolia.restore.entity.LiveDataBusBean
import com.garnolia.restore.entity.UploadActiveDataBean
import com.garnolia.restore.entity.UserInfoBean
import com.garnolia.restore.ext.accessChannelType
import com.garnolia.restore.view.fragment.HomeFragment
import com.garnolia.restore.view.fragment.MineFragment
import com.garnolia.restore.viewmodel.UserInfoViewModel
import com.kongzue.dialogx.dialogs.MessageDialog
import dou.yin.three.R
import bus.LiveDataBus

/**
 * 主页面
 */
class MainActivity : BaseVMActivity<ActivityMainBinding, UserInfoViewModel>() {

    /**
     * Created once per activity, or taken back from the fragment manager after a recreation. Index
     * 0 is home and 1 is mine, matching the positions the menu listener passes.
     */
    private val mFragments: ArrayList<Fragment> =
        arrayListOf(HomeFragment.newInstance(), MineFragment.newInstance())
    /**
     * Index of the fragment now shown; 0 on a fresh start, so home appears first.
     */
    private var lastIndex = 0

    /**
     * Read once from GlobalCache in initData; null means no user yet and triggers the registration
     * below.
     */
    private var mUserInfo: UserInfoBean.Info? = null

    override fun initData(savedInstanceState: Bundle?) {
        mUserInfo = GlobalCache.userInfo?.info
        // A null tint list lets the menu icons keep their own colors instead of the default tint.
        mBinding.bottomNav.itemIconTintList = null
        // After a recreation the restored fragments are reused, the shown one staying shown, so no
        // second copy is added over them.
        mFragments.indices.forEach { i ->
            supportFragmentManager.findFragmentByTag("$i")?.let {
                mFragments[i] = it
                if (!it.isHidden) lastIndex = i
            }
        }
        setFragmentPosition(lastIndex)
        mBinding.bottomNav.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.homeFragment -> {
                    setFragmentPosition(0)
                }
                R.id.myFragment -> {
                    setFragmentPosition(1)
                }
            }
            // Returning true marks the tapped item as selected; an unknown item id is also
            // accepted but switches nothing.
            return@setOnItemSelectedListener true
        }
        LiveDataBus.get(LiveDataBusBean::class.java)
            .observe(this) {
                if (it.state == "SPECIFY_POSITION") {
                    mBinding.bottomNav.selectedItemId = R.id.homeFragment
                }
            }
        if (mUserInfo != null) {
            return
        }
        // 如果没有数据 生成一个
        val uuid = DeviceUtils.getUniqueDeviceId()
        viewModel.registerOrLoginByUUID(UserInfoBean( uuid = uuid))
        // Each emitted login result replaces the cached user and the stored token.
        lifecycleScope.launchWhenCreated {
            viewModel.registerOrLoginByUUID.collect {
                GlobalCache.userInfo = it
                MMKVUtils.INSTANCE.encodeString("token", it.token)
            }
        }
        // Only vivo and oppo devices, matched case-insensitively, upload activation data, and only
        // on this no-user path; the device id is passed as the oaid for vivo and as the imei for
        // oppo.
        if (DeviceUtils.getManufacturer().equals("vivo", true)) {
            val packageName = AppUtils.getAppPackageName()
            val channel = packageName.accessChannelType()
            val versionCode = AppUtils.getAppVersionCode().toString()
            val appData = UploadActiveDataBean.AppDataBean(
                packageName,
                "android",
                channel,
                versionCode
            )
            val deviceData = UploadActiveDataBean.DeviceDataBean(
                oaid = uuid
            )
            // 上传vivo 激活信息数据
            viewModel.uploadViVoData(
                UploadActiveDataBean(
                    srcId = "YOUR_VIVO_SRC_ID",
                    cvType = "REGISTER",
                    appData = appData,
                    deviceData = deviceData
                )
            )
        } else if (DeviceUtils.getManufacturer().equals("oppo", true)) {
            val packageName = AppUtils.getAppPackageName()
            viewModel.uploadOppoData(
                UploadActiveDataBean(
                    packageName = packageName,
                    imei = uuid,
                    channelId = 2
                )
            )
        }
    }

    /**
     * Example: with lastIndex 0 and position 1, home is hidden, mine is added under tag "1" on its
     * first show and then shown, and lastIndex becomes 1. When position equals lastIndex the same
     * fragment is hidden and shown in one transaction, so it stays visible. The tags "0" and "1"
     * are what initData looks up after a recreation, and commitAllowingStateLoss does not throw if
     * state was already saved.
     */
    @SuppressLint("SuspiciousIndentation")
    private fun setFragmentPosition(position: Int) {
        supportFragmentManager.beginTransaction().apply {
            val fragment = mFragments[position]
            val lastFragment = mFragments[lastIndex]
            lastIndex = position
            hide(lastFragment)
            if (!fragment.isAdded) {
                add(R.id.fragment_container, fragment, "$position")
            }
            show(fragment)
            commitAllowingStateLoss()
        }
    }

    /**
     * Back only closes after the user confirms in the dialog; the button handler returns false so
     * the dialog closes as usual.
     */
    override fun onBackPressed() {
        MessageDialog.show("确认退出", "", "确定", "取消")
            .setOkButton { _, _ ->
                super.onBackPressed()
                false
            }
    }

}
