/*
 * Carries an image as Base64 text to and from the photo calls.
 */
package com.garnolia.restore.entity

data class PhotoRepaiBean(var image: String? = null)
