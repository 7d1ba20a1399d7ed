/*
 * Binds fragment_agreement, where wvAgreement is not a separate child: bind stores the
 * LinearLayout root in both rootView and wvAgreement.
 */
package com.garnolia.restore.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import dou.yin.three.R

/** Hand-written view binding for fragment_agreement.xml. */
class FragmentAgreementBinding private constructor(
    private val rootView: LinearLayout,
    val wvAgreement: LinearLayout,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false): FragmentAgreementBinding {
            val root = inflater.inflate(R.layout.fragment_agreement, parent, false)
            if (attach) parent?.addView(root)
            return bind(root)
        }

        /**
         * No lookup happens, so the binding holds just one view; a root of any other type fails
         * the cast with ClassCastException.
         */
        @JvmStatic
        fun bind(view: View): FragmentAgreementBinding = FragmentAgreementBinding(
            view as LinearLayout,
            view as LinearLayout,
        )
    }
}
