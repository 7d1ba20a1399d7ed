/*
 * Turns a Uri into a local file path string, with the empty string meaning no path. A content Uri
 * is queried through the app's content resolver: its DATA column is returned when present,
 * otherwise the content is copied into the external cache directory under its display name and the
 * copy's path is returned. File and other schemes return the canonical form of the Uri's path.
 */
import android.content.ContentResolver
import android.net.Uri
import android.provider.MediaStore
import com.garnolia.restore.App
import java.io.File

fun Uri.toRealFilePath():String {
    val context = App.INSTANCE
    when (scheme) {
        ContentResolver.SCHEME_CONTENT -> {
            val contentResolver = context.contentResolver
            val cursor = contentResolver.query(
                this,
                arrayOf(MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DISPLAY_NAME),
                null,
                null,
                null
            ) ?: return ""
            // use closes the cursor on every return and on a failed copy.
            cursor.use {
                // A query with no rows skips to the final empty-string return.
                if (cursor.moveToFirst()) {
                    val columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                    if (columnIndex > -1) {
                        return cursor.getString(columnIndex)
                    }
                    // No file path column: copy the content into the external cache dir
                    val nameIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME)
                    val file = File(context.externalCacheDir, cursor.getString(nameIndex))
                    val cacheDir = File(context.externalCacheDir?.path ?: "").canonicalPath
                    // A display name with path segments, such as "../a.jpg", resolves outside the
                    // cache dir, so the copy is refused and "" is returned.
                    if (file.canonicalFile.parent != cacheDir) {
                        return ""
                    }
                    contentResolver.openInputStream(this).use { input ->
                        val buf = ByteArray(8 * 1024)
                        // An earlier copy with the same display name is deleted before writing.
                        if (file.exists()) {
                            file.delete()
                        }
                        file.outputStream().use { out ->
                            var read = input!!.read(buf)
                            // read gives -1 at end of stream, and each pass writes only the bytes
                            // just read, at most 8192.
                            while (read != -1) {
                                out.write(buf, 0, read)
                                read = input.read(buf)
                            }
                            out.flush()
                        }
                        return file.path
                    }
                }
            }
        }
        ContentResolver.SCHEME_FILE -> {
            path?.let {
                return File(it).canonicalPath
            }
        }
        else -> {
            path?.let {
                return File(it).canonicalPath
            }
        }
    }
    // Also reached when a file or other Uri has a null path.
    return ""
}
