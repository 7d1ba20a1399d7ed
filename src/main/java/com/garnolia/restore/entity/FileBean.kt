/*
 * One scanned file: its path, group, extension, audio duration and selection state.
 */
package com.garnolia.restore.entity

data class FileBean(
    var filePath: String? = null,
    var groupType: String? = null,
    var suffix: String? = null,
    var duration: String? = null,
    var isChecked: Boolean = false,
)
