// The start: runs the app under Robolectric (its host here) against the backend stand-in and prints what the screen shows.
package launcher

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.Backend
import com.garnolia.restore.api.ApiClient
import com.garnolia.restore.view.activity.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class Launcher {
    @Test
    fun start() {
        Backend().start().use { backend ->
            ApiClient.baseUrl = backend.url
            val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
            var shown = emptyList<String>()
            // Robolectric fakes the clock: wait by rounds, the network answers on its own threads
            for (round in 1..200) {
                shadowOf(Looper.getMainLooper()).idle()
                shown = texts(splash.window.decorView)
                if (shown.size > 1) break
                Thread.sleep(50)
            }
            println("== ${splash.javaClass.simpleName} shows:")
            shown.forEach { println("  $it") }
        }
    }

    private fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        v is TextView && v.text.isNotBlank() -> listOf(v.text.toString())
        else -> emptyList()
    }
}
