/*
 * Defines the common shape every API response type exposes to callers.
 */
package com.fast.mvvm.base

//统一接口返回数据约定
interface IBaseResponse<T> {
    fun code(): Int
    fun data(): T
    fun msg(): String
    fun isSuccess(): Boolean
}
