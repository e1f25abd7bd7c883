/*
 * Covers the settings screens reached from the mine page, through a MineScreens helper that owns
 * the BackendStub, the logged-in user's backend record (me) and the application. Each test logs in
 * with its own mobile number, opens settings, clicks through to a sub-screen and follows the
 * started activity to get its instance. Results are checked on both sides: the backend record in
 * me and the local copy UserManager keeps, along with toasts, dialogs and started activities.
 * Confirm dialogs are answered through confirmDialog, given the id of the button to press.
 */
package com.renvania.voice

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kyleduo.switchbutton.SwitchButton
import com.renvania.base.util.UserManager
import com.renvania.voice.ui.login.LoginFirstActivity
import com.renvania.voice.ui.login.SelectAccountByIdActivity
import com.renvania.voice.ui.main.MainActivity
import com.renvania.voice.ui.mine.about.AboutActivity
import com.renvania.voice.ui.mine.account_manage.SwitchAccountActivity
import com.renvania.voice.ui.mine.adolescent.AdolescentModelActivity
import com.renvania.voice.ui.mine.message.MessageManageActivity
import com.renvania.voice.ui.mine.PrivacySettingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /**
     * Rebuilt before every test; the getters below read through it, so they always reflect the
     * current test's helper.
     */
    private lateinit var screens: MineScreens
    private val backend get() = screens.backend
    private val me get() = screens.me
    private val app get() = screens.app

    @Before
    fun startBackend() {
        screens = MineScreens()
    }

    @After
    fun stopBackend() {
        backend.stop()
    }

    /**
     * Thin delegates, so the tests read as plain calls.
     */
    private fun logIn(mobile: String) = screens.logIn(mobile)
    private fun openSettings() = screens.openSettings()
    private fun follow() = screens.follow()
    private fun started() = screens.started()
    private fun toastText() = screens.toastText()
    private fun texts(view: View) = screens.texts(view)
    /**
     * Presses tv_confirm by default; pass another id to press the other button.
     */
    private fun confirmDialog(buttonId: Int = R.id.tv_confirm) = screens.confirmDialog(buttonId)

    @Test
    fun settingsClearTheCacheCheckForAnUpdateShowAboutAndLogOutToTheLoginEntry() {
        logIn("13910000001")
        val settings = openSettings()
        // Before any change, young mode reads as off.
        assertEquals("未开启", settings.findViewById<TextView>(R.id.young_model_status_tv).text.toString())

        settings.click(R.id.clear_cache_tv)
        assertEquals("清理成功", toastText())
        settings.click(R.id.update_tv)
        assertEquals("已是最新版本", toastText())
        settings.click(R.id.about_tv)
        assertTrue(texts((follow() as AboutActivity).window.decorView).contains("v1.0"))

        settings.click(R.id.exit_tv)
        confirmDialog()
        // Confirming exit clears the stored token and sends the user to the login entry.
        assertEquals("", UserManager.token)
        assertTrue(started().contains(LoginFirstActivity::class.java.name))
    }

    @Test
    fun aNewerVersionOnTheServerIsOfferedForDownload() {
        logIn("13910000002")
        // The store now offers version_code 2 named 1.1, and the update dialog is expected to
        // offer it.
        backend.store.appVersion["version_code"] = 2
        backend.store.appVersion["version_name"] = "1.1"
        openSettings().click(R.id.update_tv)
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("发现新版本 1.1"))
        // Confirming opens the download as an ACTION_VIEW intent on the backend's download path.
        confirmDialog()
        val download = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, download.action)
        assertEquals(backend.url() + "download/voice-1.0.apk", download.dataString)
    }

    @Test
    fun switchAccountListsTheAccountsLoggedInHereAndLogsInWithTheTappedOne() {
        // Two non-new accounts with known passwords, logged in one after the other by id and
        // password, so the second ends up current.
        val first = backend.store.newUser().apply { password = "first-pass"; isNew = false }
        val second = backend.store.newUser().apply { password = "second-pass"; mobile = "13910000003"; isNew = false }
        for (account in listOf(first, second)) {
            val login = Robolectric.buildActivity(SelectAccountByIdActivity::class.java).setup().get()
            login.findViewById<EditText>(R.id.id_tv).setText("${account.user_id}")
            login.findViewById<EditText>(R.id.password_tv).setText(account.password)
            login.click(R.id.join_tv)
        }
        assertEquals(second.user_id, UserManager.uid)

        openSettings().click(R.id.switch_tv)
        val switch = follow() as SwitchAccountActivity
        val rows = switch.findViewById<RecyclerView>(R.id.account_rv)
        // Both accounts logged in on this device are listed; the current one comes first with the
        // 当前账号 label.
        assertEquals(2, rows.childCount)
        assertTrue(texts(rows.getChildAt(0)).let { it.contains(second.nickname) && it.contains("当前账号") })
        // Tapping the current account keeps it current.
        rows.getChildAt(0).performClick()
        settle()
        assertEquals(second.user_id, UserManager.uid)

        // Tapping the other account switches both the uid and the local user, starts MainActivity
        // and marks that account as the last login among the saved accounts.
        rows.getChildAt(1).performClick()
        settle()
        assertEquals(first.user_id, UserManager.uid)
        assertEquals(first.user_id, UserManager.getLocalUser()!!.user_id)
        assertTrue(started().contains(MainActivity::class.java.name))
        assertEquals("${first.user_id}", UserManager.getAccounts().first { it.last_login == 1 }.user_id)
    }

    @Test
    fun youngModeTurnsOnWithAPasswordAndOffOnlyWithTheSamePassword() {
        logIn("13910000004")
        val settings = openSettings()
        settings.click(R.id.young_model_tv)
        var young = follow() as AdolescentModelActivity
        // Setting 1234 stores it as the backend's young_pwd and turns young mode on locally.
        young.findViewById<EditText>(R.id.pwd_et).setText("1234")
        young.click(R.id.confirm_tv)
        assertEquals("1234", me.young_pwd)
        assertTrue(UserManager.AppConfigHolder.isYoungMode())
        // The settings screen is paused and resumed, as when coming back to it, before its status
        // is read again.
        screens.controllers[settings]!!.pause().resume()
        assertEquals("已开启", settings.findViewById<TextView>(R.id.young_model_status_tv).text.toString())

        settings.click(R.id.young_model_tv)
        young = follow() as AdolescentModelActivity
        // A different password is refused with a toast and leaves young mode on; the same password
        // then turns it off and clears young_pwd.
        young.findViewById<EditText>(R.id.pwd_et).setText("4321")
        young.click(R.id.confirm_tv)
        assertEquals("监护密码错误", toastText())
        assertTrue(UserManager.AppConfigHolder.isYoungMode())
        young.findViewById<EditText>(R.id.pwd_et).setText("1234")
        young.click(R.id.confirm_tv)
        assertFalse(UserManager.AppConfigHolder.isYoungMode())
        assertEquals("", me.young_pwd)
    }

    @Test
    fun friendsOnlyChatTurnsOnThroughTheDialogsNegativeButtonAndOffAtOnce() {
        logIn("13910000005")
        openSettings().click(R.id.message_manage_tv)
        val messages = follow() as MessageManageActivity
        // Unchecking the mic switch sets remind_type to 0 both on the backend and in the local
        // user.
        messages.findViewById<SwitchButton>(R.id.mic_st).isChecked = false
        settle()
        assertEquals(0, me.remind_type)
        assertEquals(0, UserManager.getLocalUser()!!.remind_type)

        // Turning private chat on asks first: tv_confirm leaves chat_status at 0, while tv_cancel
        // sets it to 1 and checks the switch; a further tap turns it off with no dialog.
        messages.click(R.id.private_chat_ll)
        confirmDialog() // "取消"
        assertEquals(0, me.chat_status)
        messages.click(R.id.private_chat_ll)
        confirmDialog(R.id.tv_cancel) // "确定"
        assertEquals(1, me.chat_status)
        assertTrue(messages.findViewById<SwitchButton>(R.id.private_chat_st).isChecked)
        messages.click(R.id.private_chat_ll)
        assertEquals(0, me.chat_status)
        assertFalse(messages.findViewById<SwitchButton>(R.id.private_chat_st).isChecked)
    }

    @Test
    fun heartbeatAndNearbyListAreAskedBeforeTurningOffAndTurnOnAtOnce() {
        logIn("13910000006")
        val settings = openSettings()
        settings.click(R.id.message_manage_tv)
        val messages = follow() as MessageManageActivity
        // Turning heartbeat off asks first: it stays 1 until the dialog is confirmed, then becomes
        // 0 and unchecked; turning it back on happens at once.
        messages.click(R.id.heart_ll)
        assertEquals(1, me.heartbeat)
        confirmDialog()
        assertEquals(0, me.heartbeat)
        assertFalse(messages.findViewById<SwitchButton>(R.id.heart_st).isChecked)
        messages.click(R.id.heart_ll)
        assertEquals(1, me.heartbeat)

        settings.click(R.id.privacy_tv)
        val privacy = follow() as PrivacySettingActivity
        // Location (privacy_ll) follows the same rule, ask before turning off and turn on at once,
        // on both the backend and the local user.
        privacy.click(R.id.privacy_ll)
        confirmDialog()
        assertEquals(0, me.location_status)
        assertEquals(0, UserManager.getLocalUser()!!.location_status)
        privacy.click(R.id.privacy_ll)
        assertEquals(1, me.location_status)
    }
}
