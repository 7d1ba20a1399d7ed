/*
 * Binds fragment_my: bind finds seven child views by id, two images and five text views, and hands
 * them with the LinearLayout root to the private constructor; inflate creates the tree and calls
 * bind.
 */
package com.garnolia.restore.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding
import dou.yin.three.R

/** Hand-written view binding for fragment_my. */
class FragmentMyBinding private constructor(
    private val rootView: LinearLayout,
    val ivSetting: AppCompatImageView,
    val ivHead: AppCompatImageView,
    val tvName: AppCompatTextView,
    val tvVipDescription: AppCompatTextView,
    val tvOpenVip: AppCompatTextView,
    val tvGoAndHaveALook: AppCompatTextView,
    val tvCustomerFeedback: AppCompatTextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false): FragmentMyBinding {
            // The parent shapes layout params only, and attach defaults to false, so a
            // two-argument call returns a detached view.
            val root = inflater.inflate(R.layout.fragment_my, parent, false)
            if (attach) parent?.addView(root)
            return bind(root)
        }

        /**
         * Ids are the snake-case forms of the field names, such as tv_go_and_have_a_look for
         * tvGoAndHaveALook; the lookups follow constructor order.
         */
        @JvmStatic
        fun bind(view: View): FragmentMyBinding = FragmentMyBinding(
            view as LinearLayout,
            view.findViewById(R.id.iv_setting),
            view.findViewById(R.id.iv_head),
            view.findViewById(R.id.tv_name),
            view.findViewById(R.id.tv_vip_description),
            view.findViewById(R.id.tv_open_vip),
            view.findViewById(R.id.tv_go_and_have_a_look),
            view.findViewById(R.id.tv_customer_feedback),
        )
    }
}
