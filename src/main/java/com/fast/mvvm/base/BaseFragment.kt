package com.fast.mvvm.base

import androidx.viewbinding.ViewBinding

/**
 * 不需要 ViewModel 的 Fragment 基类
 */
abstract class BaseFragment<VB : ViewBinding> : BaseVMFragment<VB, NoViewModel>()
