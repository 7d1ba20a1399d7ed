package com.fast.mvvm.base

/**
 * 不指定ViewModel，设置NoViewModel
 */

class NoViewModel: BaseViewModel()
