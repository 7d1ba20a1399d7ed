/*
 * Binds fragment_more_function: bind finds two text views by id under the LinearLayout root and
 * passes them to the private constructor; inflate creates the tree first.
 */
package com.garnolia.restore.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding
import dou.yin.three.R

/** Hand-written view binding for fragment_more_function.xml. */
class FragmentMoreFunctionBinding private constructor(
    private val rootView: LinearLayout,
    val tvFunction1: AppCompatTextView,
    val tvFunction2: AppCompatTextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * The static, overloaded inflate keeps the three-argument signature that inflateBinding
         * looks up by reflection, so changing its parameters breaks that lookup.
         */
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false): FragmentMoreFunctionBinding {
            val root = inflater.inflate(R.layout.fragment_more_function, parent, false)
            if (attach) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): FragmentMoreFunctionBinding = FragmentMoreFunctionBinding(
            view as LinearLayout,
            view.findViewById(R.id.tv_function1),
            view.findViewById(R.id.tv_function2),
        )
    }
}
