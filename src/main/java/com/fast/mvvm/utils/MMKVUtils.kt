/*
 * Wraps the default MMKV key-value store behind typed encode and decode methods, normally reached
 * through INSTANCE. INSTANCE comes from SingletonHolder, so the wrapper is built when the holder
 * is first loaded. Building it calls MMKV.defaultMMKV(), so MMKV must already be initialised
 * before INSTANCE is first read. Reads return false, zero or null when the key is absent, and
 * writes replace any earlier value under the same key.
 */
package com.fast.mvvm.utils

import android.os.Parcelable
import com.tencent.mmkv.MMKV

/**
 * description: 键值对工具类
 */
class MMKVUtils {
    companion object {
        /**
         * Reading INSTANCE loads SingletonHolder, which creates the wrapper once per class load.
         */
        val INSTANCE: MMKVUtils = SingletonHolder.holder
    }

    object SingletonHolder {
        val holder = MMKVUtils()

    }

    /*初始化*/
    private var mmkv: MMKV = MMKV.defaultMMKV()

    /*清除所有数据*/
    fun clear() {
        mmkv.clearAll()
    }

    /*获取存储的boolean类型的值，如果没有对应值，返回false*/
    fun decodeBoolean(key: String) = mmkv.decodeBool(key, false)

    /*获取存储的double类型的值，如果没有对应值，返回0*/
    fun decodeDouble(key: String) = mmkv.decodeDouble(key)

    /*获取存储的float类型的值，如果没有对应值，返回0f*/
    fun decodeFloat(key: String) = mmkv.decodeFloat(key)

    /*获取存储的int类型的值，如果没有对应值，返回0*/
    fun decodeInt(key: String) = mmkv.decodeInt(key)

    /*获取存储的long类型的值，如果没有对应值，返回0*/
    fun decodeLong(key: String) = mmkv.decodeLong(key)

    /*获取存储的String类型的值，如果没有对应值，返回null*/
    fun decodeString(key: String): String? = mmkv.decodeString(key)

    /*获取存储的Parcelable实体类，如果没有对应值，返回null*/
    fun <T : Parcelable> decodeParcelable(key: String, tClass: Class<T>): T? =
        mmkv.decodeParcelable(key, tClass)

    /*存储boolean类型*/
    fun encodeBoolean(key: String, value: Boolean) {
        mmkv.encode(key, value)
    }

    /*存储double类型*/
    fun encodeDouble(key: String, value: Double) {
        mmkv.encode(key, value)
    }

    /*存储float类型*/
    fun encodeFloat(key: String, value: Float) {
        mmkv.encode(key, value)
    }

    /*存储Int类型*/
    fun encodeInt(key: String, value: Int) {
        mmkv.encode(key, value)
    }

    /*存储Long类型*/
    fun encodeLong(key: String, value: Long) {
        mmkv.encode(key, value)
    }

    /*存储一个Parcelable的实体类*/
    fun encodeParcelable(key: String, value: Parcelable) {
        mmkv.encode(key, value)
    }

    /*存储string类型*/
    fun encodeString(key: String, value: String?) {
        mmkv.encode(key, value)
    }

    /*移除某个key对应的值*/
    fun removeValueForKey(key: String) = mmkv.removeValueForKey(key)

    /*移除一组key对应的值*/
    fun removeValuesForKeys(vararg key: String) {
        // Hands the vararg array to the array form. Calling with no keys passes an empty array.
        mmkv.removeValuesForKeys(key)
    }
}
