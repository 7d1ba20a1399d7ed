/*
 * Declares the message and loading-dialog requests a view model issues.
 */
package com.fast.mvvm.base

import com.fast.mvvm.event.Message

/**
 * viewModel 接口
 */

interface IViewModel {

    fun repMsg(message: Message)

    fun showLoading(text: String)

    fun dismissLoading()


}
