package com.renvania.voice

import com.renvania.room.ChatRoomManager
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
import update.UpdateChecker

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun launcherInitialisesSdkAndGoesToLoginEntry() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is TTApplication)

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        assertEquals(app, UpdateChecker.context)
        assertEquals(app, ChatRoomManager.mContext)
        assertEquals(LoginFirstActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }
}
