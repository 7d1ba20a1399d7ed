/*
 * Event posted on LiveDataBus; its state string names what happened.
 */
package com.garnolia.restore.entity

data class LiveDataBusBean(var state: String = "")
