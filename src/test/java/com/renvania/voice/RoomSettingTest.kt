/*
 * Robolectric tests of the room settings screen, for a room the fresh user creates from the home
 * page, and a check that a guest sees no settings button. openSettings takes the settings screen
 * from the room's start-for-result request, and returnTo hands the finished screen's result back
 * to the room, so anything the room applies on return is checked only after returnTo. Changes are
 * read from the backend's stored room, and guestHears adds a second IM member whose received room
 * messages are collected. Setup and teardown match the join tests: a fresh backend and user per
 * test, and any room still joined is left before the backend stops.
 */
package com.renvania.voice

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStub
import com.renvania.base.bean.MsgBean
import com.renvania.base.bean.MsgType
import com.renvania.base.core.RoomJoinCallback
import com.renvania.base.net.NetService
import com.renvania.room.ChatRoomManager
import com.renvania.room.NewPartyRoomActivity
import com.renvania.room.ui.dialog.RoomBackgroundSetDialog
import com.renvania.voice.ui.RoomSettingActivity
import com.renvania.voice.ui.SplashActivity
import com.renvania.voice.ui.main.MainActivity
import com.renvania.voice.ui.main.fragment.NewRoomFragment
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMGroupManager
import com.tencent.imsdk.TIMManager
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RoomSettingTest {

    /**
     * Recreated for every test in startBackend.
     */
    private lateinit var backend: BackendStub
    /**
     * The fresh user made in startBackend; every room created here belongs to this user.
     */
    private lateinit var me: backend.Store.User
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startBackend() {
        backend = BackendStub(0).start()
        NetService.baseUrl = backend.url()
        me = backend.store.newUser()
        logInAs(backend, me)
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, app)
    }

    @After
    fun stopBackend() {
        if (ChatRoomManager.isInRoom()) {
            ChatRoomManager.leaveRoom()
            settle()
        }
        backend.stop()
    }

    /**
     * Built on first use from the intent the splash screen starts; tests that never touch it get
     * no main screen.
     */
    private val home by lazy {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    /** My room, created from the home page, with its screen open. */
    private fun myRoom(): NewPartyRoomActivity {
        // Taps the create button of the home fragment; the next started intent is then the new
        // room's screen.
        home.supportFragmentManager.fragments.first { it is NewRoomFragment }
            .requireView().findViewById<View>(R.id.iv_create_room).performClick()
        settle()
        settle()
        val room = Robolectric.buildActivity(NewPartyRoomActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        settle()
        return room
    }

    /** The room settings screen the room's settings button opens, loaded. */
    private fun openSettings(room: NewPartyRoomActivity): Pair<android.content.Intent, RoomSettingActivity> {
        room.findViewById<View>(R.id.setting_iv).performClick()
        // The room opens its settings for a result, and that request intent is kept so returnTo
        // can answer it.
        val started = shadowOf(room).nextStartedActivityForResult
        val settings = Robolectric.buildActivity(RoomSettingActivity::class.java, started.intent).setup().get()
        settle()
        return started.intent to settings
    }

    /** Hands the finished settings screen's result back to the room. */
    private fun returnTo(room: NewPartyRoomActivity, request: android.content.Intent, settings: RoomSettingActivity) {
        // The screen must have finished, so its result code and data are final.
        assertTrue(settings.isFinishing)
        shadowOf(room).receiveResult(request, shadowOf(settings).resultCode, shadowOf(settings).resultIntent)
        settle()
    }

    /** The text of the latest toast, whether plain or with a custom view (blankj ToastUtils). */
    private fun toastText(): String {
        val toast = ShadowToast.getLatestToast() ?: return ""
        return ShadowToast.getTextOfLatestToast() ?: texts(toast.view!!)
    }

    /**
     * Unlike the other test files, group text is trimmed here, so empty children add no trailing
     * spaces.
     */
    private fun texts(view: View): String = when (view) {
        is TextView -> view.text.toString()
        is android.view.ViewGroup -> (0 until view.childCount).joinToString(" ") { texts(view.getChildAt(it)) }.trim()
        else -> ""
    }

    /** The room messages another member of the room receives. */
    private fun guestHears(roomId: String): List<MsgBean> {
        val heard = ArrayList<MsgBean>()
        // the IM stand-in's groups outlive a test while room ids restart with each backend: an earlier test's
        // group of my room's id found on creation leaves me out of it
        TIMGroupManager.getInstance().applyJoinGroup(roomId, "", object : TIMCallBack {
            override fun onError(code: Int, desc: String) {}
            override fun onSuccess() {}
        })
        // Each call makes a new store user for the guest, so the listener belongs to someone other
        // than the host.
        val guest = TIMManager.newSession()
        guest.login("${backend.store.newUser().user_id}", "sig", object : TIMCallBack {
            override fun onError(code: Int, desc: String) {}
            override fun onSuccess() {}
        })
        guest.groupManager.applyJoinGroup(roomId, "", object : TIMCallBack {
            override fun onError(code: Int, desc: String) {}
            override fun onSuccess() {}
        })
        // The returned list is filled as messages arrive after this call.
        guest.hear(heard)
        return heard
    }

    @Test
    fun theHostRenamesTheRoomInItsSettingsAndTheRoomShowsIt() {
        val room = myRoom()
        val (request, settings) = openSettings(room)
        settings.findViewById<EditText>(R.id.chat_name_et).setText("周末K歌")
        settings.findViewById<EditText>(R.id.chat_notice_et).setText("欢迎来唱")
        settings.findViewById<EditText>(R.id.chat_password_et).setText("2468")
        // Toggling allow_invite is what makes the stored way equal 1 below.
        settings.findViewById<View>(R.id.allow_invite).performClick()
        val labels = settings.findViewById<RecyclerView>(R.id.rv_chat_type)
        labels.measure(0, 0)
        labels.layout(0, 0, 1080, 200)
        // The third label row is tapped; the backend stores its label as 13.
        labels.getChildAt(2).performClick()
        // Back with edited fields asks for confirmation; confirming saves the changes and finishes
        // the screen.
        settings.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        settle()
        returnTo(room, request, settings)

        val stored = backend.store.room(ChatRoomManager.getRoomId())
        assertEquals(listOf("周末K歌", "欢迎来唱", "2468"), listOf(stored.name, stored.note, stored.password))
        assertEquals(13, stored.label)
        assertEquals(1, stored.way)
        // The room applied the new name and notice from the returned result.
        assertEquals("周末K歌", room.findViewById<TextView>(R.id.room_name_tv).text.toString())
        assertEquals("欢迎来唱", room.findViewById<TextView>(R.id.notice_tv).text.toString())
    }

    @Test
    fun freeMicAndPublicChatSwitchesReachTheOthersInTheRoom() {
        val room = myRoom()
        val heard = guestHears(ChatRoomManager.getRoomId())
        val (_, settings) = openSettings(room)
        // Each switch saves at once, without waiting for back, and the free-mic switch confirms
        // with a toast.
        settings.findViewById<View>(R.id.mic_free_ll).performClick()
        settle()
        assertEquals("已关闭自由上麦", toastText())
        settings.findViewById<View>(R.id.chat_free_ll).performClick()
        settle()
        settings.findViewById<View>(R.id.game_rb).performClick()
        settle()

        val stored = backend.store.room(ChatRoomManager.getRoomId())
        // Way, chat status and room type as stored after the three switches.
        assertEquals(listOf(1, 1, 2), listOf(stored.way, stored.chat_status, stored.type))
        // The guest heard exactly two messages, in this order, and no other.
        assertEquals(listOf(MsgType.UPDATE_CHAT_INFO, MsgType.CLOSE_CHAT), heard.map { it.msg_type })
        assertTrue(heard[1].content.endsWith("关闭了公屏聊天"))
        // nothing typed changed: back asks nothing, and the room type change still has the room refresh
        settings.onBackPressed()
        // The result is still RESULT_OK, which the room uses to refresh.
        assertEquals(Activity.RESULT_OK, shadowOf(settings).resultCode)
    }

    @Test
    fun aPasswordShorterThanFourIsRefusedAndTheSettingsStayOpen() {
        val room = myRoom()
        val (_, settings) = openSettings(room)
        // Two characters, below the minimum of four.
        settings.findViewById<EditText>(R.id.chat_password_et).setText("12")
        settings.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        settle()
        // After confirming, the screen stays open and the stored password is unchanged.
        assertFalse(settings.isFinishing)
        assertEquals("", backend.store.room(ChatRoomManager.getRoomId()).password)
    }

    @Test
    fun theBackgroundChosenInTheSettingsOpensTheRoomsBackgroundDialog() {
        val room = myRoom()
        val (request, settings) = openSettings(room)
        // Choosing background finishes the settings with a result; once returned, the room opens
        // its background dialog.
        settings.findViewById<View>(R.id.background_set_tv).performClick()
        returnTo(room, request, settings)
        val dialog = room.supportFragmentManager.fragments.single { it is RoomBackgroundSetDialog }
        val grid = dialog.requireView().findViewById<RecyclerView>(R.id.room_bg_rv)
        grid.measure(0, 0)
        grid.layout(0, 0, 1080, 4000)
        // Taps the second background in the dialog's grid.
        grid.getChildAt(1).findViewById<View>(R.id.bg_iv).performClick()
        settle()
        // The stored background for the room is the second entry of the choices under key 1.
        assertEquals(backend.store.backgroundChoices["1"]!![1], backend.store.backgrounds[ChatRoomManager.getRoomId()])
    }

    @Test
    fun aGuestCannotChangeTheSettings() {
        // The seeded room's host goes live so the fresh user can join 500001 as a guest.
        TIMManager.newSession().goLive(backend.store.room("500001").host.user_id, "500001")
        ChatRoomManager.joinChatWithPassword(home, "500001", "", object : RoomJoinCallback {
            override fun onSuccess() {}
            override fun onError(msg: String) {}
        })
        settle()
        settle()
        val room = Robolectric.buildActivity(NewPartyRoomActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        settle()
        // A guest's room screen hides the settings button entirely, so it cannot be tapped.
        assertEquals(View.GONE, room.findViewById<View>(R.id.setting_iv).visibility)
    }
}
