/*
 * Gives each screen a view binding and a ViewModel whose classes are read from its generic
 * arguments, then routes the ViewModel's shared UI events to a wait dialog and a toast. onCreate
 * does this in a fixed order and calls initData last, so subclass setup can rely on the binding,
 * the ViewModel and the observers already existing.
 */
package com.fast.mvvm.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.fast.mvvm.event.Message
import com.gyf.immersionbar.ImmersionBar
import com.kongzue.dialogx.dialogs.PopTip
import com.kongzue.dialogx.dialogs.WaitDialog

/**
 * Activity 基类：由泛型参数创建 ViewBinding 与 ViewModel
 */
abstract class BaseVMActivity<VB : ViewBinding, VM : BaseViewModel> : AppCompatActivity() {

    lateinit var mBinding: VB

    lateinit var viewModel: VM

    abstract fun initData(savedInstanceState: Bundle?)

    open fun immersionBar(): ImmersionBar = ImmersionBar.with(this)

    open fun repMsgEvent(msg: Message) {
        PopTip.show(msg.msg)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        immersionBar().init()
        mBinding = inflateBinding(this, layoutInflater, null)
        setContentView(mBinding.root)
        // ViewModelProvider hands back the same instance after a configuration change, so only the
        // observers are attached again.
        viewModel = ViewModelProvider(this)[typeArgument<VM>(this, BaseViewModel::class.java)]
        lifecycle.addObserver(viewModel)
        viewModel.defUI.showDialog.observe(this) { WaitDialog.show(it) }
        viewModel.defUI.dismissDialog.observe(this) { _: Void? -> WaitDialog.dismiss() }
        viewModel.defUI.msgEvent.observe(this) { repMsgEvent(it) }
        initData(savedInstanceState)
    }
}
