/*
 * Exercises the storage helpers against Robolectric's external storage. It plants one file per
 * source and type and checks which files each scan type picks up. It also checks that a scan stops
 * once the pause flag is cleared from inside the result callback. A second test walks the
 * all-files and document-tree permission checks, then the view intents that openFile builds,
 * including the case where no app can open the file.
 */
package com.garnolia.restore

import android.Manifest
import android.app.AppOpsManager
import android.content.Intent
import android.os.Environment
import android.provider.DocumentsContract
import androidx.appcompat.app.AppCompatActivity
import com.garnolia.restore.common.Constants
import com.garnolia.restore.ext.openFile
import com.garnolia.restore.util.DocumentFileUtils
import com.garnolia.restore.util.ScanFileUtils
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

class FileUtilsTest : AppTest() {
    /**
     * Scans under group "G" and keeps only the base names passed to the per-file callback. It
     * asserts that each result carries the group it was asked for, and sorts the names so the
     * order of the scan does not matter.
     */
    private fun find(type: String): List<String> {
        val found = mutableListOf<String>()
        ScanFileUtils.findFilesByType("G", type, {}, { assertEquals("G", it.groupType); found += File(it.filePath!!).name }, {})
        return found.sorted()
    }

    @Test
    fun findFilesByTypeTakesEachFamilyFromItsPlaceAndStopsWhenPaused() {
        val root = Environment.getExternalStorageDirectory()
        // Every file holds one character. ox.zip is planted but belongs to no expected list, so a
        // FILE scan ignoring it shows that only document extensions count.
        listOf(
            "tencent/QQ_Images/qi.jpg", "Android/data/com.tencent.mobileqq/Tencent/QQfile_recv/qv.mp4",
            "tencent/QQfile_recv/qa.amr", "tencent/QQfile_recv/qd.pdf", "tencent/MicroMsg/ab12/image2/wi.png",
            "Android/data/com.tencent.mm/MicroMsg/Download/wd.docx", "Pictures/WeiXin/wv.mp4",
            "tencent/MicroMsg/ab12/voice2/wa.silk", "DCIM/Camera/ci.JPG", "DCIM/Camera/cv.mp4", "Movies/ov.mkv",
            "Recorder/ra.m4a", "Music/oa.mp3", "Download/od.txt", "Download/ox.zip", "Download/oi.webp",
        ).forEach { File(root, it).apply { parentFile!!.mkdirs(); writeText("x") } }
        // The scans below run while this flag is true. Setting it back to false inside a callback
        // is what ends a scan early.
        Constants.sIsPause = true
        // Each type maps to the space-joined sorted names it must find. ALL_PICTURE takes ci.JPG
        // despite its upper-case extension. The *_OTHER types take only files outside the QQ and
        // WeChat folders, so VIDEO_OTHER is ov.mkv alone, while cv.mp4 goes to ALBUM_VIDEO.
        mapOf(
            "QQ_IMG" to "qi.jpg", "WECHAT_IMG" to "wi.png", "ALL_PICTURE" to "ci.JPG oi.webp qi.jpg wi.png",
            "VIDEO" to "cv.mp4 ov.mkv qv.mp4 wv.mp4", "ALBUM_VIDEO" to "cv.mp4", "WECHAT_VIDEO" to "wv.mp4",
            "QQ_VIDEO" to "qv.mp4", "VIDEO_OTHER" to "ov.mkv", "RECORDER_AUDIO" to "ra.m4a", "WECHAT_AUDIO" to "wa.silk",
            "QQ_AUDIO" to "qa.amr", "AUDIO_OTHER" to "oa.mp3", "FILE" to "od.txt qd.pdf wd.docx",
            "WECHAT_DOC" to "wd.docx", "QQ_DOC" to "qd.pdf", "DOC_OTHER" to "od.txt",
        ).forEach { (type, names) -> assertEquals(type, names, find(type).joinToString(" ")) }

        var ended = false
        val found = mutableListOf<String>()
        // The first hit clears the flag, so exactly one path is collected. The end callback must
        // still fire after the early stop.
        ScanFileUtils.findFilesByType("ALL_PICTURE", "ALL_PICTURE", {}, { found += it.filePath!!; Constants.sIsPause = false }) { ended = true }
        assertEquals(1, found.size)
        assertTrue(ended)
    }

    @Test
    fun permissionsFollowGrantsAndOpenFileUsesTheProvider() {
        ShadowEnvironment.addExternalDir("emulated/0")
        // With the op left at MODE_DEFAULT, the all-files check follows the
        // MANAGE_EXTERNAL_STORAGE grant, which the next two asserts show flipping from false to
        // true.
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_DEFAULT)
        assertFalse(DocumentFileUtils.isAllFilePermission())
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        assertTrue(DocumentFileUtils.isAllFilePermission())
        // Tree access is separate. It reports false until a tree URI for primary:Android/data is
        // passed to savePermission.
        assertFalse(DocumentFileUtils.isPermission())
        val tree = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "primary:Android/data")
        DocumentFileUtils.savePermission(Intent().setData(tree))
        assertTrue(DocumentFileUtils.isPermission())

        val a = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        for ((name, type) in listOf("r.pdf" to "application/pdf", "r.qqz9" to "*/*")) {
            val f = File(Environment.getExternalStorageDirectory(), "Download/$name").apply { parentFile!!.mkdirs(); writeText("x") }
            a.openFile(f.path)
            val open = nextStarted()!!
            assertEquals(Intent.ACTION_VIEW, open.action)
            assertEquals("content://dou.yin.three.fileprovider/external/Download/$name", open.data.toString())
            assertEquals(type, open.type)
        }
        // With activity checking on, an intent that no installed activity resolves is not started.
        // openFile then shows its no-app tip instead.
        shadowOf(app).checkActivities(true)
        a.openFile(File(Environment.getExternalStorageDirectory(), "Download/r.pdf").path)
        idle()
        assertTrue(shows(a, "没有可打开此文件的应用"))
    }
}
