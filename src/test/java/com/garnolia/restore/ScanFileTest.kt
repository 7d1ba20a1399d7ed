/*
 * Robolectric tests of ScanFileActivity's all-pictures scan. scan sets the cached VIP flag, starts
 * the activity on files written under emulated external storage and waits for the count. The
 * helpers then click buttons, row checkboxes and rows, and read the intents the activity starts.
 * The tests cover the VIP share, export, delete and open path, the non-VIP route to
 * VipCenterActivity, and rescanning with the back-press confirmation.
 */
package com.garnolia.restore

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fast.mvvm.utils.DoubleClickUtils
import com.garnolia.restore.common.GlobalCache
import com.garnolia.restore.entity.HomeFileListBean.ItemHomeDataList
import com.garnolia.restore.entity.UserInfoBean
import com.garnolia.restore.view.activity.ScanFileActivity
import com.garnolia.restore.view.activity.VipCenterActivity
import dou.yin.three.R
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ScanFileTest : AppTest() {
    /**
     * Creates the parent folders and writes the file's own absolute path as its content, so an
     * exported copy can be matched to its source by its text.
     */
    private fun file(path: String) =
        File(Environment.getExternalStorageDirectory(), path).apply { parentFile!!.mkdirs(); writeText(this.path) }

    private fun scan(vip: Boolean?, count: String): ScanFileActivity {
        // Only a non-null flag replaces GlobalCache.userInfo. With null, the user set up before
        // the test stays, as in pauseRescanAndBackConfirm, which takes no VIP-gated action.
        vip?.let { GlobalCache.userInfo = UserInfoBean(info = UserInfoBean.Info(1, "13800000000", vip = it)) }
        val a = start(ScanFileActivity::class.java, Intent(app, ScanFileActivity::class.java)
            .putExtra("find_type", ItemHomeDataList("全部照片", 0, "ALL_PICTURE", "ALL_PICTURE")))
        // The wait needs both the expected count and tvScanFile no longer selected, so a matching
        // count while the button is still selected does not end it.
        waitFor("scan of $count") { text(a, R.id.tvFileCount) == count && !a.findViewById<View>(R.id.tvScanFile).isSelected }
        return a
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick().also { idle() }
    private fun list(a: Activity) = a.findViewById<RecyclerView>(R.id.rvFile)
    private fun item(a: Activity, i: Int): View {
        // Lets 50 ms of fake main-looper time pass first. findViewHolderForAdapterPosition gives
        // null for a row not yet laid out, and the !! then fails the test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        return list(a).findViewHolderForAdapterPosition(i)!!.itemView
    }
    private fun check(a: Activity, i: Int) = item(a, i).findViewById<View>(R.id.checkbox).performClick().also { idle() }
    private fun started(): Intent {
        var i: Intent? = null
        // The lambda stores the intent in i, so the one that ended the wait is returned rather
        // than fetched again.
        waitFor("an activity started") { i = nextStarted(); i != null }
        return i!!
    }

    @Test
    fun vipScansChecksSharesDeletesExportsAndOpens() {
        val files = listOf(file("DCIM/Camera/a.jpg"), file("Pictures/b.png"), file("Download/c.jpg"))
        file("Download/d.txt")
        val a = scan(true, "3")
        assertEquals("张图片", text(a, R.id.tvCountUnit))
        // With nothing checked, each action only shows a tip; for example 分享 gives 请选择要分享的文件.
        for ((id, tip) in listOf(R.id.tvShare to "分享", R.id.tv_delete_file to "删除", R.id.ivOpt to "导出")) {
            click(a, id)
            assertTrue(tip, shows(a, "请选择要${tip}的文件"))
        }
        // Row 1 is checked and then unchecked, which leaves only row 0 selected, so each later
        // action works on one file.
        check(a, 0); check(a, 1); check(a, 1)
        assertTrue(item(a, 0).findViewById<CheckBox>(R.id.checkbox).isChecked)
        click(a, R.id.tvShare)
        val share = started()
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        val send = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        val uri = send.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.single().toString()
        // The test does not fix which file the scan puts first, so the shared one is found by its
        // name.
        val first = files.single { uri.endsWith(it.name) }
        click(a, R.id.ivOpt)
        waitFor("export confirm") { shows(a, "确定导出选中的1个文件吗？") }
        tap(a, "确定")
        val copy = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), first.name)
        // The copy's text equals the source path that file() wrote, which ties the copy in
        // Downloads to that source.
        waitFor("export copy") { copy.exists() && copy.readText() == first.path }
        assertTrue(first.exists())
        // Export copies without removing: the source stays and the list keeps its 3 rows.
        assertEquals(3, list(a).adapter!!.itemCount)
        click(a, R.id.tv_delete_file)
        waitFor("delete confirm") { shows(a, "确定删除选中的1个文件吗？") }
        tap(a, "确定")
        waitFor("file deleted") { !first.exists() && list(a).adapter!!.itemCount == 2 }
        assertEquals(2, files.count { it.exists() })
        item(a, 0).performClick()
        val open = started()
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertTrue(files.any { it.exists() && open.data!!.toString().endsWith(it.name) })
        // A folder holding a file now stands at one path, so that one can't be deleted and stays listed.
        val stuck = files.first { it.exists() }.apply { delete(); mkdir(); File(this, "x").writeText("x") }
        val other = files.single { it.exists() && it != stuck }
        check(a, 0); check(a, 1)
        click(a, R.id.tv_delete_file)
        waitFor("delete confirm") { shows(a, "确定删除选中的2个文件吗？") }
        tap(a, "确定")
        waitFor("one deleted") { !other.exists() && list(a).adapter!!.itemCount == 1 }
        // Only the plain file goes. The list keeps one row, for the directory that now stands at
        // the stuck path.
        assertTrue(stuck.exists())
    }

    @Test
    fun nonVipIsSentToVipCenter() {
        file("DCIM/a.jpg")
        val a = scan(false, "1")
        check(a, 0)
        click(a, R.id.tvShare)
        waitFor("vip center") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
            // Each round advances the fake clock by 300 ms. peekNextStartedActivity leaves the
            // intent in place for started() to read below.
            shadowOf(app).peekNextStartedActivity() != null
        }
        assertEquals(VipCenterActivity::class.java.name, started().component?.className)
        assertTrue(File(Environment.getExternalStorageDirectory(), "DCIM/a.jpg").exists())
    }

    @Test
    fun pauseRescanAndBackConfirm() {
        file("DCIM/a.jpg")
        val a = scan(null, "1")
        click(a, R.id.tvScanFile)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        // Clicking the scan button after a finished scan empties the list: no rows are attached
        // after 50 ms.
        assertEquals(0, list(a).childCount)
        file("Pictures/b.jpg")
        // Zeroes DoubleClickUtils's static lastClickTime by reflection, so a check against it sees
        // no recent click before the second tap on the same button.
        DoubleClickUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0)
        click(a, R.id.tvScanFile)
        waitFor("rescan") { text(a, R.id.tvFileCount) == "2" && list(a).adapter!!.itemCount == 2 }
        a.onBackPressed()
        idle()
        assertTrue(shows(a, "退出后再次进入需重新扫描，确认退出吗？"))
        assertFalse(a.isFinishing)
        tap(a, "确认")
        assertTrue(a.isFinishing)
    }
}
