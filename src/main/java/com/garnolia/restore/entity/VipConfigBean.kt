/*
 * Holds the vip_switch flag, false unless the server sends true.
 */
package com.garnolia.restore.entity

data class VipConfigBean(var vip_switch: Boolean = false)
