/*
 * Hosts an AgentWeb view that loads one fixed chat page inside the layout's container, with the
 * default loading indicator. initData builds the instance and must run before any lifecycle
 * callback, since onPause, onResume and onDestroy forward to the web view's lifecycle so it
 * pauses, resumes and is released together with the activity.
 */
package com.garnolia.restore.view.activity

import android.os.Bundle
import android.widget.LinearLayout
import com.blankj.utilcode.util.SizeUtils
import com.fast.mvvm.base.BaseActivity
import com.garnolia.restore.databinding.ActivityH5WebviewBinding
import com.just.agentweb.AgentWeb

class H5WebViewActivity : BaseActivity<ActivityH5WebviewBinding>() {

    /**
     * Assigned in initData. onPause, onResume and onDestroy read it and would throw if initData had
     * not run.
     */
    private lateinit var mAgentWeb: AgentWeb


    override fun initData(savedInstanceState: Bundle?) {
        // The web view fills the container below its top margin.
        mAgentWeb = AgentWeb.with(this)
            .setAgentWebParent(
                mBinding.llLayout,
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                ).apply { topMargin =
                    SizeUtils.dp2px(25f)
                }
            )
            .useDefaultIndicator()
            .createAgentWeb()
            .ready()
            .go("https://app-api.example/static/chat.html")
    }

    override fun onPause() {
        mAgentWeb.webLifeCycle.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        mAgentWeb.webLifeCycle.onResume()
    }

    /**
     * The web view is torn down before super.onDestroy, just as onPause pauses it before
     * super.onPause.
     */
    override fun onDestroy() {
        mAgentWeb.webLifeCycle.onDestroy()
        super.onDestroy()
    }

}
