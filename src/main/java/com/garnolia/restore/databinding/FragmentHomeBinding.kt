/*
 * Binds fragment_home, whose root is a NestedScrollView: bind finds the scan button and the two
 * RecyclerViews by id and passes them with the root to the private constructor.
 */
package com.garnolia.restore.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import dou.yin.three.R

/** Hand-written view binding for fragment_home.xml. */
class FragmentHomeBinding private constructor(
    private val rootView: NestedScrollView,
    val btnScan: AppCompatButton,
    val rvGridList: RecyclerView,
    val rvLinearList: RecyclerView,
) : ViewBinding {
    override fun getRoot(): NestedScrollView = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false): FragmentHomeBinding {
            // Inflation borrows the parent's layout params without attaching; attach is honoured
            // on the next line.
            val root = inflater.inflate(R.layout.fragment_home, parent, false)
            if (attach) parent?.addView(root)
            return bind(root)
        }

        /**
         * The root cast is to NestedScrollView, so a layout rooted in anything else throws
         * ClassCastException.
         */
        @JvmStatic
        fun bind(view: View): FragmentHomeBinding = FragmentHomeBinding(
            view as NestedScrollView,
            view.findViewById(R.id.btnScan),
            view.findViewById(R.id.rvGridList),
            view.findViewById(R.id.rvLinearList),
        )
    }
}
