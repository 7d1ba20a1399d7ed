/*
 * Checks, against a fresh backend for each test, that every UserInfoViewModel call puts its data
 * on its flow and that a refused call reaches the screen as text. It also checks that GlobalCache
 * keeps the user in MMKV and that LiveDataBus delivers only later posts of the observed type.
 */
package com.garnolia.restore

import bus.LiveDataBus
import com.fast.mvvm.utils.MMKVUtils
import com.garnolia.restore.common.GlobalCache
import com.garnolia.restore.entity.*
import com.garnolia.restore.view.activity.FeedbackActivity
import com.garnolia.restore.view.activity.RegisterAndLoginActivity
import com.garnolia.restore.viewmodel.UserInfoViewModel
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.Base64
import javax.imageio.ImageIO
import kotlinx.coroutines.flow.MutableSharedFlow
import org.junit.Assert.*
import org.junit.Test

class DataTest : AppTest() {
    /**
     * Each flow starts empty in a new view model, so the first replayed value is this call's
     * answer; awaiting the same flow twice would return the old value at once.
     */
    private fun <T> MutableSharedFlow<T>.after(call: () -> Unit): T {
        call()
        // Polls up to 400 times with 15 ms pauses, about six seconds, because the backend answers
        // on other threads.
        waitFor("flow") { replayCache.isNotEmpty() }
        return replayCache[0]
    }

    private fun size(b64: String?) = ImageIO.read(Base64.getDecoder().decode(b64).inputStream()).run { width to height }

    @Test
    fun everyCallReachesItsFlow() {
        val vm = UserInfoViewModel()
        assertEquals(backend.url + "static/privacy.html", vm.appConfig.after { vm.getAppConfigInfo() }.urls?.priUrl)
        assertTrue(vm.vipState.after { vm.getVipSwitchState() }.vip_switch)
        assertEquals(listOf(3, 1, 2, 4), vm.numberOfProducts.after { vm.getTheNumberOfProducts() }.list?.map { it.id })
        val tourist = vm.registerOrLoginByUUID.after { vm.registerOrLoginByUUID(UserInfoBean(uuid = "u1")) }
        assertEquals("u1", tourist.info?.uuid)
        // Later calls act on the user whose token is stored here, so they must follow this line,
        // and cancelAccount must come last.
        MMKVUtils.INSTANCE.encodeString("token", tourist.token)
        val phone = "13800000000"
        // Binding keeps the tourist's id, as the userInfo and login checks after it show.
        assertEquals(phone, vm.userBindAccount.after { vm.userBindAccount(UserInfoBean(account = phone, password = "pw")) }.info?.account)
        assertEquals(tourist.info?.id, vm.userInfo.after { vm.getCurrentUserInfo() }.info?.id)
        val login = vm.userLogin.after { vm.userLogin(UserInfoBean(account = phone, password = "pw")) }
        assertEquals(tourist.info?.id, login.info?.id)
        assertEquals("13900000000", vm.userRegister.after { vm.userRegister(UserInfoBean(account = "13900000000", password = "p")) }.info?.account)
        vm.feedback.after { vm.feedback(UserInfoBean(content = "好用")) }
        assertEquals(listOf("好用"), backend.feedbacks)
        assertTrue(vm.aliPlayInfo.after { vm.getAliPayInfo(VipCenterBean(id = 1)) }.payInfo!!.contains("total_amount=19.9"))
        assertTrue(vm.wechatPlayInfo.after { vm.getWechatPayInfo(VipCenterBean(id = 3)) }.wechatPayInfo!!.prepayid!!.startsWith("ORD"))
        vm.deleteOrder.after { vm.deleteOrder() }
        vm.uploadViVo.after { vm.uploadViVoData(UploadActiveDataBean(srcId = "s")) }
        vm.uploadOppo.after { vm.uploadOppoData(UploadActiveDataBean("pkg", "imei", 2)) }
        assertEquals(listOf("vivo", "oppo"), backend.uploads.map { it.first })
        // A 10 by 10 PNG: repair answers at 20 by 20, coloring keeps 10 by 10, and certificate
        // answers at 10 by 14.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB), "png", it) }
        val img = Base64.getEncoder().encodeToString(png.toByteArray())
        assertEquals(20 to 20, size(vm.photoRepair.after { vm.photoRepair(PhotoRepaiBean(img)) }.image))
        assertEquals(10 to 10, size(vm.photoColoring.after { vm.photoColoring(PhotoRepaiBean(img)) }.image))
        assertEquals(10 to 14, size(vm.certificatePhoto.after { vm.certificatePhoto(CertificatePhotoBean(img)) }.image))
        vm.cancelAccount.after { vm.cancelAccount() }
        // After cancellation the token resolves to no user on the backend.
        assertNull(backend.user(tourist.token!!))
    }

    @Test
    fun refusedLoginReachesRepMsgEvent() {
        val a = start(RegisterAndLoginActivity::class.java)
        // No account exists on this backend yet, so the login is refused and its message must
        // appear on the activity.
        a.viewModel.userLogin(UserInfoBean(account = "13800000000", password = "x"))
        waitFor("refusal") { shows(a, "账号或密码错误") }
    }

    @Test
    fun globalCacheKeepsUserInMmkv() {
        val user = UserInfoBean(token = "t", info = UserInfoBean.Info(7, "13800000000"))
        GlobalCache.userInfo = user
        GlobalCache.setIsFirstEnterApp(true)
        MMKVUtils.INSTANCE.encodeString("token", "t")
        assertTrue(MMKVUtils.INSTANCE.decodeString("userInfo")!!.contains("13800000000"))
        // Reading back through GlobalCache gives an equal data class, which is what assertEquals
        // compares.
        assertEquals(user, GlobalCache.userInfo)
        assertTrue(GlobalCache.isFirstEnterApp())
        GlobalCache.clearAllUserInfo()
        assertNull(GlobalCache.userInfo)
        // clearAllUserInfo removes the token from MMKV as well as the cached user.
        assertNull(MMKVUtils.INSTANCE.decodeString("token"))
    }

    @Test
    fun busDeliversByTypeOnlyLaterPosts() {
        val a = start(FeedbackActivity::class.java)
        val bus = LiveDataBus.get(LiveDataBusBean::class.java)
        // This is posted and delivered before the observer exists, so it must not be replayed to
        // it.
        bus.post(LiveDataBusBean("old"))
        idle()
        val got = mutableListOf<String>()
        bus.observe(a) { got += it.state }
        // A post on another type's channel must not reach the LiveDataBusBean observer.
        LiveDataBus.get(String::class.java).post("other")
        bus.post(LiveDataBusBean("new"))
        idle()
        assertEquals(listOf("new"), got)
    }
}
