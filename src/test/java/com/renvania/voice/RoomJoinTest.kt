/*
 * Robolectric tests that drive room entry, creation, minimising, leaving, chatting and closing
 * through ChatRoomManager, then check the outcome in the BackendStub's store, in the IM group list
 * and in the RTC engine's channel. Before each test a fresh BackendStub is started, NetService is
 * pointed at it, a new user is created and logged in, and audio permission is granted. After each
 * test any room still joined is left before the backend stops, because ChatRoomManager is called
 * statically and its state outlives a single test. The main screen is built lazily from the intent
 * the splash screen starts. Small helpers read toast text, walk view trees for text, and collect
 * the IM group ids.
 */
package com.renvania.voice

import android.Manifest
import android.app.Dialog
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import backend.BackendStub
import com.google.gson.Gson
import com.renvania.base.RtcEngineManager
import com.renvania.base.VerifyPwdDialog
import com.renvania.base.core.JoinChatCallBack
import com.renvania.base.core.RoomJoinCallback
import com.renvania.base.net.NetService
import com.renvania.room.ChatRoomManager
import com.renvania.room.NewPartyRoomActivity
import com.renvania.room.ui.dialog.InputDialog
import com.renvania.base.bean.MsgBean
import com.tencent.imsdk.TIMCustomElem
import androidx.recyclerview.widget.RecyclerView
import com.renvania.room.RoomService
import com.imuxuan.floatingview.FloatingView
import com.renvania.base.util.UserManager
import com.renvania.voice.ui.main.fragment.NewRoomFragment
import io.agora.rtc.Constants
import com.tencent.imsdk.TIMGroupBaseInfo
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMGroupManager
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMValueCallBack
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import com.renvania.voice.ui.SplashActivity
import com.renvania.voice.ui.main.MainActivity

@RunWith(RobolectricTestRunner::class)
class RoomJoinTest {

    /**
     * Recreated for every test in startBackend, so store changes made by one test never reach the
     * next.
     */
    private lateinit var backend: BackendStub
    /**
     * The fresh user made in startBackend; tests that need the room's host log in a second time as
     * that host.
     */
    private lateinit var me: backend.Store.User
    /**
     * A getter, so the application is looked up again on every use.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startBackend() {
        backend = BackendStub(0).start()
        // Set before logging in and before any screen is built, so every request the app sends in
        // this test goes to this test's backend.
        NetService.baseUrl = backend.url()
        me = backend.store.newUser()
        logInAs(backend, me)
        // Granted before any join, so the room screens built later find audio recording already
        // allowed.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Reflection sets the static context field of the router's internal class to the test
        // application. It is set on the class, not on an instance, so the value persists across
        // tests and is written again by each setup.
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, app)
    }

    @After
    fun stopBackend() {
        // Leaving only when a room is still joined lets tests that ended outside a room skip the
        // leave call; settle runs the leave's queued work while the backend can still answer it.
        if (ChatRoomManager.isInRoom()) {
            ChatRoomManager.leaveRoom()
            settle()
        }
        // Stopped last, so the leave requests above still reach a live server.
        backend.stop()
    }

    /** The main screen, started from the launcher. */
    private val activity by lazy {
        // Running the splash screen through setup makes it start the main screen; that started
        // intent is taken from the shadow application so the main screen is built with the same
        // extras.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    /** The room's host on the air: their IM session holds the room's group. */
    private fun hostIsLive(roomId: String) = TIMManager.newSession().goLive(backend.store.room(roomId).host.user_id, roomId)

    /** Enters the room as a home-list row does; the error the join reports, or null. */
    private fun enter(roomId: String): String? {
        // Stays null unless onError runs before the return below; an error reported after both
        // settles is not seen.
        var error: String? = null
        ChatRoomManager.joinChatWithPassword(activity, roomId, "", object : RoomJoinCallback {
            override fun onSuccess() {}
            override fun onError(msg: String) {
                error = msg
            }
        })
        settle()
        // A second pass covers work queued by callbacks that ran during the first; the error is
        // read only after both.
        settle()
        return error
    }

    /** The text of the latest toast, whether plain or with a custom view (blankj ToastUtils). */
    private fun toastText(): String {
        // With no toast shown yet the result is an empty string, so an assertion on it fails by
        // comparison rather than with a null.
        val toast = ShadowToast.getLatestToast() ?: return ""
        // A toast built with a custom view has no plain text, so its view tree is walked instead;
        // that case assumes the toast has a view.
        return ShadowToast.getTextOfLatestToast() ?: texts(toast.view!!)
    }

    /**
     * Depth-first: a TextView gives its text, a group joins its children's texts with single
     * spaces, and any other view gives an empty string, so spaces can repeat and callers use
     * contains or trim.
     */
    private fun texts(view: android.view.View): String = when (view) {
        is android.widget.TextView -> view.text.toString()
        is android.view.ViewGroup -> (0 until view.childCount).joinToString(" ") { texts(view.getChildAt(it)) }
        else -> ""
    }

    /**
     * Null once the engine has left every channel, as the leave test asserts.
     */
    private fun rtcChannel() = RtcEngineManager.mRtcEngine.currentChannel

    private fun myGroups(): List<String> {
        // Returned right after getGroupList, so it holds the ids only if onSuccess ran during that
        // call; an error leaves it empty.
        var ids = emptyList<String>()
        TIMGroupManager.getInstance().getGroupList(object : TIMValueCallBack<List<TIMGroupBaseInfo>> {
            override fun onError(code: Int, desc: String) {}
            override fun onSuccess(value: List<TIMGroupBaseInfo>) {
                ids = value.map { it.groupId }
            }
        })
        return ids
    }

    @Test
    fun enteringARoomJoinsItOnTheServerInImAndInRtc() {
        // The host goes live first so the room's IM group exists to be joined.
        hostIsLive("500001")
        assertNull(enter("500001"))
        assertTrue(texts(roomScreen().window.decorView).contains("小鹿的歌房"))
        // Besides the room screen, the join also started RoomService.
        assertEquals(RoomService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertEquals("500001", ChatRoomManager.getRoomId())
        assertEquals("500001", ChatRoomManager.chatRoomInfo!!.room_id)
        // Entry is checked on all three sides: server membership, RTC channel and IM group.
        assertTrue(backend.store.room("500001").members.contains(me.user_id))
        assertEquals("500001", rtcChannel())
        assertTrue(myGroups().contains("500001"))
    }

    @Test
    fun aRoomWithAPasswordAsksForItAndRefusesAWrongOne() {
        // The password is stored before the join, so joining with an empty password brings up the
        // password dialog instead of entering.
        backend.store.room("500002").password = "1234"
        hostIsLive("500002")
        val errors = ArrayList<String>()
        // Takes the latest dialog, which must be a VerifyPwdDialog or the cast throws, types the
        // password and taps its right-hand button.
        val answer = { password: String ->
            val ask = ShadowDialog.getLatestDialog() as VerifyPwdDialog
            ask.findViewById<EditText>(R.id.et_pwd).setText(password)
            ask.findViewById<android.view.View>(R.id.tv_right).performClick()
            settle()
        }
        ChatRoomManager.joinChatWithPassword(activity, "500002", "", object : RoomJoinCallback {
            override fun onSuccess() {}
            override fun onError(msg: String) {
                errors += msg
            }
        })
        settle()
        answer("9999")
        // The wrong password ends the first join with exactly one onError and leaves no room
        // joined.
        assertEquals(listOf("房间密码错误"), errors)
        assertFalse(ChatRoomManager.isInRoom())

        // The second join reports no error before the dialog is answered; its own callback is
        // separate, so errors keeps its single entry.
        assertNull(enter("500002"))
        answer("1234")
        assertEquals("500002", ChatRoomManager.getRoomId())
    }

    @Test
    fun creatingMyRoomFromTheHomePageEntersItAsItsHost() {
        // Touching activity builds the main screen; the home fragment is the first NewRoomFragment
        // among its fragments.
        val home = activity.supportFragmentManager.fragments.first { it is NewRoomFragment }
        // the main screen's own refreshes (the mine tab stores the user the server sends) come in first
        settle()
        home.requireView().findViewById<android.view.View>(R.id.iv_create_room).performClick()
        // the create request, the IM group, the entry animation, the RTC channel and the room's info
        settle()
        settle()
        // Exactly one room must be hosted by the new user, so a create that made no room or
        // several fails here.
        val room = backend.store.rooms.values.single { it.host.user_id == me.user_id }
        assertEquals(room.room_id, ChatRoomManager.getRoomId())
        // The local user record now carries the new room's id as well.
        assertEquals(room.room_id, UserManager.getLocalUser()!!.room_id)
        assertTrue(ChatRoomManager.isRoomHost())
        assertEquals(room.room_id, rtcChannel())
        // The creator is in the RTC channel as a broadcaster, not as an audience member.
        assertEquals(Constants.CLIENT_ROLE_BROADCASTER, RtcEngineManager.mRtcEngine.clientRole)
    }

    @Test
    fun aClosedRoomIsRefused() {
        // Room 599999 is refused without an onError: the refusal appears only as a toast.
        assertNull(enter("599999"))
        assertEquals("房间已关闭", toastText().trim())
        assertFalse(ChatRoomManager.isInRoom())
    }

    @Test
    fun aRoomWhoseImGroupCannotBeJoinedIsLeftOnTheServerToo() {
        hostIsLive("500001")
        // The bare reference builds the main screen now, before the IM session is dropped, rather
        // than inside enter.
        activity
        dropMyImSession()
        // With no IM session the group join fails, and the join reports it through onError with
        // this text.
        assertEquals("房间已关闭，再看看其他房间吧", enter("500001"))
        assertFalse(ChatRoomManager.isInRoom())
        // The failed IM step also undid the server-side membership.
        assertFalse(backend.store.room("500001").members.contains(me.user_id))
    }

    @Test
    fun myRoomWhoseImGroupCannotBeJoinedIsLeftOnTheServerToo() {
        val host = backend.store.room("500001").host
        // The host logs in with the room id as their own room.
        logInAs(backend, host, "500001")
        activity
        dropMyImSession()
        // For the host only a non-empty error is required, not a particular text.
        assertTrue(enter("500001")!!.isNotEmpty())
        assertFalse(ChatRoomManager.isInRoom())
        assertFalse(backend.store.room("500001").members.contains(host.user_id))
    }

    @Test
    fun enteringMyRoomFromTheMainScreenLeavesTheRoomIAmIn() {
        val host = backend.store.room("500001").host
        logInAs(backend, host, "500001")
        // The host goes live in a second room and is in it when entering their own room 500001.
        hostIsLive("500003")
        val room = enterRoomThen("500003", "500001")
        // The room screen stays open and now shows the host's room, while the RTC channel, server
        // membership and IM group for 500003 are all left.
        assertFalse(room.isFinishing)
        assertTrue(texts(room.window.decorView).contains("小鹿的歌房"))
        assertEquals("500001", rtcChannel())
        assertFalse(backend.store.room("500003").members.contains(host.user_id))
        assertFalse(myGroups().contains("500003"))
    }

    /** My IM session has dropped: the room's group cannot be joined. */
    private fun dropMyImSession() {
        // Result callbacks are ignored; the tests only check what the join does afterwards.
        TIMManager.getInstance().logout(object : TIMCallBack {
            override fun onError(code: Int, desc: String) {}
            override fun onSuccess() {}
        })
    }

    /** The room screen that the join opened. */
    private fun roomScreen(): NewPartyRoomActivity {
        // Consumes the next started activity, so each call must follow the navigation that opened
        // a room screen.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(NewPartyRoomActivity::class.java.name, intent.component!!.className)
        val room = Robolectric.buildActivity(NewPartyRoomActivity::class.java, intent).setup().get()
        settle()
        return room
    }

    @Test
    fun theDrawerMinimisesTheRoomToTheFloatingWindowBackAndLeavesIt() {
        hostIsLive("500001")
        enter("500001")
        val room = roomScreen()
        // Minimising finishes the screen but keeps the RTC channel, and the floating view shows
        // the room name.
        room.findViewById<android.view.View>(R.id.min_room_tv).performClick()
        assertTrue(room.isFinishing)
        assertEquals("500001", rtcChannel())
        assertTrue(texts(FloatingView.get().view!!).contains("小鹿的歌房"))

        // the main screen's floating window takes the user back in
        FloatingView.get().view!!.performClick()
        settle()
        settle()
        val again = roomScreen()
        // Once the room screen is back, the floating view has been removed.
        assertNull(FloatingView.get().view)

        // Leaving from the drawer undoes every part of entry: screen, manager state, RTC channel,
        // IM group, server membership and the RoomService started on entry.
        again.findViewById<android.view.View>(R.id.leave_room_tv).performClick()
        settle()
        assertTrue(again.isFinishing)
        assertFalse(ChatRoomManager.isInRoom())
        assertNull(rtcChannel())
        assertFalse(myGroups().contains("500001"))
        assertFalse(backend.store.room("500001").members.contains(me.user_id))
        assertEquals(RoomService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }

    @Test
    fun aMessageTypedInTheRoomShowsInItsListAndReachesTheHost() {
        // The host's session returned by hostIsLive receives the room group's messages.
        val host = hostIsLive("500001")
        val heard = ArrayList<String>()
        host.addMessageListener { messages ->
            messages.forEach { heard += Gson().fromJson(String((it.getElement(0) as TIMCustomElem).data), MsgBean::class.java).content }
            false
        }
        enter("500001")
        val room = roomScreen()
        room.findViewById<android.view.View>(R.id.input_tv).performClick()
        settle()
        // The input dialog is a child fragment of one of the room's fragments, so it is looked up
        // in their child managers; first fails if it was never shown.
        val input = room.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.first { it is InputDialog }
        input.requireView().findViewById<EditText>(R.id.word_chat_btn).setText("今晚唱晴天")
        input.requireView().findViewById<android.view.View>(R.id.send_btn).performClick()
        settle()
        val list = room.findViewById<RecyclerView>(R.id.word_list)
        // Laid out explicitly at a tall size so the adapter binds rows and the last child holds
        // the newest message.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 20000)
        assertTrue(texts(list.getChildAt(list.childCount - 1)).contains("今晚唱晴天"))
        // Filtered so other room messages the host hears do not matter; exactly one copy of the
        // typed text must arrive.
        assertEquals(listOf("今晚唱晴天"), heard.filter { it == "今晚唱晴天" })
        assertEquals("今晚唱晴天", backend.store.room("500001").messages.last().content) // the room's history
    }

    @Test
    fun theHostClosesTheRoomFromTheDrawer() {
        val home = activity.supportFragmentManager.fragments.first { it is NewRoomFragment }
        // The room is created from the home page exactly as in the creation test.
        home.requireView().findViewById<android.view.View>(R.id.iv_create_room).performClick()
        settle()
        settle()
        // Read right after creation, before closing clears the manager's room.
        val roomId = ChatRoomManager.getRoomId()
        val room = roomScreen()
        room.findViewById<android.view.View>(R.id.close_room_tv).performClick()
        // Closing asks for confirmation first; the latest dialog's confirm button carries it out.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.tv_confirm).performClick()
        settle()
        assertTrue(room.isFinishing)
        assertFalse(ChatRoomManager.isInRoom())
        assertNull(rtcChannel())
        assertFalse(myGroups().contains(roomId))
        // A closed room is refused in the same way as room 599999: no onError, only the toast.
        assertNull(enter(roomId))
        assertEquals("房间已关闭", toastText().trim())
    }
}
