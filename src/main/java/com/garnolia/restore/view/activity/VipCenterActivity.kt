/*
 * Shows a membership purchase screen: it loads a price list from UserInfoViewModel, lets the user
 * pick one plan and a payment channel, then requests order data and hands it to the WeChat or
 * Alipay SDK. Payment outcomes travel through LiveDataBus as state strings (PAY_SUCCESS,
 * PAY_CANCEL, PAY_DEFAULT), and one observer turns each into a conversion upload plus user
 * refresh, a tip, or a payment start. The chosen plan is kept both in mPosition and in the items'
 * isSelected flags, while the radio group sets mPayType; startPay reads all of them. initData
 * creates mIwxApi and registers every listener and collector, so it must run before any of them
 * can fire.
 */
package com.garnolia.restore.view.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.view.View
import android.widget.RadioGroup

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.lifecycleScope

import com.hjq.bar.OnTitleBarListener

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.DeviceUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fast.mvvm.base.BaseVMActivity
import com.garnolia.restore.common.GlobalCache
import com.garnolia.restore.databinding.ActivityVipCenterBinding
import com.garnolia.restore.entity.LiveDataBusBean
import com.garnolia.restore.entity.UploadActiveDataBean
import com.garnolia.restore.entity.VipCenterBean
import com.garnolia.restore.ext.accessChannelType
import com.garnolia.restore.ext.scaleAnimator
import com.garnolia.restore.viewmodel.UserInfoViewModel
import com.hjq.bar.TitleBar
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.PopTip
import com.kongzue.dialogx.interfaces.OnBindView
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import dou.yin.three.R

import bus.LiveDataBus

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import logging.Logger

import com.chad.library.adapter.base.listener.OnItemClickListener

class VipCenterActivity : BaseVMActivity<ActivityVipCenterBinding, UserInfoViewModel>(),
    View.OnClickListener,
    OnTitleBarListener, RadioGroup.OnCheckedChangeListener,
    OnItemClickListener {
    //注册给应用
    lateinit var mIwxApi: IWXAPI
    /**
     * Index into mAdapter.data of the plan that startPay sends for payment. It starts at 0 to
     * match the first item, which the price collector preselects after sorting. Item clicks and
     * the WeChat switch in onCheckedChanged move it.
     */
    private var mPosition = 0
    val mAdapter = VipCenterAdapter()

    //支付类型
    private var mPayType: String = "PAY_TYPE_ALIPAY"


    override fun initData(savedInstanceState: Bundle?) {
        // The WeChat handle must exist before the wechatPlayInfo collector calls sendReq on it.
        mIwxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID")
        mBinding.titleBar.setOnTitleBarListener(this)
        mBinding.rgPayType.setOnCheckedChangeListener(this)
        mBinding.btnOpenMembership.setOnClickListener(this)
        mBinding.btnOpenMembership.scaleAnimator()


        // Each run of initData pops up a promotional dialog whose button can start an Alipay
        // payment directly.
        CustomDialog.show(object : OnBindView<CustomDialog>(R.layout.custom_vip_center_layout) {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                v?.findViewById<AppCompatTextView>(R.id.tv_agreement)?.let {
                    it.movementMethod = LinkMovementMethod.getInstance()
                    // The text must contain 《 and 》. The span runs from the first 《 through the
                    // first 》, so for "a《b》" it covers indices 1 to 4.
                    val spannable = SpannableStringBuilder(it.text.toString())
                    spannable.setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            Intent(
                                this@VipCenterActivity,
                                MoreFunctionActivity::class.java
                            ).apply {
                                putExtra("FUNCTION_TYPE", "AGREEMENT")
                                putExtra(
                                    "AGREEMENT_TYPE",
                                    "AGREEMENT_TYPE_USER"
                                )
                                startActivity(this)
                            }
                        }

                        // Overriding without calling super keeps the link text free of underline.
                        override fun updateDrawState(ds: TextPaint) {
                            ds.isUnderlineText = false
                        }

                    }, spannable.toString().indexOf("《"), spannable.toString().indexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spannable.setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            Intent(
                                this@VipCenterActivity,
                                MoreFunctionActivity::class.java
                            ).apply {
                                putExtra("FUNCTION_TYPE", "AGREEMENT")
                                putExtra(
                                    "AGREEMENT_TYPE",
                                    "AGREEMENT_TYPE_RENEWAL"
                                )
                                startActivity(this)
                            }
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.isUnderlineText = false
                        }

                    }, spannable.toString().indexOf("《"), spannable.toString().indexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    it.text = spannable
                }
                // The button posts PAY_DEFAULT, and the bus observer below answers it with
                // startPay("PAY_TYPE_ALIPAY"). That call only proceeds while the Alipay radio
                // button is checked.
                v?.findViewById<AppCompatButton>(R.id.btn_open_now)?.let {
                    it.scaleAnimator()
                    it.setOnClickListener {
                        dialog?.dismiss()
                        LiveDataBus.get(LiveDataBusBean::class.java).post(
                            LiveDataBusBean(
                                "PAY_DEFAULT"
                            )
                        )
                    }
                }
                v?.findViewById<AppCompatImageView>(R.id.iv_close)?.setOnClickListener {
                    dialog?.dismiss()
                }
            }

        })


        // Plan taps go to onItemClick, which moves the selection and mPosition.
        mAdapter.setOnItemClickListener(this)
        // The radio listener is already registered at this point, so this check also sets mPayType
        // to PAY_TYPE_ALIPAY through onCheckedChanged.
        mBinding.rbAliPay.isChecked = true
        mBinding.rvPrice.adapter = mAdapter

        //会员商品价格列表数据
        viewModel.getTheNumberOfProducts()
        // The price list, both payment channels and the user refresh are each handled by their own
        // collector, and each collector runs while the activity is at least created.
        lifecycleScope.launchWhenCreated {
            viewModel.numberOfProducts.collect {
                it.list?.let { list ->
                    if (list.size >1) {
                        // Sorts ascending by the integer value of originalPrice, so index 0 holds
                        // the lowest original price; for example 30, 12, 68 become 12, 30, 68.
                        list.sortBy { it.originalPrice.toInt() }
                    }

                }

                it.list?.let { list ->
                    if (list.isNotEmpty()) {
                        // The preselection of the first item lines up with the initial mPosition
                        // of 0. An empty list leaves the adapter unchanged.
                        list[0].isSelected = true
                        mAdapter.setList(list)
                    }
                }
            }
        }

        //微信支付信息
        lifecycleScope.launchWhenCreated {
            // Each PayReq field is copied from wechatPayInfo; when that object is null, every
            // field is null.
            viewModel.wechatPlayInfo.collect {
                //调起微信
                val req = PayReq()
                req.appId = it.wechatPayInfo?.appid
                req.partnerId = it.wechatPayInfo?.partnerid
                req.prepayId = it.wechatPayInfo?.prepayid
                req.packageValue = it.wechatPayInfo?.packageX
                req.nonceStr = it.wechatPayInfo?.noncestr
                req.timeStamp = it.wechatPayInfo?.timestamp
                req.sign = it.wechatPayInfo?.sign
                mIwxApi.sendReq(req)
            }
        }

        //支付宝支付信息
        lifecycleScope.launchWhenCreated {
            viewModel.aliPlayInfo.collect {
                var payResult = ""
                // payV2 blocks until the Alipay flow returns, so it runs on the IO dispatcher and
                // the result map comes back to the collector's coroutine.
                val result = withContext(Dispatchers.IO) {
                    //利用AliPayTask对象调取支付
                    val aliPayTask = PayTask(this@VipCenterActivity)
                    aliPayTask.payV2(it.payInfo, true)
                }

                // Only the resultStatus entry is kept. If it is missing, payResult stays empty, no
                // branch below matches, and nothing is posted.
                for (entry in result.entries) {
                    if (entry.key == "resultStatus") {
                        payResult = entry.value.toString()
                    }
                }
                Logger.log("结果:${payResult}")
                // 9000 posts PAY_SUCCESS, while 6001 and 4000 both post PAY_CANCEL. Any other
                // status is only logged.
                when (payResult) {
                    "9000" -> {
                        LiveDataBus.get(LiveDataBusBean::class.java)
                            .post(LiveDataBusBean("PAY_SUCCESS"))
                    }
                    "6001" -> {
                        LiveDataBus.get(LiveDataBusBean::class.java)
                            .post(LiveDataBusBean("PAY_CANCEL"))
                    }
                    "4000" -> {
                        LiveDataBus.get(LiveDataBusBean::class.java)
                            .post(LiveDataBusBean("PAY_CANCEL"))

                    }
                }

            }
        }

        //获取用户最新信息
        lifecycleScope.launchWhenCreated {
            viewModel.userInfo.collect {
                // A fresh user record arrives only after viewModel.getCurrentUserInfo() runs on
                // PAY_SUCCESS. Caching it and closing the screen is the last step of a successful
                // payment.
                GlobalCache.userInfo = it
                finish()
            }
        }


        //自动续费协议点击跳转
        mBinding.tvAgreement.let {
            // This link on the page itself opens the renewal agreement and follows the same
            // bracket rule as the dialog text: the span covers the first 《 through the first 》.
            val text = SpannableStringBuilder(it.text)
            text.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    Intent(this@VipCenterActivity, MoreFunctionActivity::class.java).apply {
                        putExtra("FUNCTION_TYPE", "AGREEMENT")
                        putExtra(
                            "AGREEMENT_TYPE",
                            "AGREEMENT_TYPE_RENEWAL"
                        )
                        startActivity(this)
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            }, text.toString().indexOf("《"), text.toString().indexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            it.text = text
        }


        // The observer is tied to this activity's lifecycle. It handles the three states posted by
        // the Alipay collector and the dialog button.
        LiveDataBus.get(LiveDataBusBean::class.java).observe(this) {
            when (it.state) {
                "PAY_SUCCESS" -> {
                    // The conversion upload depends on the DeviceUtils.getManufacturer() string. The vivo body nests app
                    // and device data, while the oppo body is flat. Any other value skips the
                    // upload, but user info is still refreshed below.
                    if (DeviceUtils.getManufacturer().equals("vivo", true)) {
                        val uploadData = UploadActiveDataBean(
                            srcId = "YOUR_VIVO_SRC_ID",
                            cvType = "PAY",
                            appData = UploadActiveDataBean.AppDataBean(
                                pkg = AppUtils.getAppPackageName(),
                                osType = "android",
                                channel = AppUtils.getAppPackageName().accessChannelType(),
                                versionCode = AppUtils.getAppVersionCode().toString(),
                            ),
                            deviceData = UploadActiveDataBean.DeviceDataBean(imei = DeviceUtils.getUniqueDeviceId())
                        )
                        viewModel.uploadViVoData(uploadData)
                    } else if (DeviceUtils.getManufacturer().equals("oppo", true)) {
                        val uploadData =
                            UploadActiveDataBean(
                                packageName = AppUtils.getAppPackageName(),
                                imei = DeviceUtils.getUniqueDeviceId(),
                                channelId = 7
                            )
                        viewModel.uploadOppoData(uploadData)
                    }



                    // This refresh is what leads to the userInfo collector, which caches the
                    // record and closes the screen.
                    viewModel.getCurrentUserInfo()
                }
                "PAY_CANCEL" -> {
                    PopTip.show("取消支付")
                }
                "PAY_DEFAULT" -> {
                    // Always asks for Alipay, whatever mPayType holds.
                    startPay("PAY_TYPE_ALIPAY")
                }
            }
        }
    }

    /**
     * Pays only when the checked radio button and payType agree; on a mismatch nothing happens.
     * The order request uses the id of mAdapter.data[mPosition], so the price list must already be
     * loaded.
     */
    private fun startPay(payType: String) {
        if (mBinding.rbWechatPay.isChecked && payType == "PAY_TYPE_WECHAT") {
            // Checks for the payment app by its package name before any order request is made.
            if (!AppUtils.isAppInstalled("com.tencent.mm")) {
                PopTip.show("未安装微信,请先安装")
                return
            }
            viewModel.getWechatPayInfo(VipCenterBean(id = mAdapter.data[mPosition].id))
        } else if (mBinding.rbAliPay.isChecked && payType == "PAY_TYPE_ALIPAY") {
            if (!AppUtils.isAppInstalled("com.eg.android.AlipayGphone")) {
                PopTip.show("未安装支付宝,请先安装")
                return
            }

            viewModel.getAliPayInfo(VipCenterBean(id = mAdapter.data[mPosition].id))
        }
    }

    /**
     * The back button closes the screen without any payment step.
     */
    override fun onLeftClick(titleBar: TitleBar?) {
        finish()
    }

    /**
     * Delegates to the interface's default behaviour.
     */
    override fun onRightClick(titleBar: TitleBar) {
        super<OnTitleBarListener>.onRightClick(titleBar)
    }

    /**
     * Delegates to the interface's default behaviour.
     */
    override fun onTitleClick(titleBar: TitleBar) {
        super<OnTitleBarListener>.onTitleClick(titleBar)
    }

    /**
     * Records the channel in mPayType. Choosing WeChat also checks the month-7 plan, which
     * onItemClick pairs only with Alipay.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.rb_ali_pay -> {           // 支付宝
                mPayType = "PAY_TYPE_ALIPAY"
            }
            R.id.rb_wechat_pay -> {           // 微信支付
                mPayType = "PAY_TYPE_WECHAT"

                //选中微信支付时，取消 month 为 7 的套餐，改选第二项
                val findIndex = mAdapter.data.indexOfFirst { it.month == 7 }
                if (findIndex != -1) {
                    if (mAdapter.data[findIndex].isSelected) {
                        mAdapter.data[findIndex].isSelected = false
                        // Passing the same object back to setData re-binds that row, so convert
                        // redraws its selected state.
                        mAdapter.setData(findIndex, mAdapter.data[findIndex]
                        )
                        mAdapter.data[1].isSelected = true
                        mPosition = 1
                        mAdapter.setData(
                            1,
                            mAdapter.data[1]
                        )
                    }
                }

            }
        }
    }

    override fun onClick(v: View?) {
        startPay(mPayType)
    }

    /**
     * Binds one price row. isSelected on the item drives the selected styling of the background
     * and of every text view.
     */
    inner class VipCenterAdapter :
        BaseQuickAdapter<VipCenterBean.ItemListData, BaseViewHolder>(R.layout.item_vip_center_price) {
        @SuppressLint("SetTextI18n")
        override fun convert(holder: BaseViewHolder, item: VipCenterBean.ItemListData) {
            holder.getView<LinearLayoutCompat>(R.id.ll_bg).isSelected = item.isSelected
            holder.getView<AppCompatTextView>(R.id.tv_use_time).let {
                it.isSelected = item.isSelected
                it.text = item.name
            }
            holder.getView<AppCompatTextView>(R.id.tv_current_price).let {
                it.isSelected = item.isSelected
                // The price reads "¥", a tab, then the price. The span runs from 0 to indexOf("¥")
                // + 1, which is 1, so only the currency sign is drawn at 14dp.
                val spanText = SpannableStringBuilder("¥\t" + item.price)
                val absoluteSpan = AbsoluteSizeSpan(SizeUtils.dp2px(14F))
                spanText.setSpan(
                    absoluteSpan,
                    0,
                    spanText.toString().indexOf("¥") + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                it.text = spanText
            }
            holder.getView<AppCompatTextView>(R.id.tv_origin_price).let {
                it.isSelected = item.isSelected
                it.alpha = if (item.isSelected) 1F else 0.5F
                it.text = "¥" + item.originalPrice
                // Replaces all paint flags, leaving strike-through and anti-aliasing set on the
                // original price.
                it.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            }
            holder.getView<AppCompatTextView>(R.id.tv_activities).let {
                it.isSelected = item.isSelected
                // Month-7 plans get one activity label and every other plan gets the other.
                it.text = if (item.month == 7) "限时活动" else "限时特惠"
            }


            // The corner icon is visible only for months 7 and 1. Month 7 shows the recommend
            // drawable and month 1 the cheap one; for other months a resource is still set but the
            // view stays gone.
            holder.setGone(R.id.iv_label, item.month != 7 && item.month != 1)
            holder.setImageResource(
                R.id.iv_label,
                when (item.month) {
                    7 -> {
                        R.drawable.ic_vip_center_recommend
                    }
                    else -> {
                        R.drawable.ic_vip_center_cheap
                    }
                }
            )
        }
    }

    /**
     * Moves the single selection to the tapped row and refreshes the old and new rows.
     */
    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        mPosition = position
        // Relies on exactly one item being selected, which the first-item preselection sets up.
        val lastSelectedIndex = mAdapter.data.indexOfFirst { it.isSelected }
        mAdapter.data[lastSelectedIndex].isSelected = false
        mAdapter.setData(
            lastSelectedIndex,
            mAdapter.data[lastSelectedIndex]
        )
        mAdapter.data[position].isSelected = true
        mAdapter.setData(
            position,
            mAdapter.data[position]
        )

        // When the month-7 plan ends up selected, the channel is forced to Alipay. The radio
        // change runs onCheckedChanged, which also updates mPayType.
        val findIndex = mAdapter.data.indexOfFirst { it.month == 7 }
        if (findIndex != -1) {
            if (mAdapter.data[findIndex].isSelected) {
                mBinding.rbAliPay.isChecked = true
            }
        }
    }
}
