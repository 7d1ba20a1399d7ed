/*
 * Binds activity_vip_center: bind looks up seven views by id, including a radio group, two radio
 * buttons and a price list, then passes them with the LinearLayout root to the private
 * constructor.
 */
package com.garnolia.restore.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.hjq.bar.TitleBar
import dou.yin.three.R

/** Hand-written view binding for activity_vip_center.xml. */
class ActivityVipCenterBinding private constructor(
    private val rootView: LinearLayout,
    val btnOpenMembership: AppCompatButton,
    val rbAliPay: RadioButton,
    val rbWechatPay: RadioButton,
    val rgPayType: RadioGroup,
    val rvPrice: RecyclerView,
    val titleBar: TitleBar,
    val tvAgreement: AppCompatTextView,
) : ViewBinding {
    /**
     * getRoot returns the LinearLayout type, so callers need no cast.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false): ActivityVipCenterBinding {
            // attachToRoot is false, so the inflater only borrows the parent's layout params; the
            // next line attaches when asked.
            val root = inflater.inflate(R.layout.activity_vip_center, parent, false)
            if (attach) parent?.addView(root)
            return bind(root)
        }

        /**
         * The radio buttons are found from the root, not from rgPayType, so findViewById searches
         * the whole tree for them.
         */
        @JvmStatic
        fun bind(view: View): ActivityVipCenterBinding = ActivityVipCenterBinding(
            view as LinearLayout,
            view.findViewById(R.id.btn_open_membership),
            view.findViewById(R.id.rb_ali_pay),
            view.findViewById(R.id.rb_wechat_pay),
            view.findViewById(R.id.rg_pay_type),
            view.findViewById(R.id.rvPrice),
            view.findViewById(R.id.title_bar),
            view.findViewById(R.id.tv_agreement),
        )
    }
}
