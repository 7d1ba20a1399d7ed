package com.garnolia.restore.entity

/** A user as sent to and answered by the account endpoints. */
data class UserInfoBean(
    var account: String? = null,
    var password: String? = null,
    var uuid: String? = null,
    var content: String? = null,
    var token: String? = null,
    var info: Info? = null,
) {
    data class Info(
        var id: Int = 0,
        var account: String? = null,
        var uuid: String? = null,
        var vip: Boolean = false,
    ) {
        fun isVip() = vip
    }
}
