// Stand-in for com.just.agentweb.AgentWeb (not served here): a plain WebView put into the given parent.
package com.just.agentweb

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment

class AgentWeb private constructor(val webView: WebView) {

    val webLifeCycle = WebLifeCycle()

    inner class WebLifeCycle {
        fun onPause() {
            webView.onPause()
        }

        fun onResume() {
            webView.onResume()
        }

        fun onDestroy() {
            (webView.parent as? ViewGroup)?.removeView(webView)
            webView.destroy()
        }
    }

    class Builder internal constructor(private val context: Context) {
        private lateinit var parent: ViewGroup
        private lateinit var params: ViewGroup.LayoutParams

        fun setAgentWebParent(parent: ViewGroup, params: ViewGroup.LayoutParams): Builder {
            this.parent = parent
            this.params = params
            return this
        }

        /**
         * Adds no progress bar in this stub, whereas AgentWeb's default indicator shows a loading
         * bar over the page.
         */
        fun useDefaultIndicator(): Builder = this

        fun createAgentWeb(): Builder = this

        fun ready(): Builder = this

        fun go(url: String?): AgentWeb {
            val webView = WebView(context)
            parent.addView(webView, params)
            if (url != null) webView.loadUrl(url)
            return AgentWeb(webView)
        }
    }

    companion object {
        @JvmStatic
        fun with(activity: Activity) = Builder(activity)

        @JvmStatic
        fun with(fragment: Fragment) = Builder(fragment.requireActivity())
    }
}
