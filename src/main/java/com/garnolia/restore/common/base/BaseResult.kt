/*
 * Wraps each backend reply as code, message and data behind IBaseResponse; only code 200 counts as
 * success.
 */
package com.garnolia.restore.common.base

import com.fast.mvvm.base.IBaseResponse

/** The backend's answer envelope: success means code == 200. */
data class BaseResult<T>(val code: Int = 0, val msg: String = "", val data: T? = null) : IBaseResponse<T> {
    override fun code() = code

    @Suppress("UNCHECKED_CAST")
    override fun data() = data as T

    override fun msg() = msg

    override fun isSuccess() = code == 200
}
