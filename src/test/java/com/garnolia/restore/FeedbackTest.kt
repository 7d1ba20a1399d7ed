/*
 * Drives the feedback screen through its input rules: submitting empty text shows a refusal tip,
 * and typed text past 200 characters is cut to 200 with a warning and a live count. A valid entry
 * then reaches the fake backend, and the page closes itself after a delay.
 */
package com.garnolia.restore

import android.os.Looper
import com.garnolia.restore.view.activity.FeedbackActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class FeedbackTest : AppTest() {
    @Test
    fun countsCapsRefusesEmptyThenSubmitsAndCloses() {
        signedInTourist()
        val page = start(FeedbackActivity::class.java)
        val edit = page.mBinding.editFeedback
        tap(page, "提交")
        assertTrue(shows(page, "意见不能为空请重新输入"))
        edit.setText("a".repeat(250))
        idle()
        // 250 characters go in and 200 stay, so the field trims the input to the limit instead of
        // rejecting it.
        assertEquals(200, edit.text!!.length)
        assertTrue(shows(page, "不能超出200字"))
        assertTrue(shows(page, "200/200"))
        edit.setText("好用")
        assertTrue(shows(page, "2/200"))
        tap(page, "提交")
        waitFor("submit tip") { shows(page, "意见提交成功") }
        assertEquals(listOf("好用"), backend.feedbacks)
        assertFalse(page.isFinishing)
        // The success tip appears while the page is still open, and only advancing the main looper
        // by one second lets its delayed finish run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(page.isFinishing)
    }
}
