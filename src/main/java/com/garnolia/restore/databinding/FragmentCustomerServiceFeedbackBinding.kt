/*
 * Binds fragment_customer_service_feedback: bind finds the three text views by id and wraps them
 * with the LinearLayout root; inflate builds the tree first.
 */
package com.garnolia.restore.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding
import dou.yin.three.R

/** Hand-written view binding for fragment_customer_service_feedback.xml. */
class FragmentCustomerServiceFeedbackBinding private constructor(
    private val rootView: LinearLayout,
    val tvFeedback: AppCompatTextView,
    val tvOnlineCustomerService: AppCompatTextView,
    val tvVersion: AppCompatTextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * inflateBinding calls this with the container and attach false, since a fragment's view
         * is added by the fragment manager, not here.
         */
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false): FragmentCustomerServiceFeedbackBinding {
            // Passing the container keeps its layout params for the root without attaching it.
            val root = inflater.inflate(R.layout.fragment_customer_service_feedback, parent, false)
            if (attach) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): FragmentCustomerServiceFeedbackBinding = FragmentCustomerServiceFeedbackBinding(
            view as LinearLayout,
            view.findViewById(R.id.tv_feedback),
            view.findViewById(R.id.tv_online_customer_service),
            view.findViewById(R.id.tv_version),
        )
    }
}
