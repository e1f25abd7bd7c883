/*
 * Walks the login flows through their activities against a fresh BackendStub for each test: code,
 * one-key, password, forgotten password, QQ and WeChat. startBackend records how many users the
 * stub seeds, so newUsers can pick out the accounts a flow creates; it also logs out and repoints
 * ARouter. External sign-in answers are fed through system properties: richauth.phone for the
 * device number and umeng.qq.* for QQ, each cleared after use. Assertions read the login state,
 * the stub's store and the queue of activities started on the application.
 */
package com.renvania.voice

import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import backend.BackendStub
import com.alibaba.android.arouter.launcher.ARouter
import com.renvania.base.net.NetService
import com.renvania.base.util.LoginHelper
import com.renvania.base.util.UserManager
import com.renvania.voice.ui.PerfectPersonInfoActivity
import com.renvania.base.util.LoginUtil
import com.renvania.voice.ui.login.FindPwdActivity
import com.renvania.voice.ui.login.InputCodeActivity
import com.renvania.voice.ui.login.LoginActivity
import com.renvania.voice.ui.login.LoginSetPwdActivity
import com.renvania.voice.ui.login.SelectAccountByIdActivity
import com.renvania.voice.ui.login.SelectAccountByPhoneActivity
import com.renvania.voice.ui.login.LoginFirstActivity
import com.renvania.voice.ui.login.SelectLoginWayActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import com.renvania.voice.R
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    private lateinit var backend: BackendStub
    private val app get() = RuntimeEnvironment.getApplication()
    /** the accounts made after the backend's seed users */
    private fun newUsers() = backend.store.users.values.drop(seeded)
    /**
     * This is set in startBackend before any step adds users. newUsers relies on accounts made
     * later coming after the seeded ones in the users collection's iteration order.
     */
    private var seeded = 0

    @Before
    fun startBackend() {
        backend = BackendStub(0).start()
        seeded = backend.store.users.size
        NetService.baseUrl = backend.url()
        LoginHelper.loginOut()
        // ARouter initialises once per JVM and keeps that test's application for navigation()
        // without a context; on a device there is one application, so point it at this one.
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, app)
    }

    @After
    fun stopBackend() {
        backend.stop()
        System.clearProperty("richauth.phone")
    }


    /** The text of the latest toast, whether plain or with a custom view (blankj ToastUtils). */
    private fun toastText(): String {
        // With no toast the result is an empty string. When the latest toast has no plain text,
        // its view tree is flattened instead, and toast.view!! throws if that view is absent.
        val toast = ShadowToast.getLatestToast() ?: return ""
        return ShadowToast.getTextOfLatestToast() ?: texts(toast.view!!)
    }

    /**
     * Works depth-first: a TextView gives its text, a group joins its children with single spaces,
     * and any other view gives an empty string.
     */
    private fun texts(view: android.view.View): String = when (view) {
        is TextView -> view.text.toString()
        is android.view.ViewGroup -> (0 until view.childCount).joinToString(" ") { texts(view.getChildAt(it)) }
        else -> ""
    }

    /**
     * Each call pops one entry from the application's started-activity queue. It returns null once
     * the queue is empty, which ends generateSequence.
     */
    private fun nextStarted() = shadowOf(app).nextStartedActivity?.component?.className

    private fun <T : android.app.Activity> start(cls: Class<T>, extras: android.os.Bundle = android.os.Bundle()): T {
        val activity = Robolectric.buildActivity(cls, android.content.Intent(app, cls).putExtras(extras)).setup().get()
        settle()
        return activity
    }

    /**
     * The extras come from an ARouter postcard for /login/inputCode. No button is pressed:
     * entering the code and settling is all that happens before the checks.
     */
    private fun inputCode(phone: String, code: String, type: Int = InputCodeActivity.INPUT_CODE_TYPE_LOGIN, userId: String = "") {
        val extras = ARouter.getInstance().build("/login/inputCode").withString("phone", phone)
            .withString("userId", userId).withInt("inputCodeType", type).extras
        start(InputCodeActivity::class.java, extras).findViewById<EditText>(R.id.code_pt).setText(code)
        settle()
    }

    /**
     * Each call adds a separate account, so two calls with one mobile put two accounts on that
     * number.
     */
    private fun user(mobile: String, password: String = "") = backend.store.newUser().apply {
        this.mobile = mobile
        this.password = password
        isNew = false
    }

    private fun passwordLogin(account: String, password: String) {
        // The agreement flag is set directly, and way = 1 opens the screen in password mode. In
        // that mode phone_et takes the account and code_et takes the password.
        LoginUtil.agreementChecked = true
        val login = start(LoginActivity::class.java, android.os.Bundle().apply { putInt("way", 1) })
        login.findViewById<EditText>(R.id.phone_et).setText(account)
        login.findViewById<EditText>(R.id.code_et).setText(password)
        login.findViewById<android.view.View>(R.id.login_ll).performClick()
        settle()
    }

    @Test
    fun phoneAndCodeLogsInANewUserWhoFillsInTheProfile() {
        backend.store.sendCode("13800000001")
        inputCode("13800000001", backend.store.codes["13800000001"]!!)

        assertTrue(LoginHelper.isLogin())
        assertEquals(UserManager.token.isNotEmpty(), true)
        // Drains every started activity and keeps the last one, so any screens started in between
        // are ignored. last() throws if nothing was started.
        assertEquals(PerfectPersonInfoActivity::class.java.name, generateSequence { nextStarted() }.last())

        val perfect = start(PerfectPersonInfoActivity::class.java)
        perfect.findViewById<TextView>(R.id.join_tv).performClick()
        settle()
        // The defaults left untouched on the profile screen must end up as gender 1 and a
        // non-empty birth date on the single new account.
        val user = newUsers().single()
        assertFalse(UserManager.AppConfigHolder.isNewUser())
        assertEquals(1, user.gender)
        assertTrue(user.birth.isNotEmpty())
        assertTrue(perfect.isFinishing)
    }

    @Test
    fun aWrongCodeIsRefusedWithTheServersMessage() {
        backend.store.sendCode("13800000002")
        // Uses 000000 unless that happens to be the real code, and 111111 then, so the code
        // entered is always wrong.
        inputCode("13800000002", "000000".takeIf { it != backend.store.codes["13800000002"] } ?: "111111")

        assertFalse(LoginHelper.isLogin())
        assertTrue(toastText().contains("验证码错误"))
    }

    @Test
    fun oneKeyLoginNeedsTheAgreementAndTheDevicesNumber() {
        val entry = Robolectric.buildActivity(LoginFirstActivity::class.java).setup().get()
        entry.findViewById<TextView>(R.id.other_way_tv).performClick()
        settle()
        assertEquals(SelectLoginWayActivity::class.java.name, nextStarted())

        // Without the agreement the tap only shows a toast. Once the box is checked, a tap with no
        // device number still leaves the user logged out. Only after richauth.phone holds a number
        // does the tap log in and create one account with that mobile.
        entry.findViewById<TextView>(R.id.one_key_login_tv).performClick()
        assertEquals("请先阅读并同意用户协议", toastText())

        entry.findViewById<android.widget.CheckBox>(R.id.agreement_cb).isChecked = true
        entry.findViewById<TextView>(R.id.one_key_login_tv).performClick()
        settle()
        assertFalse(LoginHelper.isLogin())

        System.setProperty("richauth.phone", "13800000003")
        entry.findViewById<TextView>(R.id.one_key_login_tv).performClick()
        settle()
        assertTrue(LoginHelper.isLogin())
        assertEquals("13800000003", newUsers().single().mobile)
    }

    @Test
    fun aNumberWithSeveralAccountsGoesToTheAccountPicker() {
        // Two accounts on one number make the code login stop at the phone account picker instead
        // of logging in.
        user("13800000004")
        user("13800000004")
        backend.store.sendCode("13800000004")
        inputCode("13800000004", backend.store.codes["13800000004"]!!)

        assertFalse(LoginHelper.isLogin())
        assertEquals(SelectAccountByPhoneActivity::class.java.name, nextStarted())
    }

    @Test
    fun passwordLoginUsesTheWayExtraAndChecksThePassword() {
        val account = user("13800000005", "secret123")
        // The account id, not the mobile, is typed as the account. The wrong password must produce
        // the error toast; the right one logs in as that id.
        passwordLogin("${account.user_id}", "wrong")
        assertFalse(LoginHelper.isLogin())
        assertTrue(toastText().contains("账号或密码错误"))

        passwordLogin("${account.user_id}", "secret123")
        assertTrue(LoginHelper.isLogin())
        assertEquals(account.user_id, UserManager.uid)
    }

    @Test
    fun codeModeRefusesAnEmptyPhoneThenLogsInWithTheCodeSent() {
        LoginUtil.agreementChecked = true
        val login = start(LoginActivity::class.java)
        // With both fields empty the press only shows a toast, and the stub opens no session.
        login.findViewById<android.view.View>(R.id.login_ll).performClick()
        settle()
        assertEquals("手机号和验证码不可为空", toastText())
        assertTrue(backend.store.sessions.isEmpty())

        login.findViewById<EditText>(R.id.phone_et).setText("13800000008")
        // get_code_tv makes the stub issue a code for this number, which the test then reads back
        // from backend.store.codes.
        login.findViewById<android.view.View>(R.id.get_code_tv).performClick()
        settle()
        login.findViewById<EditText>(R.id.code_et).setText(backend.store.codes["13800000008"]!!)
        login.findViewById<android.view.View>(R.id.login_ll).performClick()
        settle()
        assertTrue(LoginHelper.isLogin())
    }

    @Test
    fun aForgottenPasswordIsSetAfterTheCodeSentToThePhone() {
        val account = user("13800000006")
        val find = start(FindPwdActivity::class.java)
        find.findViewById<EditText>(R.id.phone_tv).setText("13800000006")
        find.findViewById<EditText>(R.id.id_tv).setText("${account.user_id}")
        find.findViewById<TextView>(R.id.get_code_tv).performClick()
        settle()
        settle()
        assertEquals(InputCodeActivity::class.java.name, nextStarted())

        inputCode("13800000006", backend.store.codes["13800000006"]!!, InputCodeActivity.INPUT_CODE_TYPE_FIND_PWD, "${account.user_id}")
        assertEquals(LoginSetPwdActivity::class.java.name, nextStarted())

        // The set-password screen is started directly, with phone and user id extras built on the
        // /login/setLoginPwd path.
        val extras = ARouter.getInstance().build("/login/setLoginPwd").withString("phone", "13800000006")
            .withString("userId", "${account.user_id}").extras
        val setPwd = start(LoginSetPwdActivity::class.java, extras)
        setPwd.findViewById<EditText>(R.id.password_tv).setText("newpass12")
        setPwd.findViewById<EditText>(R.id.password_again_tv).setText("newpass12")
        setPwd.findViewById<android.view.View>(R.id.go_on_iv).performClick()
        settle()
        assertEquals("newpass12", account.password)

        // the account screen the user came from is brought back, filled in
        val accounts = Robolectric.buildActivity(SelectAccountByIdActivity::class.java).setup()
        // The intent the set-password screen started is delivered as a new intent to an account
        // screen. That screen must fill in the id and the new password from it.
        accounts.newIntent(shadowOf(app).nextStartedActivity)
        assertEquals("${account.user_id}", accounts.get().findViewById<TextView>(R.id.id_tv).text.toString())
        assertEquals("newpass12", accounts.get().findViewById<TextView>(R.id.password_tv).text.toString())
    }

    @Test
    fun theNewPasswordCannotBeSentBeforeBothFieldsAreFilled() {
        val extras = ARouter.getInstance().build("/login/setLoginPwd").withString("phone", "13800000007").extras
        val setPwd = start(LoginSetPwdActivity::class.java, extras)
        assertFalse(setPwd.findViewById<android.view.View>(R.id.go_on_iv).isClickable)
    }

    @Test
    fun qqSignInLogsInWithTheAuthorisedIdentityAndWeChatNeedsItsApp() {
        val login = start(LoginActivity::class.java)
        // Without the WeChat app the tap only shows a toast. QQ is then answered through
        // properties, and the gender 女 becomes 2 on the new account.
        login.findViewById<android.view.View>(R.id.wx_login_btn).performClick()
        assertEquals("您没有安装微信客户端", toastText())

        qqSignIn(login, "uid" to "qq-openid-1", "name" to "小明", "gender" to "女")
        assertTrue(LoginHelper.isLogin())
        val user = newUsers().single()
        assertEquals("小明", user.nickname)
        assertEquals(2, user.gender)
        assertEquals(PerfectPersonInfoActivity::class.java.name, generateSequence { nextStarted() }.last())
    }

    @Test
    fun qqSignInWithoutAGenderLogsInAsMale() {
        val login = start(LoginActivity::class.java)
        qqSignIn(login, "uid" to "qq-openid-2", "name" to "小红")
        assertTrue(LoginHelper.isLogin())
        assertEquals(1, newUsers().single().gender)
    }

    /** QQ answers with the identity given, and a face. */
    private fun qqSignIn(login: LoginActivity, vararg identity: Pair<String, String>) {
        // A face URL is always added to the answer. The finally block clears every property even
        // if the click or settle throws, so no QQ identity reaches a later test.
        val answer = identity.toList() + ("iconurl" to "http://127.0.0.1/face.png")
        answer.forEach { (key, value) -> System.setProperty("umeng.qq.$key", value) }
        try {
            login.findViewById<android.view.View>(R.id.qq_login_btn).performClick()
            settle()
        } finally {
            answer.forEach { System.clearProperty("umeng.qq.${it.first}") }
        }
    }
}
