package logging

import android.util.Log

/** Debug logging of the app. */
object Logger {
    fun log(msg: String) {
        Log.d("Logger", msg)
    }
}
