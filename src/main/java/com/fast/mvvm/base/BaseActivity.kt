package com.fast.mvvm.base

import androidx.viewbinding.ViewBinding

/**
 * 不需要 ViewModel 的 Activity 基类
 */
abstract class BaseActivity<VB : ViewBinding> : BaseVMActivity<VB, NoViewModel>()
