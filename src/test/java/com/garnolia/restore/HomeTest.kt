/*
 * Walks the home screen's gate in front of a scan. First comes the all-files permission step,
 * which leads to system settings, then the document-tree grant, which opens the tree picker. A
 * non-VIP user is then sent to the VIP center, and only after the cached user becomes VIP does the
 * same tile open the scan screen. The test flips the app-op mode and feeds the picker result back
 * by hand to move from one step to the next.
 */
package com.garnolia.restore

import android.app.Activity
import android.app.AppOpsManager
import android.content.Intent
import android.os.Process
import android.provider.Settings
import android.view.View
import com.garnolia.restore.common.GlobalCache
import com.garnolia.restore.entity.HomeFileListBean.ItemHomeDataList
import com.garnolia.restore.util.DocumentFileUtils
import com.garnolia.restore.view.activity.MainActivity
import com.garnolia.restore.view.activity.ScanFileActivity
import com.garnolia.restore.view.activity.VipCenterActivity
import dou.yin.three.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

class HomeTest : AppTest() {
    /**
     * Sets the manage-external-storage op for this process's uid, which the home screen consults
     * before anything else.
     */
    private fun allFiles(mode: Int) = shadowOf(app.getSystemService(AppOpsManager::class.java))
        .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName, mode)

    /**
     * True only when the next started intent opens ScanFileActivity and its find_type extra
     * carries the given findType. The intent is consumed either way.
     */
    private fun scanOf(type: String) = nextStarted()?.takeIf { it.component?.className == ScanFileActivity::class.java.name }
        ?.getParcelableExtra<ItemHomeDataList>("find_type")?.findType == type

    @Test
    fun permissionStepsThenVipGateAndScan() {
        ShadowEnvironment.addExternalDir("sdcard")
        // The op starts out ignored, so the first tile tap must stop at the file-management
        // permission dialog.
        allFiles(AppOpsManager.MODE_IGNORED)
        start(MainActivity::class.java)
        waitFor("tourist") { GlobalCache.userInfo != null }
        val main = start(MainActivity::class.java)
        tap(main, "QQ图片")
        assertTrue(shows(main, "文件管理权限"))
        tap(main, "申请权限")
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, nextStarted()?.action)
        allFiles(AppOpsManager.MODE_ALLOWED)
        allowNextClick()
        tap(main, "QQ图片")
        assertTrue(shows(main, "申请授权访问权限"))
        tap(main, "去授权")
        val picker = nextStarted()!!
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.action)
        // The picker is answered with the very tree URI that DocumentFileUtils expects, which
        // satisfies the tree check on the next tap.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, Intent().setData(DocumentFileUtils.getTreeUri()))
        allowNextClick()
        tap(main, "QQ图片")
        waitFor("vip center") { nextStarted()?.component?.className == VipCenterActivity::class.java.name }
        allowNextClick()
        // The scan button skips the VIP gate and starts an ALL_PICTURE scan for the same non-VIP
        // user.
        main.findViewById<View>(R.id.btnScan).performClick()
        assertTrue(scanOf("ALL_PICTURE"))
        // The photo tool tile is gated to the VIP center as well.
        tap(main, "文件扫描仪")
        waitFor("vip center for a photo tool") { nextStarted()?.component?.className == VipCenterActivity::class.java.name }
        // as VipCenterActivity leaves it after a payment
        GlobalCache.userInfo = GlobalCache.userInfo!!.run { copy(info = info!!.copy(vip = true)) }
        allowNextClick()
        // With vip set on the cached user, the same tile now reaches the scan screen with QQ_IMG.
        tap(main, "QQ图片")
        waitFor("scan") { scanOf("QQ_IMG") }
    }
}
