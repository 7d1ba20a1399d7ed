/*
 * Binds activity_splash, whose whole layout is a single TextView root with no child lookups.
 */
package com.garnolia.restore.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import dou.yin.three.R

/** Hand-written view binding for activity_splash.xml. */
class ActivitySplashBinding private constructor(
    private val rootView: TextView,
) : ViewBinding {
    override fun getRoot(): TextView = rootView

    companion object {
        /**
         * With attach true and a parent given, the TextView is added to that parent before it is
         * wrapped.
         */
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false): ActivitySplashBinding {
            val root = inflater.inflate(R.layout.activity_splash, parent, false)
            if (attach) parent?.addView(root)
            return bind(root)
        }

        /**
         * bind only casts the view, so any View that is not a TextView throws ClassCastException
         * here.
         */
        @JvmStatic
        fun bind(view: View): ActivitySplashBinding = ActivitySplashBinding(
            view as TextView,
        )
    }
}
