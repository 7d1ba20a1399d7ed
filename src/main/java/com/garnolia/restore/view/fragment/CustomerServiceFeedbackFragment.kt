/*
 * Shows the customer service and feedback entries with the app version, and sends each entry's
 * click to its own activity. initData registers the fragment itself as the listener for both
 * entries, so onClick handles both clicks.
 */
package com.garnolia.restore.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.AppUtils
import com.fast.mvvm.base.BaseFragment
import com.garnolia.restore.databinding.FragmentCustomerServiceFeedbackBinding
import com.garnolia.restore.view.activity.FeedbackActivity
import com.garnolia.restore.view.activity.H5WebViewActivity
import dou.yin.three.R

class CustomerServiceFeedbackFragment : BaseFragment<FragmentCustomerServiceFeedbackBinding>(),
    View.OnClickListener {

    /**
     * 初始化数据
     */
    override fun initData(savedInstanceState: Bundle?) {
        mBinding.tvOnlineCustomerService.setOnClickListener(this)
        mBinding.tvFeedback.setOnClickListener(this)
        // For a version name of 1.2.0, the label reads 版本:V1.2.0.
        mBinding.tvVersion.text = "版本:V${AppUtils.getAppVersionName()}"
    }

    override fun onClick(v: View?) {
        // A null view or any other id matches no branch, so nothing starts.
        when (v?.id) {
            //在线客服
            R.id.tv_online_customer_service -> {
                startActivity(Intent(requireActivity(), H5WebViewActivity::class.java))
            }
            //意见反馈
            R.id.tv_feedback -> {
                startActivity(Intent(requireActivity(), FeedbackActivity::class.java))
            }
        }
    }

    companion object {
        fun newInstance(): CustomerServiceFeedbackFragment = CustomerServiceFeedbackFragment()
    }

}
