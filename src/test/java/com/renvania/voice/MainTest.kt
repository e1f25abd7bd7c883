/*
 * Starts the app from SplashActivity into MainActivity against a fresh BackendStub and checks the
 * four tabs, tab switching and the popups a logged-in user meets. Each test calls logIn first,
 * which creates the user in the stub, opens a session and stores the login locally. startApp then
 * follows the splash to the main screen. texts flattens the visible text so tabs and dialogs can
 * be checked by content. tab moves the pager and returns that page's fragment, and dialog finds an
 * attached DialogFragment by class.
 */
package com.renvania.voice

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.FragmentActivity
import backend.BackendStub
import com.google.gson.Gson
import com.renvania.base.bean.LocalUserBean
import com.renvania.base.bean.event.MainTabEvent
import com.renvania.base.net.NetService
import com.renvania.base.util.LoginHelper
import com.renvania.base.util.UserManager
import com.renvania.base.widget.NoScrollViewPager
import com.renvania.voice.dialog.BindPhoneDialog
import com.renvania.voice.dialog.SignInDialog
import com.renvania.voice.dialog.SignInSucceedDialog
import com.renvania.voice.manager.MainTabManager
import com.renvania.voice.ui.SplashActivity
import com.renvania.voice.ui.main.MainActivity
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem
import com.tencent.imsdk.TIMUserProfile
import me.majiajie.pagerbottomtabstrip.PageNavigationView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class MainTest {

    private lateinit var backend: BackendStub
    private lateinit var me: backend.Store.User
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startBackend() {
        backend = BackendStub(0).start()
        NetService.baseUrl = backend.url()
        LoginHelper.loginOut()
        // Points ARouter's stored context at this test's application, as LoginTest does.
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, app)
    }

    @After
    fun stopBackend() {
        backend.stop()
    }

    /** A session as a login leaves it: the backend's token, the local user, the IM sig. */
    private fun logIn(mobile: String) {
        // me is only set here, so every test must call logIn before reading it. The local user is
        // built from JSON with the stub's id and nickname, the given mobile and an empty room_id.
        // Logging in with an empty mobile leads to the bind-phone popup instead of sign-in.
        me = backend.store.newUser()
        me.mobile = mobile
        val token = backend.store.openSession(me)
        LoginHelper.loginSuc(me.user_id, token, "sig", Gson().fromJson(
            """{"user_id":${me.user_id},"nickname":"${me.nickname}","mobile":"$mobile","room_id":""}""", LocalUserBean::class.java))
    }


    /** Starts the app from its launcher and follows it to the main screen. */
    private fun startApp(): MainActivity {
        // The splash must start MainActivity next. The main screen is built from that very intent,
        // so it receives the same extras.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        settle()
        return main
    }

    /**
     * Hidden views and all their children are skipped. Each visible TextView adds its text plus a
     * trailing space, so contains checks work across views.
     */
    private fun texts(view: View): String = when {
        view.visibility != View.VISIBLE -> ""
        view is TextView -> view.text.toString() + " "
        view is ViewGroup -> (0 until view.childCount).joinToString("") { texts(view.getChildAt(it)) }
        else -> ""
    }

    private fun tab(main: MainActivity, index: Int): Fragment {
        val pager = main.findViewById<NoScrollViewPager>(R.id.main_vp)
        pager.currentItem = index
        settle()
        return (pager.adapter as FragmentPagerAdapter).getItem(index)
    }

    private fun page(main: MainActivity, index: Int) = texts(tab(main, index).requireView())

    /**
     * Returns the first attached fragment of the given class, or null when there is none.
     */
    private fun dialog(main: FragmentActivity, type: Class<out DialogFragment>) =
        main.supportFragmentManager.fragments.firstOrNull { type.isInstance(it) } as DialogFragment?

    @Test
    fun mainOpensAfterLoginWithFourTabsEachShowingItsContent() {
        logIn("13900000001")
        // A C2C text message from 100002 is saved in the IM SDK before the app starts, so the
        // message tab on page 2 can list it.
        val message = TIMMessage().apply { addElement(TIMTextElem().apply { text = "晚上一起开黑" }) }
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, "100002")
            .saveMessage(message, TIMUserProfile("100002", "阿杰", ""), false)
        val main = startApp()

        assertEquals(4, main.findViewById<NoScrollViewPager>(R.id.main_vp).adapter!!.count)
        assertTrue(page(main, 0).contains("晴天交友"))
        assertTrue(page(main, 1).let { it.contains("热门") && it.contains("交友") })
        assertTrue(page(main, 2).contains("晚上一起开黑"))
        assertTrue(page(main, 3).let { it.contains(me.nickname) && it.contains("ID:${me.user_id}") })
    }

    @Test
    fun tabsSwitchFromTheBottomBarAndFromMainTabManager() {
        logIn("13900000002")
        val main = startApp()
        val pager = main.findViewById<NoScrollViewPager>(R.id.main_vp)
        // The subscriber is registered only after switchPage(3), so that switch adds nothing to
        // events. The two clicks on tab 1 must yield exactly one MainTabEvent, with index 1.
        MainTabManager.switchPage(3)
        assertEquals(3, pager.currentItem)
        val events = ArrayList<Int>()
        val subscriber = object {
            @Subscribe
            fun on(event: MainTabEvent) {
                events.add(event.index)
            }
        }
        EventBus.getDefault().register(subscriber)
        val bar = main.findViewById<PageNavigationView>(R.id.main_bottom)
        val tabs = (bar.getChildAt(0) as ViewGroup)
        tabs.getChildAt(1).performClick()
        assertEquals(1, pager.currentItem)
        tabs.getChildAt(1).performClick()
        EventBus.getDefault().unregister(subscriber)
        assertEquals(listOf(1), events)
    }

    @Test
    fun signInPopupSignsTodayAndShowsTheReward() {
        logIn("13900000003")
        val main = startApp()
        // A user with a mobile gets the sign-in popup, not the bind-phone one. Signing in records
        // today in me.signDays and opens a reward dialog counting one day.
        assertNull(dialog(main, BindPhoneDialog::class.java))
        val popup = dialog(main, SignInDialog::class.java)!!
        popup.requireView().findViewById<View>(R.id.sign_tv).performClick()
        settle()
        assertTrue(me.signDays.contains(LocalDate.now()))
        val reward = dialog(main, SignInSucceedDialog::class.java)!!
        assertTrue(texts(reward.requireView()).contains("已累计签到1天"))
    }

    @Test
    fun theSignInPopupStaysUpWhenTheMainScreenTurns() {
        logIn("13900000003")
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val screen = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        settle()
        // recreate() tears down and rebuilds MainActivity, and the sign-in dialog must be present
        // in the rebuilt one. The screen is destroyed at the end.
        screen.recreate()
        settle()
        assertNotNull(dialog(screen.get(), SignInDialog::class.java))
        screen.pause().stop().destroy()
    }

    @Test
    fun anAccountWithoutPhoneIsAskedToBindOneInsteadOfSigningIn() {
        logIn("")
        val main = startApp()
        assertNotNull(dialog(main, BindPhoneDialog::class.java))
        assertNull(dialog(main, SignInDialog::class.java))
    }

    @Test
    fun anExpiredSessionLogsOutFromTheMainScreen() {
        logIn("13900000004")
        val main = startApp()
        // Dropping every session in the stub invalidates the token. After the next request the app
        // must have cleared UserManager.token.
        backend.store.sessions.clear()
        tab(main, 3).onResume() // the mine tab asks for the user's info again
        settle()
        assertEquals("", UserManager.token)
    }
}
