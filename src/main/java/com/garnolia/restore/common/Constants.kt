/*
 * Holds a pause flag shared across threads; volatile makes each write visible to all readers.
 */
package com.garnolia.restore.common

object Constants {
    @Volatile
    @JvmField
    var sIsPause = false
}
