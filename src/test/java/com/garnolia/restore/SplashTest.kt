/*
 * Robolectric tests of SplashActivity's first-run consent. They cover the dialog and its two
 * agreement links, and acceptance opening MainActivity. They also check that the acceptance is
 * remembered on later starts, with the app config cached or cleared, and that an activation upload
 * is sent for vivo and oppo devices.
 */
package com.garnolia.restore

import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import com.garnolia.restore.common.GlobalCache
import com.garnolia.restore.view.activity.MainActivity
import com.garnolia.restore.view.activity.MoreFunctionActivity
import com.garnolia.restore.view.activity.SplashActivity
import dou.yin.three.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowBuild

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

    private fun consent() = start(SplashActivity::class.java).also { s ->
        waitFor("consent dialog") { shows(s, "同意并继续") }
    }

    private fun mainOpens() = waitFor("main") { nextStarted()?.component?.className == MainActivity::class.java.name }

    @Test
    fun agreementLinksOpenTheirPagesAndConsentIsRemembered() {
        val splash = consent()
        val tv = splash.window.decorView.findViewById<TextView>(R.id.tv_service_description)
        val text = tv.text as Spanned
        // Sorting by start offset puts the links in text order, so zip pairs 《用户协议》 with the user
        // type and 《隐私政策》 with the privacy type.
        val links = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }
        assertEquals(listOf("《用户协议》", "《隐私政策》"), links.map { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) })
        links.zip(listOf("AGREEMENT_TYPE_USER", "AGREEMENT_TYPE_PRIVACY")).forEach { (link, type) ->
            link.onClick(tv)
            val page = nextStarted()!!
            assertEquals(MoreFunctionActivity::class.java.name, page.component?.className)
            assertEquals("AGREEMENT", page.getStringExtra("FUNCTION_TYPE"))
            assertEquals(type, page.getStringExtra("AGREEMENT_TYPE"))
        }
        tap(splash, "同意并继续")
        mainOpens()
        // again in this process (config cached), then after a restart (config fetched anew)
        repeat(2) {
            if (it == 1) GlobalCache.appConfigInfo = null
            val again = start(SplashActivity::class.java)
            mainOpens()
            // Neither later start shows the dialog, so the acceptance survives clearing the cached
            // config.
            assertFalse(shows(again, "同意并继续"))
            assertTrue(again.isFinishing)
        }
    }

    @Test
    fun vivoAndOppoReportActivationBeforeMain() {
        for (maker in listOf("vivo", "oppo")) {
            ShadowBuild.setManufacturer(maker)
            // Resetting the first-entry flag before each round brings the consent dialog back for
            // that round.
            GlobalCache.setIsFirstEnterApp(false)
            tap(consent(), "同意并继续")
            mainOpens()
            // Backend names each upload by its path, oppoUpload or vivoUpload, so the kind equals
            // the manufacturer set above.
            assertEquals(maker, backend.uploads.last().first)
            assertTrue(app.packageName in backend.uploads.last().second)
        }
        // One upload per round, so neither round sent a second one.
        assertEquals(2, backend.uploads.size)
    }
}
