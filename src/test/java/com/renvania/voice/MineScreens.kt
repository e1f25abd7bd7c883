/*
 * Gives the settings tests one path through the app. init starts the backend stub and a logged-out
 * state. logIn puts a new user's session in place, and openMine and openSettings walk from
 * SplashActivity to the main screen's mine tab and its settings. Each screen opened by follow is
 * built from the last started intent and kept with its ActivityController in controllers, so tests
 * can drive its lifecycle later.
 */
package com.renvania.voice

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import backend.BackendStub
import com.google.gson.Gson
import com.renvania.base.bean.LocalUserBean
import com.renvania.base.net.NetService
import com.renvania.base.util.LoginHelper
import com.renvania.base.util.UserManager
import com.renvania.base.widget.NoScrollViewPager
import com.renvania.voice.ui.SplashActivity
import com.renvania.voice.ui.main.MainActivity
import com.renvania.voice.ui.mine.editinfo.UserSettingActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The settings tests' way through the app: a backend, a login, the main screen, the settings and the screens they open. */
class MineScreens {

    val backend: BackendStub = BackendStub(0).start()
    /**
     * Set only by logIn; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var me: backend.Store.User
    val app get() = RuntimeEnvironment.getApplication()
    /**
     * Keyed by the activity instance that follow returns.
     */
    val controllers = HashMap<Activity, ActivityController<out Activity>>()

    init {
        NetService.baseUrl = backend.url()
        // Starts logged out, whatever an earlier test left in LoginHelper, before the teen mode is
        // set to 0.
        LoginHelper.loginOut()
        UserManager.AppConfigHolder.setTeenMode(0)
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, app)
    }

    /** A session as a login leaves it. */
    fun logIn(mobile: String) {
        me = backend.store.newUser()
        me.mobile = mobile
        // Uses the session token from store.openSession and a bean parsed from JSON with the same
        // id, nickname and mobile, and an empty room_id.
        LoginHelper.loginSuc(me.user_id, backend.store.openSession(me), "sig", Gson().fromJson(
            """{"user_id":${me.user_id},"nickname":"${me.nickname}","mobile":"$mobile","room_id":""}""", LocalUserBean::class.java))
    }

    /** The app from its launcher to the main screen, on the mine tab. */
    fun openMine(): Fragment {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Opens what SplashActivity started; the cast fails if that is not MainActivity.
        val main = follow() as MainActivity
        val pager = main.findViewById<NoScrollViewPager>(R.id.main_vp)
        // Page 3 of main_vp is the mine tab returned below.
        pager.currentItem = 3
        settle()
        return (pager.adapter as FragmentPagerAdapter).getItem(3)
    }

    fun openSettings(): UserSettingActivity {
        openMine().requireView().findViewById<View>(R.id.setting_tv).performClick()
        return follow() as UserSettingActivity
    }

    /** Opens the screen the app started last. */
    @Suppress("UNCHECKED_CAST")
    fun follow(): Activity {
        // With nothing started, intent is null and the next line fails at once.
        val intent = shadowOf(app).nextStartedActivity
        val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
        controllers[controller.get()] = controller
        settle()
        return controller.get()
    }

    /**
     * Drains the started-activity queue: each read removes one entry, the sequence stops at the
     * first null, and the names come back in start order.
     */
    fun started() = generateSequence { shadowOf(app).nextStartedActivity?.component?.className }.toList()

    fun toastText(): String {
        val toast = ShadowToast.getLatestToast() ?: return ""
        return ShadowToast.getTextOfLatestToast() ?: texts(toast.view!!).trim()
    }

    fun texts(view: View): String = when {
        view.visibility != View.VISIBLE -> ""
        // Each TextView adds a trailing space and children join with "", so two labels give "a b
        // "; toastText trims.
        view is TextView -> view.text.toString() + " "
        view is ViewGroup -> (0 until view.childCount).joinToString("") { texts(view.getChildAt(it)) }
        else -> ""
    }

    /**
     * Clicks a button in the latest dialog, tv_confirm by default, then settles.
     */
    fun confirmDialog(buttonId: Int = R.id.tv_confirm) {
        ShadowDialog.getLatestDialog().findViewById<View>(buttonId).performClick()
        settle()
    }
}

fun Activity.click(id: Int) {
    findViewById<View>(id).performClick()
    settle()
}
