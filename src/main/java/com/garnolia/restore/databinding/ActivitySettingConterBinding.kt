/*
 * Binds activity_setting_conter, whose only looked-up child is the title bar; bind takes an
 * existing LinearLayout-rooted view, and inflate creates one first.
 */
package com.garnolia.restore.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.hjq.bar.TitleBar
import dou.yin.three.R

/** Hand-written view binding for activity_setting_conter. */
class ActivitySettingConterBinding private constructor(
    private val rootView: LinearLayout,
    val titleBar: TitleBar,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false): ActivitySettingConterBinding {
            // Inflating against parent without attaching keeps the parent's layout params; the
            // root is added to parent only when attach is true.
            val root = inflater.inflate(R.layout.activity_setting_conter, parent, false)
            if (attach) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): ActivitySettingConterBinding =
            ActivitySettingConterBinding(view as LinearLayout, view.findViewById(R.id.title_bar))
    }
}
