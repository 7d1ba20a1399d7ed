/*
 * Checks and records storage access: all-files permission on Android 11 and later, and a
 * document-tree grant. The tree grant's URI is stored in MMKV so that isPermission can later find
 * it among the persisted grants.
 */
package com.garnolia.restore.util

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.Utils
import com.fast.mvvm.utils.MMKVUtils

/** Storage permissions: all-files access and the persisted document-tree grant. */
object DocumentFileUtils {
    private const val KEY_TREE_URI = "treeUri"

    /**
     * Launchers must be registered before the activity starts. This one ignores its result, so
     * callers must check isAllFilePermission again.
     */
    fun requestAllFilePermission(activity: AppCompatActivity): ActivityResultLauncher<Intent> =
        activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}

    fun requestPermission(activity: AppCompatActivity, callback: (ActivityResult) -> Unit): ActivityResultLauncher<Intent>? =
        activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { callback(it) }

    fun savePermission(intent: Intent) {
        val uri = intent.data ?: return
        try {
            // The URI is stored only when taking the persistable grant succeeds; a
            // SecurityException leaves the stored value unchanged.
            Utils.getApp().contentResolver.takePersistableUriPermission(
                uri, Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
            MMKVUtils.INSTANCE.encodeString(KEY_TREE_URI, uri.toString())
        } catch (e: SecurityException) {
        }
    }

    fun isAllFilePermission(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager()

    fun isPermission(): Boolean {
        val treeUri = MMKVUtils.INSTANCE.decodeString(KEY_TREE_URI) ?: return false
        // A stored URI whose grant was later revoked, or that allows only writing, counts as no
        // permission.
        return Utils.getApp().contentResolver.persistedUriPermissions.any { it.uri.toString() == treeUri && it.isReadPermission }
    }

    fun getTreeUri(): Uri = DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:Android/data")
}
