/*
 * Membership products and payment data: the priced plans, an id naming a product in payment
 * requests, and the payment fields returned for it.
 */
package com.garnolia.restore.entity

import com.google.gson.annotations.SerializedName

data class VipCenterBean(
    var id: Int? = null,
    var list: MutableList<ItemListData>? = null,
    var wechatPayInfo: WechatPayInfo? = null,
) {
    data class ItemListData(
        var id: Int = 0,
        var name: String? = null,
        var price: String? = null,
        var originalPrice: String = "0",
        var month: Int = 0,
        var isSelected: Boolean = false,
    )

    data class WechatPayInfo(
        var appid: String? = null,
        var partnerid: String? = null,
        var prepayid: String? = null,
        @SerializedName("package") var packageX: String? = null,
        var noncestr: String? = null,
        var timestamp: String? = null,
        var sign: String? = null,
    )
}
