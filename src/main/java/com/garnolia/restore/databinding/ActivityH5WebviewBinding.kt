/*
 * Binds activity_h5_webview, whose only field besides the root is the root itself: bind casts the
 * inflated view to LinearLayout and stores it as both rootView and llLayout.
 */
package com.garnolia.restore.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import dou.yin.three.R

/** Hand-written view binding for activity_h5_webview.xml. */
class ActivityH5WebviewBinding private constructor(
    private val rootView: LinearLayout,
    val llLayout: LinearLayout,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false): ActivityH5WebviewBinding {
            val root = inflater.inflate(R.layout.activity_h5_webview, parent, false)
            if (attach) parent?.addView(root)
            return bind(root)
        }

        /**
         * Both arguments are the same object, so anything added to llLayout is added to the root;
         * a root that is not a LinearLayout throws ClassCastException.
         */
        @JvmStatic
        fun bind(view: View): ActivityH5WebviewBinding = ActivityH5WebviewBinding(
            view as LinearLayout,
            view as LinearLayout,
        )
    }
}
