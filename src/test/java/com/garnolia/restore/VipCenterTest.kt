/*
 * Robolectric tests of VipCenterActivity. They cover plan order and default choice, how pay method
 * and plan steer each other, the WeChat and Alipay install checks, the agreement links, and an
 * Alipay payment that is cancelled and then paid. install makes an app count as installed in the
 * shadow package manager, and PayTask's test hook sets the status of later payments.
 */
package com.garnolia.restore

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.garnolia.restore.common.GlobalCache
import com.garnolia.restore.view.activity.VipCenterActivity
import dou.yin.three.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class VipCenterTest : AppTest() {
    private fun install(pkg: String) = shadowOf(app.packageManager).installPackage(PackageInfo().apply {
        packageName = pkg
        applicationInfo = ApplicationInfo().apply { packageName = pkg }
    })

    private fun open(): VipCenterActivity = start(VipCenterActivity::class.java).also { p ->
        waitFor("plans") { p.mAdapter.data.size == 4 }
    }

    private fun VipCenterActivity.names() = mAdapter.data.map { it.name }
    private fun VipCenterActivity.selected() = mAdapter.data.indexOfFirst { it.isSelected }
    private fun VipCenterActivity.pick(i: Int) {
        mBinding.rvPrice.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
        idle()
    }

    /**
     * Walks the view tree depth first and keeps only TextViews whose text is Spanned, which is
     * where the agreement links live.
     */
    private fun spanTexts(v: View): List<TextView> = when (v) {
        is ViewGroup -> (0 until v.childCount).flatMap { spanTexts(v.getChildAt(it)) }
        is TextView -> listOfNotNull(v.takeIf { v.text is Spanned })
        else -> emptyList()
    }

    @Test
    fun plansSortedPayTypeRulesAndBack() {
        signedInTourist()
        val p = open()
        // The backend lists 12个月, 1个月, 永久会员, 3个月. The shown order matches ascending price (19.9,
        // 38, 58, 88), not the month field, where 永久会员 holds 7.
        assertEquals(listOf("1个月", "3个月", "12个月", "永久会员"), p.names())
        assertEquals(0, p.selected())
        p.pick(3)
        assertEquals(3, p.selected())
        tap(p, "微信支付")
        // Choosing WeChat moves the selection from 永久会员 to index 1, which is 3个月. Picking 永久会员
        // again below switches back to Alipay.
        assertEquals(1, p.selected())
        p.mBinding.btnOpenMembership.performClick()
        idle()
        assertTrue(shows(p, "未安装微信,请先安装"))
        install("com.tencent.mm")
        p.mBinding.btnOpenMembership.performClick()
        waitFor("wechat order") { p.viewModel.wechatPlayInfo.replayCache.isNotEmpty() }
        // The order answer echoes the product id, so it must be the 3个月 plan's id.
        assertEquals(p.mAdapter.data[1].id, p.viewModel.wechatPlayInfo.replayCache[0].id)
        p.pick(3)
        assertTrue(p.mBinding.rbAliPay.isChecked)
        tap(p, "<")
        assertTrue(p.isFinishing)
    }

    @Test
    fun payWithAlipayCancelledThenPaid() {
        val user = signedInTourist()
        val p = open()
        val links = spanTexts(p.window.decorView).flatMap { tv ->
            (tv.text as Spanned).getSpans(0, tv.text.length, ClickableSpan::class.java).map {
                it.onClick(tv)
                nextStarted()!!.getStringExtra("AGREEMENT_TYPE")
            }
        }
        // Sorted because the order of spanTexts' tree walk fixes no order across the texts.
        assertEquals(listOf("AGREEMENT_TYPE_RENEWAL", "AGREEMENT_TYPE_RENEWAL", "AGREEMENT_TYPE_USER"), links.sorted())
        p.window.decorView.findViewById<View>(R.id.btn_open_now).performClick()
        idle()
        assertTrue(shows(p, "未安装支付宝,请先安装"))
        install("com.eg.android.AlipayGphone")
        p.mBinding.btnOpenMembership.performClick()
        // PayTask answers 6001 until a status is set. So the first attempt shows the cancel tip,
        // and the page stays open after the order request.
        waitFor("cancel tip") { shows(p, "取消支付") }
        assertTrue("/api/product/getAlipayAppPayInfo" in backend.requests)
        assertFalse(p.isFinishing)
        backend.payLatestOrder()
        PayTask.setResultStatusForTest("9000")
        // The newest order, from the first attempt, is now paid and the user is VIP. This second
        // attempt, answered 9000, closes the page.
        p.mBinding.btnOpenMembership.performClick()
        waitFor("page closed") { p.isFinishing }
        assertTrue(GlobalCache.userInfo!!.info!!.isVip())
        assertEquals(user.info!!.id, GlobalCache.userInfo!!.info!!.id)
    }
}
