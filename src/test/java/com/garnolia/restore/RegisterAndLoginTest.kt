/*
 * Drives the account page in its register, login, bind_account and cancel_account states. Each
 * state is chosen through the user_account_state extra. The submit helper fills the form and
 * returns any toast, so the local checks can be read in order. The storedUser helper confirms that
 * a successful answer finished the page, saved a token the backend maps to the phone, and cached
 * the same account. Tourist mode re-registers the device, and the state link swaps between login
 * and register.
 */
package com.garnolia.restore

import android.content.Intent
import com.blankj.utilcode.util.DeviceUtils
import com.fast.mvvm.utils.MMKVUtils
import com.garnolia.restore.common.GlobalCache
import com.garnolia.restore.view.activity.MainActivity
import com.garnolia.restore.view.activity.RegisterAndLoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class RegisterAndLoginTest : AppTest() {
    private fun open(state: String) = start(RegisterAndLoginActivity::class.java,
        Intent(app, RegisterAndLoginActivity::class.java).putExtra("user_account_state", state))

    /** Fills the form, submits and returns the toast shown (null if none). */
    private fun RegisterAndLoginActivity.submit(phone: String, pw: String, pw2: String = ""): String? {
        // Clears old toasts so that a submit which shows none returns null and not an earlier
        // message.
        ShadowToast.reset()
        mBinding.etPhoneNumber.setText(phone)
        mBinding.etEnterPassword.setText(pw)
        mBinding.etDoubleEnterPassword.setText(pw2)
        mBinding.tvRegisterAndLogin.performClick()
        idle()
        return toastText()
    }

    /**
     * Waits for the page to finish, then checks that the stored token and the cached user both
     * carry the phone as their account.
     */
    private fun storedUser(phone: String, page: RegisterAndLoginActivity) {
        waitFor("server answer") { page.isFinishing }
        val token = MMKVUtils.INSTANCE.decodeString("token")!!
        assertEquals(phone, backend.user(token)!!.account)
        assertEquals(phone, GlobalCache.userInfo!!.info!!.account)
    }

    @Test
    fun registerThenLoginStoreUserAndOpenMain() {
        val reg = open("register")
        reg.submit("13800000000", "pw1", "pw1")
        storedUser("13800000000", reg)
        assertEquals(MainActivity::class.java.name, nextStarted()?.component?.className)
        // The cache is cleared so the login below must fetch the user again.
        GlobalCache.clearAllUserInfo()
        val login = open("login")
        // The checks run in order: empty phone, malformed phone, blank password (a single space
        // counts as blank), and the unchecked agreement. Only a submit that passes all four
        // reaches the server.
        assertEquals("请输入手机号", login.submit("", "pw1"))
        assertEquals("请输入正确的手机号", login.submit("12345", "pw1"))
        assertEquals("请输入密码", login.submit("13800000000", " "))
        assertEquals("请先阅读并勾选用户协议和隐私政策", login.submit("13800000000", "pw1"))
        login.mBinding.cbAgreement.isChecked = true
        login.submit("13800000000", "pw1")
        storedUser("13800000000", login)
        assertEquals(MainActivity::class.java.name, nextStarted()?.component?.className)
    }

    @Test
    fun registerChecksSecondPasswordAndShowsRefusal() {
        val reg = open("register")
        // An empty confirm field gets the same missing-password tip as an empty password.
        assertEquals("请输入密码", reg.submit("13800000000", "pw1"))
        assertEquals("两次输入的密码不一致", reg.submit("13800000000", "pw1", "pw2"))
        reg.submit("13800000000", "pw1", "pw1")
        waitFor("first account") { reg.isFinishing }
        val again = open("register")
        again.submit("13800000000", "pw1", "pw1")
        // A second register with the same phone is refused by the backend, and its tip is shown on
        // the page.
        waitFor("refusal tip") { shows(again, "该手机号已注册") }
    }

    @Test
    fun bindAccountAndTouristReachServer() {
        val user = signedInTourist()
        val bind = open("bind_account")
        bind.submit("13900000000", "pw", "pw")
        storedUser("13900000000", bind)
        // Binding attaches the account to the existing tourist without changing the user id.
        assertEquals(user.info!!.id, GlobalCache.userInfo!!.info!!.id)
        val page = open("cancel_account")
        // Tourist mode from the cancel_account page registers the device again, keyed by its
        // unique id.
        tap(page, "游客模式")
        waitFor("tourist") { page.isFinishing }
        val uuid = DeviceUtils.getUniqueDeviceId()
        assertEquals(uuid, GlobalCache.userInfo!!.info!!.uuid)
        assertEquals(uuid, backend.user(MMKVUtils.INSTANCE.decodeString("token")!!)!!.uuid)
        assertEquals(MainActivity::class.java.name, nextStarted()?.component?.className)
        assertEquals(2, backendTourist(uuid).info!!.id)
    }

    @Test
    fun accountStateLinkSwitchesLoginAndRegister() {
        // The link sends the other state to a fresh page and finishes the current one.
        for ((from, to) in listOf("login" to "register", "register" to "login")) {
            val page = open(from)
            page.mBinding.tvAccountState.performClick()
            assertEquals(to, nextStarted()!!.getStringExtra("user_account_state"))
            assertTrue(page.isFinishing)
        }
    }
}
