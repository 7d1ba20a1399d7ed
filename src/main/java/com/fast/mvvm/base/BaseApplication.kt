/*
 * Initialises the utility library, MMKV and MvvmController when the process starts, so later code
 * can use them; a subclass overriding onCreate must call super for this to run.
 */
package com.fast.mvvm.base

import android.app.Application
import com.blankj.utilcode.util.Utils
import com.fast.mvvm.app.MvvmController
import com.tencent.mmkv.MMKV

/**
 * Application 基类：初始化工具库、键值存储和 MvvmController
 */
open class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
        MMKV.initialize(this)
        MvvmController.init(this)
    }
}
