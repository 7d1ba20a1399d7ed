package com.fast.mvvm.event

/**
 * 信息实体
 */

data class Message(
    var code: Int = 0,
    var msg : String = "",
    var obj: Any? = null
)
