/*
 * Fragment version of the screen base: onCreate creates the ViewModel once, onCreateView inflates
 * a binding for each new view, and onViewCreated attaches the UI-event observers and then calls
 * initData. The binding and ViewModel classes come from the generic arguments by reflection.
 */
package com.fast.mvvm.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.fast.mvvm.event.Message
import com.kongzue.dialogx.dialogs.PopTip
import com.kongzue.dialogx.dialogs.WaitDialog

/**
 * Fragment 基类：由泛型参数创建 ViewBinding 与 ViewModel
 */
abstract class BaseVMFragment<VB : ViewBinding, VM : BaseViewModel> : Fragment() {

    lateinit var mBinding: VB

    lateinit var viewModel: VM

    abstract fun initData(savedInstanceState: Bundle?)

    open fun repMsgEvent(msg: Message) {
        PopTip.show(msg.msg)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[typeArgument<VM>(this, BaseViewModel::class.java)]
        lifecycle.addObserver(viewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The container supplies layout params, but inflateBinding never attaches, because the
        // fragment manager adds the returned view itself.
        mBinding = inflateBinding(this, inflater, container)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner, these observers go away with the view, so a re-created view
        // doesn't collect duplicates.
        viewModel.defUI.showDialog.observe(viewLifecycleOwner) { WaitDialog.show(it) }
        viewModel.defUI.dismissDialog.observe(viewLifecycleOwner) { _: Void? -> WaitDialog.dismiss() }
        viewModel.defUI.msgEvent.observe(viewLifecycleOwner) { repMsgEvent(it) }
        initData(savedInstanceState)
    }
}
