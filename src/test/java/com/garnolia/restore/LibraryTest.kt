/*
 * Covers the shared library pieces the app builds on. These are the error-to-toast mapping in
 * BaseViewModel.launch, message and loading dialogs, MMKV storage, the double-click window, and
 * image and tab binding adapters. It also covers toRealFilePath, which resolves file URIs
 * directly, FileProvider URIs by copying, and media content URIs through a path column or by
 * copying bytes. A small in-test ContentProvider plays the media store, records each cursor it
 * hands out, and lets the test check that the resolver closed them.
 */
package com.garnolia.restore

import android.accounts.NetworkErrorException
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.FileProvider
import com.fast.mvvm.base.BaseViewModel
import com.fast.mvvm.binding.ImageAdapter
import com.fast.mvvm.binding.TabLayoutAdapter
import com.fast.mvvm.event.Message
import com.fast.mvvm.utils.DoubleClickUtils
import com.fast.mvvm.utils.MMKVUtils
import com.garnolia.restore.entity.HomeFileListBean.ItemHomeDataList
import com.garnolia.restore.view.activity.FeedbackActivity
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonSyntaxException
import java.io.File
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.time.Duration
import javax.imageio.ImageIO
import java.awt.image.BufferedImage
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import retrofit2.HttpException
import retrofit2.Response
import toRealFilePath

class LibraryTest : AppTest() {
    /**
     * Resets the toast record, runs a coroutine on a fresh BaseViewModel that throws the given
     * error, drains the looper, and returns whatever toast text resulted, or null if there was
     * none.
     */
    private fun toast(e: Throwable): String? {
        ShadowToast.reset()
        BaseViewModel().launch { throw e }
        idle()
        return toastText()
    }

    /**
     * Builds a Retrofit HttpException for any status code. Success codes must go through
     * Response.success, because Response.error refuses a raw response that is successful. For
     * example, 204 takes the success branch and 404 the error one.
     */
    private fun http(code: Int) = HttpException(okhttp3.Response.Builder().code(code).protocol(Protocol.HTTP_1_1).message("m")
        .request(Request.Builder().url("http://h/").build()).build()
        .let { if (it.isSuccessful) Response.success(null, it) else Response.error<Any>("".toResponseBody(), it) })

    @Test
    fun launchErrorsShowTheirToast() {
        val server = "服务器异常，请稍后再试"
        val request = "请求失败，请稍后再试"
        // Codes 500 and 600 both get the server-error text, while 404 and 302 get the
        // request-failed text. A 204 and a JSON parse error produce no toast. UnknownHostException
        // and NetworkErrorException share the network-unavailable text.
        mapOf(
            http(500) to server, http(600) to server, http(404) to request, http(302) to request, http(204) to null,
            SocketTimeoutException() to "网络连接超时", InterruptedIOException() to "与服务器的连接中断",
            UnknownHostException() to "网络不可用，请检查网络", NetworkErrorException() to "网络不可用，请检查网络",
            ConnectException() to "无法连接服务器", JsonSyntaxException("j") to null,
        ).forEach { (e, text) -> assertEquals(e.toString(), text, toast(e)) }
    }

    @Test
    fun viewModelShowsMessageAndLoading() {
        val a = start(FeedbackActivity::class.java)
        a.viewModel.repMsg(Message(400, "出错了"))
        idle()
        assertTrue(shows(a, "出错了"))
        a.viewModel.showLoading("加载中")
        idle()
        assertTrue(shows(a, "加载中"))
        // The loading dialog is gone after at most one second of main-looper time.
        a.viewModel.dismissLoading()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(shows(a, "加载中"))
    }

    @Test
    fun mmkvRoundTripsAndRemoves() {
        val m = MMKVUtils.INSTANCE
        val item = ItemHomeDataList("QQ图片", 3, "QQ_IMG", "PICTURE")
        // One value per supported type, including a Parcelable, is written and then read back in
        // the same order in the next assert.
        m.encodeBoolean("b", true); m.encodeDouble("d", 1.5); m.encodeFloat("f", 2.5f); m.encodeInt("i", 3)
        m.encodeLong("l", 4L); m.encodeString("s", "t"); m.encodeParcelable("p", item)
        assertEquals(listOf(true, 1.5, 2.5f, 3, 4L, "t", item), listOf(m.decodeBoolean("b"), m.decodeDouble("d"),
            m.decodeFloat("f"), m.decodeInt("i"), m.decodeLong("l"), m.decodeString("s"), m.decodeParcelable("p", item.javaClass)))
        m.removeValueForKey("s"); m.removeValuesForKeys("i", "l")
        // Removed keys read back as their defaults (null, 0, 0L), while the untouched boolean key
        // keeps its true.
        assertEquals(listOf(null, 0, 0L, true), listOf(m.decodeString("s"), m.decodeInt("i"), m.decodeLong("l"), m.decodeBoolean("b")))
        m.clear()
        // After clear, even "b" falls back to the boolean default false.
        assertFalse(m.decodeBoolean("b"))
    }

    @Test
    @Config(instrumentedPackages = ["com.fast.mvvm.utils"]) // so System.currentTimeMillis follows Robolectric's clock
    fun doubleClickWindowIsOneSecond() {
        // Clicks come at 0, 600 and 1100 ms. The second is fast, since 600 ms is under one second.
        // The third reads false even though it is only 500 ms after the second. This shows that
        // the window is measured from the last click that was not itself counted as fast, here
        // 1100 ms back.
        val r = listOf(0L, 600, 500).map { ShadowSystemClock.advanceBy(Duration.ofMillis(it)); DoubleClickUtils.isFastDoubleClick() }
        assertEquals(listOf(false, true, false), r)
    }

    @Test
    fun bindingAdaptersFillViews() {
        val a = start(FeedbackActivity::class.java)
        // Writes a real 4x4 PNG so the image loader has a decodable file.
        val png = File(app.filesDir, "a.png").also { ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", it) }
        val iv = ImageView(a)
        val tabs = TabLayout(a)
        a.addContentView(iv, ViewGroup.LayoutParams(100, 100))
        a.addContentView(tabs, ViewGroup.LayoutParams(-1, -2))
        // Loading runs off the calling thread, so the test waits until a bitmap drawable lands in
        // the view.
        ImageAdapter.setImageUrl(iv, png.path, 0)
        waitFor("image") { iv.drawable is BitmapDrawable }
        val picked = mutableListOf<CharSequence?>()
        TabLayoutAdapter.setTabText(tabs, listOf("文档", "视频"))
        // The listener is attached after the tabs exist. TabLayout selects the first added tab on
        // its own, and that selection never reaches this listener, which is why only the second
        // tab appears in picked.
        TabLayoutAdapter.tabItemClick(tabs, object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) { picked += tab.text }
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        idle()
        assertEquals(listOf("文档", "视频"), texts(tabs))
        tabs.getTabAt(1)!!.select()
        assertEquals(listOf("视频"), picked)
    }

    @Test
    fun uriToRealFilePath() {
        val f = File(app.filesDir, "x/a.txt").apply { parentFile!!.mkdirs(); writeText("hi") }
        // The ".." segment is collapsed, so a file URI resolves to the canonical path of the file
        // itself.
        assertEquals(f.canonicalPath, Uri.fromFile(File(app.filesDir, "x/../x/a.txt")).toRealFilePath())
        // A FileProvider URI is resolved by copying the file into externalCacheDir under its own
        // name, which the next two asserts check by path and content.
        val copy = File(FileProvider.getUriForFile(app, "dou.yin.three.fileprovider", f).toRealFilePath())
        assertEquals(File(app.externalCacheDir, "a.txt").canonicalPath, copy.canonicalPath)
        assertEquals("hi", copy.readText())
        Robolectric.setupContentProvider(MediaProvider::class.java, "media.test")
        // A "path" URI is answered straight from the provider's path column with no copy.
        assertEquals(f.path, Uri.parse("content://media.test/path${f.path}").toRealFilePath())
        // Deleting the earlier copy means the readText below can only succeed if the "name" lookup
        // wrote a fresh copy from the provider's bytes.
        File(app.externalCacheDir, "a.txt").delete()
        assertEquals(copy.path, Uri.parse("content://media.test/name${f.path}").toRealFilePath())
        assertEquals("hi", copy.readText())
        // Two lookups went through the provider, and each one's cursor must be closed afterwards.
        assertEquals(listOf(true, true), MediaProvider.cursors.map { it.isClosed })
    }

    /** Media as a provider serves it: the path column under /path, else only the name and the bytes. */
    class MediaProvider : ContentProvider() {
        /**
         * Every cursor returned is kept here so the test can check that it was closed. The list is
         * static and is never cleared.
         */
        companion object { val cursors = mutableListOf<Cursor>() }
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor {
            val file = File(uri.path!!.removePrefix("/" + uri.pathSegments[0]))
            val withPath = uri.pathSegments[0] == "path"
            // The path branch echoes the caller's projection and fills it with the path and then
            // the name. Any projection that is not two columns long makes addRow throw.
            return MatrixCursor(if (withPath) p!! else arrayOf(MediaStore.Images.ImageColumns.DISPLAY_NAME)).apply {
                addRow(if (withPath) arrayOf(file.path, file.name) else arrayOf(file.name))
                cursors += this
            }
        }
        /**
         * Only "/name" is stripped here, so only name-style URIs map onto a real file to read.
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(File(uri.path!!.removePrefix("/name")), ParcelFileDescriptor.MODE_READ_ONLY)
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, v: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }
}
