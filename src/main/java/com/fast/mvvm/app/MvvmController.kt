/*
 * Stores the Application at startup so the shared coroutine exception handler can pass each
 * uncaught error, with that context, to ExceptionUtils; init must run first, as app is lateinit.
 */
package com.fast.mvvm.app

import android.app.Application
import com.fast.mvvm.utils.ExceptionUtils
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 框架全局配置：协程异常交给 ExceptionUtils 处理
 */
object MvvmController {

    private lateinit var app: Application

    fun init(app: Application) {
        this.app = app
    }

    val netException = CoroutineExceptionHandler { _, e ->
        ExceptionUtils.catchException(app, e)
    }
}
