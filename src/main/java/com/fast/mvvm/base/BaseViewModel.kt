/*
 * Gives view models shared UI signalling: loading and message requests are pushed into one-shot
 * events held in defUI for the page to observe, and launch runs coroutines in viewModelScope.
 * Lifecycle callbacks are empty, so subclasses override only the ones they need once registered as
 * an observer.
 */
package com.fast.mvvm.base

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fast.mvvm.app.MvvmController
import com.fast.mvvm.event.Message
import com.fast.mvvm.event.SingleLiveEvent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * ViewModel 基类
 */

open class BaseViewModel : ViewModel(), IViewModel, DefaultLifecycleObserver {

    /**
     * 页面 UI改变
     */
    val defUI: UIChange by lazy {
        UIChange()
    }

    /**
     * Inner, so each instance belongs to one view model; each event is created only on first
     * access.
     */
    inner class UIChange {
        val showDialog: SingleLiveEvent<String> by lazy {
            SingleLiveEvent<String>()
        }
        val dismissDialog: SingleLiveEvent<Void> by lazy {
            SingleLiveEvent<Void>()
        }
        val msgEvent: SingleLiveEvent<Message> by lazy {
            SingleLiveEvent<Message>()
        }
    }

    override fun dismissLoading() {
        defUI.dismissDialog.call()
    }


    /**
     * The job is cancelled with viewModelScope when the view model is cleared;
     * MvvmController.netException is added to every launched coroutine's context.
     */
    fun launch(block: suspend CoroutineScope.() -> Unit): Job {
        return viewModelScope.launch(MvvmController.netException) {
            block()
        }
    }

    override fun repMsg(message: Message) {
        defUI.msgEvent.postValue(message)
    }

    override fun showLoading(text: String) {
        defUI.showDialog.postValue(text)
    }

    override fun onCreate(owner: LifecycleOwner) {}

    override fun onDestroy(owner: LifecycleOwner) {}

    override fun onPause(owner: LifecycleOwner) {}

    override fun onResume(owner: LifecycleOwner) {}

    override fun onStart(owner: LifecycleOwner) {}

    override fun onStop(owner: LifecycleOwner) {}

}
