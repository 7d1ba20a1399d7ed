/*
 * Binds activity_register_and_login: bind looks up nine child views by id, among them three edit
 * texts, a checkbox and a LinearLayoutCompat, and hands them with the LinearLayout root to the
 * private constructor; inflate creates the tree and calls bind.
 */
package com.garnolia.restore.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewbinding.ViewBinding
import com.hjq.bar.TitleBar
import dou.yin.three.R

/** Hand-written view binding for activity_register_and_login.xml. */
class ActivityRegisterAndLoginBinding private constructor(
    private val rootView: LinearLayout,
    val cbAgreement: AppCompatCheckBox,
    val etDoubleEnterPassword: AppCompatEditText,
    val etEnterPassword: AppCompatEditText,
    val etPhoneNumber: AppCompatEditText,
    val llTouristModel: LinearLayoutCompat,
    val titleBar: TitleBar,
    val tvAccountState: AppCompatTextView,
    val tvRegisterAndLogin: AppCompatTextView,
    val tvTouristModel: AppCompatTextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false): ActivityRegisterAndLoginBinding {
            // The parent passed here only shapes the root's layout params; attach is false, so the
            // root is attached at most once, on the next line.
            val root = inflater.inflate(R.layout.activity_register_and_login, parent, false)
            if (attach) parent?.addView(root)
            return bind(root)
        }

        /**
         * Arguments are positional: the three edit texts share a type, so swapping their order
         * would still compile but bind the wrong fields.
         */
        @JvmStatic
        fun bind(view: View): ActivityRegisterAndLoginBinding = ActivityRegisterAndLoginBinding(
            view as LinearLayout,
            view.findViewById(R.id.cbAgreement),
            view.findViewById(R.id.etDoubleEnterPassword),
            view.findViewById(R.id.etEnterPassword),
            view.findViewById(R.id.etPhoneNumber),
            view.findViewById(R.id.llTouristModel),
            view.findViewById(R.id.title_bar),
            view.findViewById(R.id.tvAccountState),
            view.findViewById(R.id.tvRegisterAndLogin),
            view.findViewById(R.id.tvTouristModel),
        )
    }
}
