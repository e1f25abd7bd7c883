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
import com.renvania.voice.ui.login.InputCodeActivity
import com.renvania.voice.ui.login.LoginFirstActivity
import com.renvania.voice.ui.login.SelectLoginWayActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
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

    @Before
    fun startBackend() {
        backend = BackendStub(0).start()
        NetService.baseUrl = backend.url()
        LoginHelper.loginOut()
    }

    @After
    fun stopBackend() {
        backend.stop()
        System.clearProperty("richauth.phone")
    }

    /** Lets the requests to the stand-in come back and their callbacks run on the main looper. */
    private fun settle() {
        repeat(15) {
            Thread.sleep(40)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** The text of the latest toast, whether plain or with a custom view (blankj ToastUtils). */
    private fun toastText(): String {
        val toast = ShadowToast.getLatestToast() ?: return ""
        return ShadowToast.getTextOfLatestToast() ?: texts(toast.view!!)
    }

    private fun texts(view: android.view.View): String = when (view) {
        is TextView -> view.text.toString()
        is android.view.ViewGroup -> (0 until view.childCount).joinToString(" ") { texts(view.getChildAt(it)) }
        else -> ""
    }

    private fun nextStarted() = shadowOf(app).nextStartedActivity?.component?.className

    private fun inputCode(phone: String, code: String): InputCodeActivity {
        val intent = ARouter.getInstance().build("/login/inputCode").withString("phone", phone)
            .withInt("inputCodeType", InputCodeActivity.INPUT_CODE_TYPE_LOGIN).let {
                android.content.Intent(app, InputCodeActivity::class.java).putExtras(it.extras)
            }
        val activity = Robolectric.buildActivity(InputCodeActivity::class.java, intent).setup().get()
        settle()
        activity.findViewById<EditText>(com.renvania.voice.R.id.code_pt).setText(code)
        settle()
        return activity
    }

    @Test
    fun phoneAndCodeLogsInANewUserWhoFillsInTheProfile() {
        backend.store.sendCode("13800000001")
        inputCode("13800000001", backend.store.codes["13800000001"]!!)

        assertTrue(LoginHelper.isLogin())
        assertEquals(UserManager.token.isNotEmpty(), true)
        assertEquals(PerfectPersonInfoActivity::class.java.name, generateSequence { nextStarted() }.last())
    }

    @Test
    fun aWrongCodeIsRefusedWithTheServersMessage() {
        backend.store.sendCode("13800000002")
        inputCode("13800000002", "000000".takeIf { it != backend.store.codes["13800000002"] } ?: "111111")

        assertFalse(LoginHelper.isLogin())
        assertTrue(toastText().contains("验证码错误"))
    }

    @Test
    fun oneKeyLoginNeedsTheAgreementAndTheDevicesNumber() {
        val entry = Robolectric.buildActivity(LoginFirstActivity::class.java).setup().get()
        entry.findViewById<TextView>(com.renvania.voice.R.id.other_way_tv).performClick()
        settle()
        assertEquals(SelectLoginWayActivity::class.java.name, nextStarted())

        entry.findViewById<TextView>(com.renvania.voice.R.id.one_key_login_tv).performClick()
        assertEquals("请先阅读并同意用户协议", toastText())

        entry.findViewById<android.widget.CheckBox>(com.renvania.voice.R.id.agreement_cb).isChecked = true
        entry.findViewById<TextView>(com.renvania.voice.R.id.one_key_login_tv).performClick()
        settle()
        assertFalse(LoginHelper.isLogin())

        System.setProperty("richauth.phone", "13800000003")
        entry.findViewById<TextView>(com.renvania.voice.R.id.one_key_login_tv).performClick()
        settle()
        assertTrue(LoginHelper.isLogin())
        assertEquals("13800000003", backend.store.users.values.single().mobile)
    }
}
