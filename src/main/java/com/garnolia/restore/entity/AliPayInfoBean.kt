/*
 * Holds one nullable payInfo string; its default gives the class a no-argument constructor.
 */
package com.garnolia.restore.entity

data class AliPayInfoBean(var payInfo: String? = null)
