/*
 * Opens MoreFunctionActivity in each of its modes through the FUNCTION_TYPE extra and checks the
 * title and actions for each. Customer feedback shows the version and links to online service and
 * to feedback. Agreements load a URL from the app config. Account management logs out or cancels
 * the account, more settings deletes orders, and rights management opens the system app settings.
 * The confirm helper holds the checks shared by logout and cancel: the page finishes, the cached
 * user and the stored token are cleared, and registration opens next.
 */
package com.garnolia.restore

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.fast.mvvm.utils.MMKVUtils
import com.garnolia.restore.common.GlobalCache
import com.garnolia.restore.view.activity.FeedbackActivity
import com.garnolia.restore.view.activity.H5WebViewActivity
import com.garnolia.restore.view.activity.MoreFunctionActivity
import com.garnolia.restore.view.activity.RegisterAndLoginActivity
import com.garnolia.restore.view.activity.SplashActivity
import com.blankj.utilcode.util.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class MoreFunctionTest : AppTest() {
    /**
     * FUNCTION_TYPE picks the page's mode, and AGREEMENT_TYPE picks which agreement to load. It is
     * null for every mode except AGREEMENT.
     */
    private fun open(type: String, agreement: String? = null) = start(MoreFunctionActivity::class.java,
        Intent(app, MoreFunctionActivity::class.java).putExtra("FUNCTION_TYPE", type).putExtra("AGREEMENT_TYPE", agreement))

    private fun title(a: MoreFunctionActivity) = a.mBinding.titleBar.title.toString()

    /**
     * Taps the action, confirms the dialog, and waits for the next intent. It returns that intent
     * after checking that the user was cleared locally and sent to registration.
     */
    private fun confirm(a: MoreFunctionActivity, button: String): Intent {
        tap(a, button)
        tap(a, "确定")
        var next: Intent? = null
        waitFor("next screen") { nextStarted()?.also { next = it } != null }
        assertTrue(a.isFinishing)
        assertNull(GlobalCache.userInfo)
        assertNull(MMKVUtils.INSTANCE.decodeString("token"))
        assertEquals(RegisterAndLoginActivity::class.java.name, next!!.component?.className)
        return next!!
    }

    /**
     * Depth-first search of the view tree that returns the first WebView it finds, or null.
     */
    private fun webView(v: View): WebView? =
        v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }

    @Test
    fun customerFeedbackShowsVersionAndOpensServiceAndFeedback() {
        val a = open("CUSTOMER_FEEDBACK")
        assertEquals("客服反馈", title(a))
        assertTrue(shows(a, "版本:V" + AppUtils.getAppVersionName()))
        tap(a, "在线客服")
        // left and come back to
        val h5 = Robolectric.buildActivity(H5WebViewActivity::class.java, nextStarted()).setup().pause().resume().get()
        // The WebView follows its activity through the pause and resume.
        val web = shadowOf(webView(h5.window.decorView))
        assertEquals("https://app-api.example/static/chat.html", web.lastLoadedUrl)
        assertTrue(web.wasOnPauseCalled() && web.wasOnResumeCalled())
        tap(a, "意见反馈")
        assertEquals(FeedbackActivity::class.java.name, nextStarted()?.component?.className)
        tap(a, "<")
        assertTrue(a.isFinishing)
    }

    @Test
    fun agreementLoadsConfiguredUrlByType() {
        // The splash screen fetches the app config, and that config supplies the agreement URLs
        // checked below.
        start(SplashActivity::class.java)
        waitFor("config") { GlobalCache.appConfigInfo != null }
        for ((type, t, page) in listOf(Triple("USER", "用户协议", "user"),
                Triple("PRIVACY", "隐私政策", "privacy"), Triple("RENEWAL", "自动续费协议", "renewal"))) {
            val a = open("AGREEMENT", "AGREEMENT_TYPE_$type")
            assertEquals(t, title(a))
            // Each agreement type loads its own static page from the backend. For example, RENEWAL
            // loads static/renewal.html.
            assertEquals(backend.url + "static/$page.html", shadowOf(webView(a.window.decorView)).lastLoadedUrl)
        }
    }

    @Test
    fun accountCancelAndLogout() {
        val kept = signedInTourist("u-logout").token!!
        val out = confirm(open("ACCOUNT_MANAGEMENT").also { assertEquals("账户管理", title(it)) }, "退出")
        // Logging out sends no account state and leaves the backend user in place.
        assertNull(out.getStringExtra("user_account_state"))
        assertNotNull(backend.user(kept))
        val token = signedInTourist("u-cancel").token!!
        val cancel = confirm(open("ACCOUNT_MANAGEMENT"), "注销")
        // Cancelling passes cancel_account on to registration and deletes the user on the backend.
        assertEquals("cancel_account", cancel.getStringExtra("user_account_state"))
        assertNull(backend.user(token))
    }

    @Test
    fun moreSettingsDeletesOrderAndRightsOpensAppSettings() {
        signedInTourist("u-order")
        val a = open("MORE_SETTINGS")
        assertEquals("更多设置", title(a))
        tap(a, "删除订单")
        tap(a, "确定")
        waitFor("tip") { shows(a, "成功删除") }
        assertTrue("/api/image/deleteOrder" in backend.requests)
        val r = open("RIGHTS_MANAGEMENT")
        assertEquals("权限管理", title(r))
        val settings = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + app.packageName))
        // Registers a settings activity for the app-details intent before the tap.
        shadowOf(app.packageManager).addResolveInfoForIntent(settings,
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.android.settings"; name = "S" } })
        tap(r, "文件存储")
        // Only the data of an intent with the app-details action is compared, and it must name
        // this package.
        assertEquals(settings.data, nextStarted()?.takeIf { it.action == settings.action }?.data)
    }
}
