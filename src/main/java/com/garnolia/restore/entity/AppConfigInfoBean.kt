/*
 * Holds nullable config URLs nested under urls; every default is null, giving no-argument
 * constructors.
 */
package com.garnolia.restore.entity

data class AppConfigInfoBean(var urls: Urls? = null) {
    data class Urls(
        var helpUrl: String? = null,
        var priUrl: String? = null,
        var subUrl: String? = null,
    )
}
