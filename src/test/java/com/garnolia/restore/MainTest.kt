/*
 * Checks the main screen's first launch and its exit prompt. On first start a tourist is
 * registered against the fake backend, keyed by the device id and stored by token in MMKV, with no
 * account attached. The test then switches between the home and mine tabs and confirms that the
 * mine tab stays selected after the activity is recreated. Back is expected to ask for
 * confirmation before the screen finishes.
 */
package com.garnolia.restore

import android.view.View
import com.blankj.utilcode.util.DeviceUtils
import com.fast.mvvm.utils.MMKVUtils
import com.garnolia.restore.common.GlobalCache
import com.garnolia.restore.view.activity.MainActivity
import dou.yin.three.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class MainTest : AppTest() {
    @Test
    fun firstStartRegistersTouristAndTabsSwitch() {
        // A controller is kept, rather than only the activity, so the same screen can be recreated
        // later.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        waitFor("tourist") { GlobalCache.userInfo != null }
        // The token saved in MMKV is what finds the registered user on the fake backend.
        val user = backend.user(MMKVUtils.INSTANCE.decodeString("token")!!)!!
        assertEquals(DeviceUtils.getUniqueDeviceId(), user.uuid)
        assertNull(user.account)
        assertEquals(user.id, GlobalCache.userInfo?.info?.id)
        assertTrue(shows(main, "QQ图片"))
        main.findViewById<View>(R.id.myFragment).performClick()
        idle()
        assertTrue(shows(main, "去看看"))
        assertFalse(shows(main, "QQ图片"))
        tap(main, "去看看")
        assertTrue(shows(main, "QQ图片"))
        assertFalse(shows(main, "去看看"))
        // Mine is selected just before recreation, and the recreated screen must come back on that
        // tab rather than on home.
        main.findViewById<View>(R.id.myFragment).performClick()
        val again = controller.recreate().get().also { idle() }
        assertTrue(shows(again, "去看看"))
        assertFalse(shows(again, "QQ图片"))
        tap(again, "去看看")
        assertTrue(shows(again, "QQ图片"))
        assertFalse(shows(again, "去看看"))
    }

    @Test
    fun backAsksBeforeLeaving() {
        val main = start(MainActivity::class.java)
        // Pressing back only shows the confirmation dialog. The screen finishes only after the
        // confirm button.
        main.onBackPressed()
        idle()
        assertTrue(shows(main, "确认退出"))
        assertFalse(main.isFinishing)
        tap(main, "确定")
        assertTrue(main.isFinishing)
    }
}
