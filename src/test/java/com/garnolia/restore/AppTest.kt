package com.garnolia.restore

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.Backend
import com.alipay.sdk.app.PayTask
import androidx.core.content.FileProvider
import com.fast.mvvm.utils.DoubleClickUtils
import com.fast.mvvm.utils.MMKVUtils
import com.garnolia.restore.api.ApiClient
import com.garnolia.restore.common.Constants
import com.garnolia.restore.common.GlobalCache
import com.garnolia.restore.entity.UserInfoBean
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Base of the app's tests: a fresh backend stand-in per test, and ways to drive the screens. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var backend: Backend

    @Before
    fun startBackend() {
        backend = Backend().start()
        ApiClient.baseUrl = backend.url
        // singletons outlive a test in Robolectric's class loader
        GlobalCache.appConfigInfo = null
        Constants.sIsPause = false
        PayTask.resetResultStatusForTest()
        allowNextClick()
        // FileProvider caches the storage roots of the first test; each test has its own
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    @After
    fun stopBackend() = backend.close()

    val app get() = RuntimeEnvironment.getApplication()

    /** Lets the next click through the app's one-second double-click guard. */
    fun allowNextClick() = DoubleClickUtils::class.java.getDeclaredField("lastClickTime")
        .apply { isAccessible = true }.setLong(null, Long.MIN_VALUE / 2)

    /** The text of the latest blankj toast (its own view, which is never shown under Robolectric). */
    fun toastText(): String? {
        fun text(v: View?): String? = when (v) {
            is TextView -> v.text.toString()
            is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { text(v.getChildAt(it)) }
            else -> null
        }
        return text(ShadowToast.getLatestToast()?.view)
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] holds; the backend answers on its own threads. */
    fun waitFor(what: String, done: () -> Boolean) {
        repeat(400) {
            idle()
            if (done()) return
            Thread.sleep(15)
        }
        fail("timed out waiting for $what")
    }

    fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().get().also { idle() }

    /** The texts a person sees on the activity's window, dialogs and tips included. */
    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }

    fun shows(activity: Activity, text: String) = texts(activity).any { text in it }

    /** Taps the shown view whose text is [text]. */
    fun tap(activity: Activity, text: String) {
        fun find(v: View): View? = when {
            !v.isShown -> null
            v is TextView && v.text.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        (find(activity.window.decorView) ?: error("no \"$text\" in ${texts(activity)}")).performClick()
        idle()
    }

    /** A tourist registered on the backend. */
    fun backendTourist(uuid: String): UserInfoBean =
        runBlocking { ApiClient.service.registerOrLoginByUUID(UserInfoBean(uuid = uuid)).first().data() }

    /** A tourist signed in, its user and token stored as the app stores them. */
    fun signedInTourist(uuid: String = "t1") = backendTourist(uuid).also {
        GlobalCache.userInfo = it
        MMKVUtils.INSTANCE.encodeString("token", it.token)
    }

    /** The next activity the app started, if any. */
    fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity
}
