/*
 * Android helpers for the screens: they map scan groups to a display name and unit, read the
 * channel meta-data, paint gradient text, pulse a view, and open or share files. File access goes
 * through uriOf, which turns a path into a content URI under one FileProvider authority. The
 * Intent grants read access to that URI, so the receiving app needs no storage permission.
 */
package com.garnolia.restore.ext

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.LinearGradient
import android.graphics.Shader
import android.net.Uri
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.TextView
import androidx.core.content.FileProvider
import com.blankj.utilcode.util.Utils
import com.garnolia.restore.entity.FileBean
import com.kongzue.dialogx.dialogs.PopTip
import java.io.File

/**
 * Must match a FileProvider authority the app declares, or getUriForFile throws
 * IllegalArgumentException; PhotographActivity uses the same literal.
 */
private const val AUTHORITY = "dou.yin.three.fileprovider"

/** The CHANNEL meta-data shipped in this package's manifest, "" when absent. */
fun String.accessChannelType(): String =
    Utils.getApp().packageManager.getApplicationInfo(this, PackageManager.GET_META_DATA)
        .metaData?.getString("CHANNEL") ?: ""

/** Display name and counting unit of each scan group. */
private val GROUPS = mapOf(
    "PICTURE" to ("图片" to "张"), "ALL_PICTURE" to ("图片" to "张"),
    "VIDEO" to ("视频" to "个"), "AUDIO" to ("音频" to "首"), "FILE" to ("文档" to "份"),
)

/**
 * Unknown groups give an empty string, so "AUDIO" gets a name but any unlisted key gets "".
 */
fun String.findType(): String = GROUPS[this]?.first ?: ""

fun String.unitType(): String = GROUPS[this]?.second ?: ""

fun TextView.setTextViewGradient(startColor: Int, endColor: Int) {
    // The gradient spans the width of the current text, so set it after the text; later text
    // changes keep the old width, and CLAMP fills the rest with endColor.
    paint.shader = LinearGradient(0f, 0f, paint.measureText(text.toString()), 0f, startColor, endColor, Shader.TileMode.CLAMP)
    invalidate()
}

private fun Context.uriOf(path: String): Uri = FileProvider.getUriForFile(this, AUTHORITY, File(path))

fun Context.openFile(path: String) {
    // The MIME type comes from the lowercased extension, so "PHOTO.JPG" resolves like "jpg";
    // unknown extensions fall back to any type.
    val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(File(path).extension.lowercase()) ?: "*/*"
    try {
        startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(uriOf(path), type).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
    } catch (e: ActivityNotFoundException) {
        PopTip.show("没有可打开此文件的应用")
    }
}

fun Context.shareFile(files: List<FileBean>) {
    val uris = ArrayList(files.map { uriOf(it.filePath!!) })
    val intent = Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*")
        .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    startActivity(Intent.createChooser(intent, null))
}

/** Pulses the view's scale 1 -> 1.1 -> 1 forever. */
fun View.scaleAnimator() {
    ObjectAnimator.ofPropertyValuesHolder(
        this,
        PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.1f, 1f),
        PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.1f, 1f)
    ).apply {
        duration = 1000
        repeatCount = ValueAnimator.INFINITE
        start()
    }
}
