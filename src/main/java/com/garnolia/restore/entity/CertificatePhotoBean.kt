/*
 * Holds one nullable image string, null by default.
 */
package com.garnolia.restore.entity

data class CertificatePhotoBean(var image: String? = null)
