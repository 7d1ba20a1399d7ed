/*
 * Binds activity_feedback: inflate builds the view tree, and bind finds the four child views by id
 * and passes them, with the LinearLayout root, to the private constructor, so every instance comes
 * from these two factories.
 */
package com.garnolia.restore.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding
import com.hjq.bar.TitleBar
import dou.yin.three.R

/** Hand-written view binding for activity_feedback.xml. */
class ActivityFeedbackBinding private constructor(
    private val rootView: LinearLayout,
    val editFeedback: AppCompatEditText,
    val titleBar: TitleBar,
    val tvStrCount: AppCompatTextView,
    val tvSubmission: AppCompatTextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false): ActivityFeedbackBinding {
            // Passing the parent only supplies layout params; attach stays false here, so the root
            // is added at most once, on the next line.
            val root = inflater.inflate(R.layout.activity_feedback, parent, false)
            if (attach) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): ActivityFeedbackBinding = ActivityFeedbackBinding(
            view as LinearLayout,
            view.findViewById(R.id.edit_feedback),
            view.findViewById(R.id.title_bar),
            view.findViewById(R.id.tv_str_count),
            view.findViewById(R.id.tv_submission),
        )
    }
}
