/*
 * Holds an order number, null until one is set.
 */
package com.garnolia.restore.entity

data class OrderInfoBean(var orderNo: String? = null)
