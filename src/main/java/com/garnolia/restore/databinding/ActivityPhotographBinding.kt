/*
 * Binds activity_photograph: bind finds the four child views by id and passes them with the
 * LinearLayout root to the private constructor, and inflate feeds a freshly inflated tree into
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

/** Hand-written view binding for activity_photograph. */
class ActivityPhotographBinding private constructor(
    private val rootView: LinearLayout,
    val ivBack: AppCompatImageView,
    val tvTitle: AppCompatTextView,
    val ivPhoto: AppCompatImageView,
    val ivTakePicture: AppCompatImageView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false): ActivityPhotographBinding {
            val root = inflater.inflate(R.layout.activity_photograph, parent, false)
            // Adds the root to parent only if attach is true; inflate itself never attaches, so
            // the view cannot end up added twice.
            if (attach) parent?.addView(root)
            return bind(root)
        }

        /**
         * bind also works on a view inflated elsewhere, provided its root is a LinearLayout; any
         * other root type makes the cast throw ClassCastException.
         */
        @JvmStatic
        fun bind(view: View): ActivityPhotographBinding = ActivityPhotographBinding(
            view as LinearLayout,
            view.findViewById(R.id.iv_back),
            view.findViewById(R.id.tv_title),
            view.findViewById(R.id.iv_photo),
            view.findViewById(R.id.iv_take_picture),
        )
    }
}
