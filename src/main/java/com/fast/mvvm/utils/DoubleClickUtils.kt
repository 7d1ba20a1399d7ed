/*
 * Throttles clicks with one shared timestamp, so only a click at least a second after the last
 * accepted one passes.
 */
package com.fast.mvvm.utils

/**
 * description:防快速点击工具类
 */
object DoubleClickUtils {
    private var lastClickTime: Long = 0
    fun isFastDoubleClick(): Boolean {
        val time = System.currentTimeMillis()
        // Rejected clicks leave lastClickTime unchanged, so the one-second window counts from the
        // last accepted click.
        if (time - lastClickTime < 1000) {
            return true
        }
        lastClickTime = time
        return false
    }
}
