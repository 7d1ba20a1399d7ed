/*
 * Turns a failed network call into a short toast. HTTP errors are mapped by status code to a
 * string resource, and common I/O errors each get their own message. JSON parse errors and any
 * other throwable show nothing.
 */
package com.fast.mvvm.utils

import android.accounts.NetworkErrorException
import android.content.Context
import android.util.MalformedJsonException
import com.blankj.utilcode.util.ToastUtils
import com.fast.mvvm.R
import com.google.gson.JsonSyntaxException
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException

object ExceptionUtils {

    private fun catchHttpException(context: Context, errorCode: Int) {
        // 2xx codes count as success, so no toast is shown.
        if (errorCode in 200..299) {
            return
        }
        val toast = context.getString(catchHttpExceptionCode(errorCode))
        ToastUtils.showShort(toast)
    }

    private fun catchHttpExceptionCode(errorCode: Int): Int {
        return when (errorCode) {
            in 500..600 -> {
                R.string.error_server
            }
            in 400..499 -> {
                R.string.error_request
            }
            else -> {
                R.string.error_request
            }
        }
    }

    fun catchException(context: Context, e: Throwable) {
        when (e) {
            is HttpException -> {
                catchHttpException(context, e.code())
            }
            is SocketTimeoutException -> {
                ToastUtils.showShort(context.getString(R.string.error_net_time_out))
            }
            is UnknownHostException,
            is NetworkErrorException -> {
                ToastUtils.showShort(context.getString(R.string.error_net))
            }
            is MalformedJsonException,
            is JsonSyntaxException -> {
                //json格式错误
            }
            is InterruptedIOException -> {
                ToastUtils.showShort(context.getString(R.string.error_server_connect))
            }
            is ConnectException -> {
                ToastUtils.showShort(context.getString(R.string.error_connect_server))
            }
            else -> {
                //其余错误
            }
        }
    }
}
