/*
 * Finds the files of one scan type on external storage. Each type pairs an extension set with a
 * test on the file's lowercased parent path. findFilesByType walks the tree synchronously and
 * reports each match through onFile, between onStart and onEnd. Audio matches also carry a
 * duration read from metadata.
 */
package com.garnolia.restore.util

import android.media.MediaMetadataRetriever
import android.os.Environment
import com.garnolia.restore.common.Constants
import com.garnolia.restore.entity.FileBean
import java.io.File

private val IMAGE = setOf("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic")
private val VIDEO = setOf("mp4", "3gp", "mkv", "avi", "mov", "flv", "wmv", "webm")
private val AUDIO = setOf("mp3", "amr", "wav", "aac", "m4a", "flac", "ogg", "silk", "slk")
private val DOC = setOf("doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt", "wps")

// Path tests on the lowercase parent directory path with a trailing "/".
private fun wx(d: String) = "/micromsg" in d || "/wechat" in d || "weixin" in d
/**
 * qq is false wherever wx is true, so a path never counts for both.
 */
private fun qq(d: String) = !wx(d) && ("tencent/qq" in d || "mobileqq" in d || "/qq" in d)
private fun album(d: String) = "/dcim/" in d
private fun rec(d: String) = "record" in d
private fun anyDir(d: String) = true

/** Walks external storage for the files of a scan type. */
object ScanFileUtils {
    private val rules: Map<String, Pair<Set<String>, (String) -> Boolean>> = mapOf(
        "QQ_IMG" to (IMAGE to ::qq),
        "WECHAT_IMG" to (IMAGE to ::wx),
        "ALL_PICTURE" to (IMAGE to ::anyDir),
        "VIDEO" to (VIDEO to ::anyDir),
        "FILE" to (DOC to ::anyDir),
        "ALBUM_VIDEO" to (VIDEO to ::album),
        "WECHAT_VIDEO" to (VIDEO to ::wx),
        "QQ_VIDEO" to (VIDEO to ::qq),
        "VIDEO_OTHER" to (VIDEO to { d: String -> !album(d) && !wx(d) && !qq(d) }),
        "RECORDER_AUDIO" to (AUDIO to ::rec),
        "WECHAT_AUDIO" to (AUDIO to ::wx),
        "QQ_AUDIO" to (AUDIO to ::qq),
        "AUDIO_OTHER" to (AUDIO to { d: String -> !rec(d) && !wx(d) && !qq(d) }),
        "WECHAT_DOC" to (DOC to ::wx),
        "QQ_DOC" to (DOC to ::qq),
        "DOC_OTHER" to (DOC to { d: String -> !wx(d) && !qq(d) }),
    )

    fun findFilesByType(group: String, findType: String, onStart: () -> Unit, onFile: (FileBean) -> Unit, onEnd: () -> Unit) {
        onStart()
        // An unknown findType walks nothing, but onStart and onEnd are still called.
        rules[findType]?.let { (exts, inDir) ->
            Environment.getExternalStorageDirectory().walkTopDown()
                .onEnter { File(it.parentFile?.canonicalFile, it.name).let { f -> f.canonicalFile == f.absoluteFile } }
                .takeWhile { Constants.sIsPause }
                .filter { it.isFile }
                .forEach {
                    val ext = it.extension.lowercase()
                    // The trailing slash lets a folder named DCIM match at the end:
                    // "/storage/emulated/0/DCIM" becomes "/storage/emulated/0/dcim/", which
                    // contains "/dcim/".
                    if (ext in exts && inDir(it.parent!!.lowercase() + "/")) {
                        onFile(FileBean(it.path, group, ext, if (ext in AUDIO) duration(it.path) else null))
                    }
                }
        }
        onEnd()
    }

    private fun duration(path: String): String? = runCatching {
        val r = MediaMetadataRetriever()
        try {
            r.setDataSource(path)
            r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toLong()
        } finally {
            r.release()
        }
    }.getOrNull()?.let { "%02d:%02d".format(it / 60000, it / 1000 % 60) }
}
