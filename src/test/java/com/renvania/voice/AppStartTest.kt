/*
 * With no stored session (loginOut is called first), the splash screen starts LoginFirstActivity
 * and finishes itself; the test then builds that login screen from the very intent the splash
 * started and checks that its one-key login button is visible.
 */
package com.renvania.voice

import android.view.View
import com.renvania.base.util.LoginHelper
import com.renvania.voice.app.TTApplication
import com.renvania.voice.ui.SplashActivity
import com.renvania.voice.ui.login.LoginFirstActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun withoutASessionTheLauncherOpensTheLoginEntry() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is TTApplication)
        LoginHelper.loginOut()

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(LoginFirstActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)

        val login = Robolectric.buildActivity(LoginFirstActivity::class.java, next).setup().get()
        settle()
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.one_key_login_tv).visibility)
    }
}
