/*
 * Holds app-wide state: the user, kept as JSON in MMKV so it survives restarts; the app config,
 * held only in memory; and a first-launch flag.
 */
package com.garnolia.restore.common

import com.fast.mvvm.utils.MMKVUtils
import com.garnolia.restore.entity.AppConfigInfoBean
import com.garnolia.restore.entity.UserInfoBean
import com.google.gson.Gson

/** App-wide state: the user (kept in MMKV across restarts) and the fetched app config. */
object GlobalCache {
    private val gson = Gson()

    var userInfo: UserInfoBean?
        get() = MMKVUtils.INSTANCE.decodeString("userInfo")?.let { gson.fromJson(it, UserInfoBean::class.java) }
        set(value) {
            if (value == null) MMKVUtils.INSTANCE.removeValueForKey("userInfo")
            else MMKVUtils.INSTANCE.encodeString("userInfo", gson.toJson(value))
        }

    var appConfigInfo: AppConfigInfoBean? = null

    fun isFirstEnterApp() = MMKVUtils.INSTANCE.decodeBoolean("isFirstEnterApp")

    fun setIsFirstEnterApp(value: Boolean) {
        MMKVUtils.INSTANCE.encodeBoolean("isFirstEnterApp", value)
    }

    fun clearAllUserInfo() {
        // Also removes the token, so ApiClient's interceptor stops sending it.
        MMKVUtils.INSTANCE.removeValuesForKeys("userInfo", "token")
    }
}
