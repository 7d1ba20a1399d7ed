/*
 * Binds activity_find_file: bind looks up the ten child views by id and passes them with the
 * LinearLayout root to the private constructor; inflate creates the tree and hands it to bind.
 */
package com.garnolia.restore.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import dou.yin.three.R

/** Hand-written view binding for activity_find_file.xml. */
class ActivityFindFileBinding private constructor(
    private val rootView: LinearLayout,
    val ivBack: AppCompatImageView,
    val ivLoading: AppCompatImageView,
    val ivOpt: AppCompatImageView,
    val rvFile: RecyclerView,
    val tvCountUnit: AppCompatTextView,
    val tvDeleteFile: AppCompatTextView,
    val tvFileCount: AppCompatTextView,
    val tvScanDesc: AppCompatTextView,
    val tvScanFile: AppCompatTextView,
    val tvShare: AppCompatTextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false): ActivityFindFileBinding {
            val root = inflater.inflate(R.layout.activity_find_file, parent, false)
            // When attach is true the root is added to parent here; with a null parent the call is
            // skipped and the view stays detached.
            if (attach) parent?.addView(root)
            return bind(root)
        }

        /**
         * Ids follow the layout's own spelling, mostly camel case but tv_delete_file for
         * tvDeleteFile, so renaming an id in the XML means changing the matching lookup here.
         */
        @JvmStatic
        fun bind(view: View): ActivityFindFileBinding = ActivityFindFileBinding(
            view as LinearLayout,
            view.findViewById(R.id.ivBack),
            view.findViewById(R.id.ivLoading),
            view.findViewById(R.id.ivOpt),
            view.findViewById(R.id.rvFile),
            view.findViewById(R.id.tvCountUnit),
            view.findViewById(R.id.tv_delete_file),
            view.findViewById(R.id.tvFileCount),
            view.findViewById(R.id.tvScanDesc),
            view.findViewById(R.id.tvScanFile),
            view.findViewById(R.id.tvShare),
        )
    }
}
