package com.garnolia.restore

import com.garnolia.restore.common.GlobalCache
import com.garnolia.restore.view.activity.MainActivity
import com.garnolia.restore.view.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SplashTest : AppTest() {
    @Test
    fun firstStartAsksConsentThenOpensMain() {
        val splash = start(SplashActivity::class.java)
        waitFor("consent dialog") { shows(splash, "同意并继续") }
        assertTrue(shows(splash, "《用户协议》"))
        tap(splash, "同意并继续")
        assertEquals(MainActivity::class.java.name, nextStarted()?.component?.className)
        assertTrue(splash.isFinishing)
        assertTrue(GlobalCache.isFirstEnterApp())
    }
}
