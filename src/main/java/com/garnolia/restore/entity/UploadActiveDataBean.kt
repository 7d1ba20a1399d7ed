/*
 * Payload of the activation uploads: package, device ids, channel and source, with nested app and
 * device data; every field is nullable and defaults to null.
 */
package com.garnolia.restore.entity

data class UploadActiveDataBean(
    var packageName: String? = null,
    var imei: String? = null,
    var channelId: Int? = null,
    var srcId: String? = null,
    var cvType: String? = null,
    var appData: AppDataBean? = null,
    var deviceData: DeviceDataBean? = null,
) {
    data class AppDataBean(
        var pkg: String? = null,
        var osType: String? = null,
        var channel: String? = null,
        var versionCode: String? = null,
    )

    data class DeviceDataBean(var imei: String? = null, var oaid: String? = null)
}
