/*
 * Loads one of three agreement pages from the cached app config into an AgentWeb view and keeps
 * that view in step with the fragment's lifecycle. newInstance puts the agreement type in the
 * arguments, and initData reads it, picks a URL and builds the web view inside the binding's
 * container. The pause, resume and destroy overrides forward to the web view and read mAgentWeb,
 * so they rely on initData having set it first.
 */
package com.garnolia.restore.view.fragment

import android.os.Bundle
import android.widget.LinearLayout
import com.fast.mvvm.base.BaseFragment
import com.garnolia.restore.common.GlobalCache
import com.garnolia.restore.databinding.FragmentAgreementBinding
import com.just.agentweb.AgentWeb

class AgreementFragment : BaseFragment<FragmentAgreementBinding>() {

    private lateinit var mAgentWeb: AgentWeb

    /**
     * 初始化数据
     */
    override fun initData(savedInstanceState: Bundle?) {
        val urls = GlobalCache.appConfigInfo?.urls
        // Any type other than the user or renewal key, including a missing argument, gets the
        // privacy URL; if the config or its urls is null, url is null too.
        val url = when (arguments?.getString("AGREEMENT_TYPE")) {
            "AGREEMENT_TYPE_USER" -> {
                urls?.helpUrl
            }

            "AGREEMENT_TYPE_RENEWAL" -> {
                urls?.subUrl
            }

            else -> {
                urls?.priUrl
            }
        }
        mAgentWeb = AgentWeb.with(this)
            .setAgentWebParent(mBinding.wvAgreement, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
            .useDefaultIndicator()
            .createAgentWeb()
            .ready()
            .go(url)
    }

    companion object {
        fun newInstance(type: String): AgreementFragment {
            val bundle = Bundle()
            bundle.putString("AGREEMENT_TYPE", type)
            val fragment = AgreementFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onDestroy() {
        mAgentWeb.webLifeCycle.onDestroy()
        super.onDestroy()
    }

    override fun onPause() {
        mAgentWeb.webLifeCycle.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        mAgentWeb.webLifeCycle.onResume()
    }

}
