/*
 * Robolectric tests that drive the account screens through real clicks. They cover changing the
 * phone number, binding a phone, setting and changing a password, real-name verification,
 * cancelling the account and unbinding a third-party sign-in. Each test gets a fresh MineScreens
 * with its backend in @Before, and @After stops that backend. follow() picks up the screen each
 * action opened. Assertions read both the backend's user record and the locally stored user.
 */
package com.renvania.voice

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.alibaba.android.arouter.launcher.ARouter
import com.renvania.base.util.UserManager
import com.renvania.voice.dialog.BindPhoneDialog
import com.renvania.voice.ui.login.LoginFirstActivity
import com.renvania.voice.ui.main.MainActivity
import com.renvania.voice.ui.mine.InputCodeCommonActivity
import com.renvania.voice.ui.mine.InputPhoneActivity
import com.renvania.voice.ui.mine.identity_authentication.AuthenticationDetailActivity
import com.renvania.voice.ui.mine.identity_authentication.ExamineActivity
import com.renvania.voice.ui.mine.identity_authentication.IdentityAuthenticationActivity
import com.renvania.voice.ui.mine.identity_authentication.ThirdAuthenticationActivity
import com.renvania.voice.ui.mine.pwd.PwdSettingActivity
import com.renvania.voice.ui.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountTest {

    private lateinit var screens: MineScreens
    /**
     * These are getters rather than stored values, so they always read the MineScreens created for
     * the current test.
     */
    private val backend get() = screens.backend
    private val me get() = screens.me

    @Before
    fun startBackend() {
        screens = MineScreens()
    }

    @After
    fun stopBackend() {
        backend.stop()
    }

    private fun follow() = screens.follow()
    private fun toastText() = screens.toastText()

    /** The code the stand-in sent to the phone, typed into the code screen the app opened. */
    private fun enterCode(phone: String, code: String = backend.store.codes[phone]!!): InputCodeCommonActivity {
        val screen = follow() as InputCodeCommonActivity
        screen.findViewById<EditText>(R.id.code_pt).setText(code)
        settle()
        return screen
    }

    private fun newPhone(number: String) {
        // The cast fails if the app opened any screen other than phone input.
        val input = follow() as InputPhoneActivity
        input.findViewById<EditText>(R.id.phone_et).setText(number)
        input.click(R.id.login_tv)
    }

    private fun pwdSetting(): PwdSettingActivity {
        screens.openSettings().click(R.id.account_safe_tv)
        follow().click(R.id.pwd_setting_tv)
        return follow() as PwdSettingActivity
    }

    private fun PwdSettingActivity.type(old: String, pwd: String, again: String) {
        findViewById<EditText>(R.id.old_pwd_et).setText(old)
        findViewById<EditText>(R.id.password_tv).setText(pwd)
        findViewById<EditText>(R.id.password_again_tv).setText(again)
    }

    @Test
    fun thePhoneIsChangedAfterTheCodesSentToTheOldAndTheNewNumber() {
        screens.logIn("13920000001")
        screens.openSettings().click(R.id.account_safe_tv)
        val safe = follow()
        assertEquals("手机换绑", safe.findViewById<TextView>(R.id.phone_bind_tv).text.toString())
        safe.click(R.id.phone_bind_tv)
        follow().click(R.id.login_tv)
        enterCode("13920000001")
        newPhone("13920000009")
        enterCode("13920000009")

        assertEquals("13920000009", me.mobile)
        assertEquals("13920000009", UserManager.getLocalUser()!!.mobile)
    }

    @Test
    fun aWrongCodeForTheOldNumberGoesNoFurther() {
        screens.logIn("13920000002")
        ARouter.getInstance().build("/mine/phoneChange").navigation()
        follow().click(R.id.login_tv)
        // Picks whichever of the two codes differs from the one sent, so the entered code is
        // certainly wrong.
        enterCode("13920000002", if (backend.store.codes["13920000002"] == "000000") "111111" else "000000")

        assertEquals("验证码错误", toastText())
        assertEquals("", me.phone_sign)
        // No screen was started after the wrong code, so the flow stops on the code screen.
        assertTrue(screens.started().isEmpty())
    }

    @Test
    fun anAccountWithoutPhoneBindsOneFromTheDialogAtTheStartButTheBindingWayCannotReplaceIt() {
        // An empty number logs in an account without a phone; the splash screen then routes to
        // MainActivity, which shows BindPhoneDialog.
        screens.logIn("")
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val main = follow() as MainActivity
        val dialog = main.supportFragmentManager.fragments.first { it is BindPhoneDialog } as DialogFragment
        dialog.requireView().findViewById<View>(R.id.bind_tv).performClick()
        newPhone("13920000003")
        enterCode("13920000003")
        assertEquals("13920000003", me.mobile)

        // Opening the phone-input route directly skips old-number verification, and the app
        // refuses the new number with a toast.
        ARouter.getInstance().build("/mine/inputPhone").navigation()
        newPhone("13920000004")
        enterCode("13920000004")
        assertEquals("请先验证原手机号", toastText())
        assertEquals("13920000003", me.mobile)
    }

    @Test
    fun aPasswordIsSetWithoutTheOldRowThenChangedOnlyWithTheOldOne() {
        screens.logIn("13920000005")
        var screen = pwdSetting()
        assertEquals(View.GONE, screen.findViewById<View>(R.id.pwd_old_cl).visibility)
        // Seven characters leave save unclickable and eight make it clickable, so the screen's
        // minimum length is eight.
        screen.type("", "1234567", "1234567")
        assertFalse(screen.findViewById<View>(R.id.tv_save).isClickable)
        screen.type("", "12345678", "12345678")
        assertTrue(screen.findViewById<View>(R.id.tv_save).isClickable)
        screen.click(R.id.tv_save)
        assertEquals("12345678", me.password)
        assertEquals(1, UserManager.getLocalUser()!!.is_pwd)

        screen = pwdSetting()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.pwd_old_cl).visibility)
        // With a wrong old password and mismatched new ones, the mismatch toast wins, so that
        // check runs before the old password is checked.
        screen.type("wrong-old", "abcdefgh", "abcdefgi")
        screen.click(R.id.tv_save)
        assertEquals("两次密码输入不一致，请重新输入", toastText())
        screen.type("wrong-old", "abcdefgh", "abcdefgh")
        screen.click(R.id.tv_save)
        assertEquals("原密码错误", toastText())
        screen.type("12345678", "abcdefgh", "abcdefgh")
        screen.click(R.id.tv_save)
        assertEquals("abcdefgh", me.password)
    }

    @Test
    fun realNameThroughAlipayIsNotAuthorisedTheManualWayGoesToReviewAndAVerifiedOneShowsItsDetail() {
        screens.logIn("13920000006")
        screens.openSettings().click(R.id.account_setting_tv)
        val accountSetting = follow()
        accountSetting.click(R.id.authentication_tv)
        val alipay = follow() as ThirdAuthenticationActivity
        alipay.findViewById<EditText>(R.id.et_real_name).setText("张三")
        // Seventeen digits are rejected at once. The 18-digit number passes the format check, but
        // authorisation fails and the status stays 0.
        alipay.findViewById<EditText>(R.id.et_id_card).setText("11010119900101123")
        alipay.click(R.id.tv_authentication)
        assertEquals("请输入正确的身份证号码", toastText())
        alipay.findViewById<EditText>(R.id.et_id_card).setText("110101199001011234")
        alipay.click(R.id.tv_authentication)
        assertEquals("授权失败", toastText())
        assertEquals(0, me.identify_status)

        alipay.click(R.id.artificial_tv)
        val manual = follow() as IdentityAuthenticationActivity
        manual.findViewById<EditText>(R.id.et_real_name).setText("张三")
        manual.findViewById<EditText>(R.id.et_id_card).setText("110101199001011234")
        manual.click(R.id.submit_tv)
        // Manual submission sets the status to 1 and opens ExamineActivity, and the verification
        // entry then leads there as well.
        assertEquals(1, me.identify_status)
        assertEquals(ExamineActivity::class.java.name, screens.started().last())
        accountSetting.click(R.id.authentication_tv)
        assertEquals(ExamineActivity::class.java.name, screens.started().single())

        me.identify_status = 2 // the review passes
        val mine = screens.openMine()
        mine.requireView().findViewById<View>(R.id.authentication_tv).performClick()
        val detail = follow() as AuthenticationDetailActivity
        assertEquals("张*", detail.findViewById<TextView>(R.id.name_tv).text.toString())
        // The detail screen masks the name to its first character plus one star. It masks the ID
        // to its first four and last four digits, with ten stars between them.
        assertEquals("1101**********1234", detail.findViewById<TextView>(R.id.id_card_tv).text.toString())
    }

    @Test
    fun aCancelledAccountIsLoggedOutAndCannotSignInAgain() {
        screens.logIn("13920000007")
        screens.openSettings().click(R.id.logout_account_ll)
        follow().click(R.id.cancel_tv)
        screens.confirmDialog()

        // Cancelling clears the local token and opens LoginFirstActivity. It also deletes the
        // backend user and every session that pointed to it.
        assertEquals("", UserManager.token)
        assertTrue(screens.started().contains(LoginFirstActivity::class.java.name))
        assertTrue(backend.store.usersByMobile("13920000007").isEmpty())
        assertFalse(backend.store.sessions.containsValue(me.user_id))
    }

    @Test
    fun theOnlySignInWayIsNotUnboundUntilAPhoneIsBound() {
        screens.logIn("")
        // The account has no phone and exactly one third-party open id, so that id is its only way
        // to sign in.
        me.openIds.add("2:wx-open-id")
        ARouter.getInstance().build("/app/thirdUnBind").navigation()
        val unbind = follow()
        assertEquals("已绑定", unbind.findViewById<TextView>(R.id.wechat_tv).text.toString())
        assertEquals("未绑定", unbind.findViewById<TextView>(R.id.qq_tv).text.toString())
        unbind.click(R.id.wechat_ll)
        screens.confirmDialog()
        assertEquals("这是唯一的登录方式，请先绑定手机号", toastText())

        // Setting the phone directly on the backend user, without any screen, is enough for the
        // second unbind to succeed.
        me.mobile = "13920000008"
        unbind.click(R.id.wechat_ll)
        screens.confirmDialog()
        assertTrue(me.openIds.isEmpty())
        assertEquals("未绑定", unbind.findViewById<TextView>(R.id.wechat_tv).text.toString())
    }
}
