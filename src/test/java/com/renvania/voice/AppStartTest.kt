package com.renvania.voice

import com.alibaba.android.arouter.facade.template.ILogger
import com.alibaba.android.arouter.launcher.ARouter
import com.renvania.room.ChatRoomManager
import com.renvania.voice.app.TTApplication
import com.renvania.voice.ui.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import update.UpdateChecker

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    /** The paths ARouter was asked for and found no route to. */
    private val lostPaths = ArrayList<String>()

    private val logger = object : ILogger {
        override fun showLog(isShowLog: Boolean) {}
        override fun showStackTrace(isShowStackTrace: Boolean) {}
        override fun debug(tag: String?, message: String?) {}
        override fun info(tag: String?, message: String?) {}
        override fun error(tag: String?, message: String?) {}
        override fun error(tag: String?, message: String?, t: Throwable?) {}
        override fun monitor(message: String?) {}
        override fun isMonitorMode() = false
        override fun getDefaultTag() = "test"
        override fun warning(tag: String?, message: String?) {
            Regex("no route match the path \\[(\\S+)]").find(message ?: "")?.let { lostPaths += it.groupValues[1] }
        }
    }

    @Test
    fun launcherInitialisesSdkAndGoesToLoginEntry() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is TTApplication)
        ARouter.setLogger(logger)
        ARouter.openLog()

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        assertEquals(app, UpdateChecker.context)
        assertEquals(app, ChatRoomManager.mContext)
        assertEquals(listOf("/login/loginFist"), lostPaths)
        assertTrue(splash.isFinishing)
    }
}
