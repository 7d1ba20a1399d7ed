/*
 * Binds activity_main: inflate creates the LinearLayout tree, and bind pulls out the bottom
 * navigation view by id, giving a binding whose root is what the activity shows.
 */
package com.garnolia.restore.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomnavigation.BottomNavigationView
import dou.yin.three.R

/** Hand-written view binding for activity_main.xml. */
class ActivityMainBinding private constructor(
    private val rootView: LinearLayout,
    val bottomNav: BottomNavigationView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false): ActivityMainBinding {
            // The parent is used for layout params only; attach is handled on the next line, so
            // the root is never added twice.
            val root = inflater.inflate(R.layout.activity_main, parent, false)
            if (attach) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): ActivityMainBinding = ActivityMainBinding(
            view as LinearLayout,
            view.findViewById(R.id.bottom_nav),
        )
    }
}
