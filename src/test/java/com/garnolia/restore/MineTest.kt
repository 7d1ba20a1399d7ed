/*
 * Checks the mine tab for a bound VIP user and for a tourist, and the settings links that hang off
 * it. A tourist's head tap opens registration in bind_account state, but a bound account's head
 * tap starts nothing. The settings center's account entry opens MoreFunctionActivity in
 * ACCOUNT_MANAGEMENT mode. The mine helper waits for a cached user before switching tabs, so each
 * test sees a filled-in page.
 */
package com.garnolia.restore

import android.view.View
import com.garnolia.restore.common.GlobalCache
import com.garnolia.restore.entity.UserInfoBean
import com.garnolia.restore.view.activity.MainActivity
import com.garnolia.restore.view.activity.MoreFunctionActivity
import com.garnolia.restore.view.activity.RegisterAndLoginActivity
import com.garnolia.restore.view.activity.SettingCenterActivity
import dou.yin.three.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class MineTest : AppTest() {
    /**
     * Opens main, waits until a user is cached, and switches to the mine tab so its labels are on
     * screen.
     */
    private fun mine() = start(MainActivity::class.java).also {
        waitFor("user") { GlobalCache.userInfo != null }
        it.findViewById<View>(R.id.myFragment).performClick()
        idle()
    }

    @Test
    fun boundVipAccountShowsItselfAndIsNotSentToBind() {
        // The user is cached before the screen starts. The asserts below show it displays its
        // phone account and the VIP label.
        GlobalCache.userInfo = UserInfoBean(token = "t", info = UserInfoBean.Info(1, "13800000000", null, true))
        val main = mine()
        assertTrue(shows(main, "13800000000"))
        assertTrue(shows(main, "VIP会员"))
        main.findViewById<View>(R.id.iv_head).performClick()
        // For an account that is already bound, tapping the head starts no activity at all.
        assertNull(nextStarted())
    }

    @Test
    fun touristMineTabAndSettingsCenter() {
        val main = mine()
        assertTrue(shows(main, "游客"))
        assertTrue(shows(main, "普通用户"))
        main.findViewById<View>(R.id.iv_head).performClick()
        val bind = nextStarted()!!
        assertEquals(RegisterAndLoginActivity::class.java.name, bind.component?.className)
        assertEquals("bind_account", bind.getStringExtra("user_account_state"))
        main.findViewById<View>(R.id.iv_setting).performClick()
        assertEquals(SettingCenterActivity::class.java.name, nextStarted()?.component?.className)
        // The settings screen is started separately, because the earlier check only read its
        // intent.
        val settings = start(SettingCenterActivity::class.java)
        tap(settings, "账户管理")
        val account = nextStarted()!!
        assertEquals(MoreFunctionActivity::class.java.name, account.component?.className)
        assertEquals("ACCOUNT_MANAGEMENT", account.getStringExtra("FUNCTION_TYPE"))
        // The title bar's "<" finishes the page.
        tap(settings, "<")
        assertTrue(settings.isFinishing)
    }
}
