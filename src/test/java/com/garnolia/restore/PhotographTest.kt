/*
 * Tests the photo screen by faking the camera. The helper opens the page with a picture type and
 * taps the shutter. It writes the given bytes to the output URI named in the capture intent, then
 * returns RESULT_OK. The repair type sends the photo to the fake backend and shows what comes
 * back, or shows a refusal tip for unreadable bytes. File scanning shows the photo locally and
 * sends no image request.
 */
package com.garnolia.restore

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.provider.MediaStore
import com.garnolia.restore.view.activity.PhotographActivity
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class PhotographTest : AppTest() {
    /**
     * A real 6x4 PNG kept in memory, so the displayed bitmap's width tells where the image came
     * from.
     */
    private val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()

    /** Opens the page as HomeFragment does, taps the shutter and answers the camera with [photo]. */
    private fun shoot(type: String, photo: ByteArray): PhotographActivity {
        val a = start(PhotographActivity::class.java, Intent(app, PhotographActivity::class.java).putExtra("NAME_PICTURE_TYPE", type))
        a.mBinding.ivTakePicture.performClick()
        // The shutter starts the capture intent for a result, and that intent carries the output
        // URI that the camera would write to.
        val camera = shadowOf(a).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        app.contentResolver.openOutputStream(camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!)!!.use { it.write(photo) }
        // The reply carries an empty intent, so the page can only find the photo at the output
        // URI.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, Intent())
        idle()
        return a
    }

    /**
     * Null when the photo view holds no bitmap, for example after a refusal.
     */
    private fun shownWidth(a: PhotographActivity) = (a.mBinding.ivPhoto.drawable as? BitmapDrawable)?.bitmap?.width

    @Test
    fun repairSendsPhotoAndShowsAnswer() {
        signedInTourist("u-photo")
        val a = shoot("REPAIR_PHOTOS", png)
        waitFor("repaired photo") { shownWidth(a) != null }
        // Width 12, not the 6 that was sent, shows that the displayed image came back from the
        // backend and is not the local photo.
        assertEquals(12, shownWidth(a))
        // Three bytes are not an image, so the backend's refusal is shown and the view stays
        // empty.
        val bad = shoot("REPAIR_PHOTOS", byteArrayOf(1, 2, 3))
        waitFor("refusal tip") { shows(bad, "图片无法识别") }
        assertNull(shownWidth(bad))
    }

    @Test
    fun fileScanningShowsPhotoWithoutServer() {
        val a = shoot("FILE_SCANNING", png)
        assertEquals(6, shownWidth(a))
        // No /api/image/ request is made in this mode, and the local photo is shown at its
        // original width of 6.
        assertFalse(backend.requests.any { it.startsWith("/api/image/") })
    }
}
