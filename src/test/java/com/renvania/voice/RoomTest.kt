/*
 * Drives the party-room screen end to end under Robolectric. Each test starts a BackendStub,
 * points NetService at it and puts two IM sessions into group 500001 before a new user enters the
 * room through enterRoomAs. The checks read the screen by walking its view tree for TextView text,
 * and by laying RecyclerViews out on a tall canvas so every row is bound. Messages the host's
 * session hears are collected in a list, and a message sent from the other session is expected to
 * appear as the last chat row. Teardown leaves the room first, then logs both sessions out and
 * stops the backend.
 */
package com.renvania.voice

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.BackendStub
import com.google.gson.Gson
import com.renvania.base.bean.MsgBean
import com.renvania.base.bean.MsgType
import com.renvania.base.bean.UserInfo
import com.renvania.base.net.NetService
import com.renvania.base.util.UserManager
import com.renvania.room.ChatRoomManager
import com.renvania.room.NewPartyRoomActivity
import com.renvania.room.widget.MicItemView
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RoomTest {

    /**
     * Replaced with a new instance before every test and stopped after it.
     */
    private lateinit var backend: BackendStub
    private val app get() = RuntimeEnvironment.getApplication()
    /** 小鹿's IM session, on the air in the room's group, and 晴天's, in it too */
    private val host = TIMManager.newSession()
    /**
     * Both sessions are made when the test instance is built, and JUnit builds one instance per
     * test, so each test gets new ones.
     */
    private val other = TIMManager.newSession()
    /**
     * Shared by the logout calls, whose outcome the tests ignore.
     */
    private val done = object : TIMCallBack {
        override fun onError(code: Int, desc: String) {}
        override fun onSuccess() {}
    }

    @Before
    fun startBackend() {
        backend = BackendStub(0).start()
        // Set before any screen opens, since the app's requests are addressed through
        // NetService.baseUrl.
        NetService.baseUrl = backend.url()
        // Grants RECORD_AUDIO to the application before any room is entered.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Sets the static mContext field of ARouter's internal _ARouter class to the test
        // application through reflection, so routed navigation has a context; set(null, …) works
        // only because the field is static.
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, app)
        // User 100001 goes live in group 500001 and 100003 joins it, so the room has a host on the
        // air and a second member who can send messages.
        host.goLive(100001, "500001")
        other.goLive(100003, "500001")
    }

    @After
    fun stopBackend() {
        // Leaving is guarded because a test may end without having entered; settle lets the leave
        // requests finish before the backend stops.
        if (ChatRoomManager.isInRoom()) {
            ChatRoomManager.leaveRoom()
            settle()
        }
        other.logout(done)
        host.logout(done)
        backend.stop()
    }

    /**
     * Collects text depth-first in child order; non-text leaves add nothing, so a row holding an
     * avatar and a name yields just the name.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Lays the list out tall enough to bind every row; each row's texts joined. */
    private fun rows(list: RecyclerView): List<String> {
        // 20000 px EXACTLY tall: a RecyclerView binds only the rows that fit its height, so this
        // canvas makes every row of these short lists a child.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).map { texts(list.getChildAt(it)).joinToString(" ") }
    }

    /** A new user, from the app's start into room 500001 as a home-list row enters it: the room screen. */
    private fun enter(): NewPartyRoomActivity = enterRoomAs(backend, backend.store.newUser(), "500001")

    @Test
    fun theRoomScreenShowsTheRoomItsSeatsAndItsHistory() {
        // Listening starts before entry so the join message sent on entering is caught.
        val heard = ArrayList<MsgBean>().also { host.hear(it) }
        val activity = enter()
        // rootView reaches the whole window, so the title, ID and notice are found wherever they
        // sit.
        val screen = activity.findViewById<View>(R.id.word_list).rootView
        assertTrue(texts(screen).containsAll(listOf("小鹿的歌房", "ID:500001", "欢迎来到小鹿的歌房，文明聊天")))
        // the host's seat, then the eight seats: 星星 on the first, the others empty
        assertEquals("小鹿", texts(activity.findViewById<MicItemView>(R.id.host_info_ll))[0])
        assertEquals("星星", texts(activity.findViewById<MicItemView>(R.id.mic_1_layout))[0])
        // An empty seat shows its number, here seat 2 as 2麦.
        assertEquals("2麦", texts(activity.findViewById<MicItemView>(R.id.mic_2_layout))[0])
        // the history, oldest first, then the notice and my entry
        val rows = rows(activity.findViewById(R.id.word_list))
        assertEquals(listOf("星星 晚上好呀", "小鹿 欢迎欢迎，今晚唱什么", "房间公告 欢迎来到小鹿的歌房，文明聊天"), rows.take(3))
        // Every row after the two history rows and the notice is the entry row, trimmed because
        // empty TextViews leave spaces in the joined text.
        assertEquals(listOf(UserManager.getLocalUser()!!.nickname), rows.drop(3).map { it.trim() })
        // Exactly one JOIN_CHAT reached the host, and it came from the entering user's uid.
        assertEquals(listOf(UserManager.uid), heard.filter { it.msg_type == MsgType.JOIN_CHAT }.map { it.from_obj.user_id })
        // the users page, swiped to, lists who is in the room
        activity.findViewById<ViewPager>(R.id.content_vp).currentItem = 2
        settle()
        val users = rows(activity.findViewById(R.id.room_user_list)).joinToString(" ")
        assertTrue(users, users.contains("小鹿") && users.contains("星星"))
    }

    @Test
    fun aTextReceivedInTheRoomShowsInTheList() {
        val activity = enter()
        // The other session sends a TEXT_MSG MsgBean, serialized by Gson into a custom element, to
        // group 500001.
        other.getConversation(TIMConversationType.Group, "500001").sendMessage(
            TIMMessage().apply { addElement(TIMCustomElem().apply { data = Gson().toJson(MsgBean(MsgType.TEXT_MSG, "来一首晴天",
                UserInfo(100003, "晴天"), UserInfo(), chatId = "500001")).toByteArray() }) },
            object : TIMValueCallBack<TIMMessage> {
                // A send failure fails the test instead of passing silently.
                override fun onError(code: Int, desc: String) = throw AssertionError(desc)
                override fun onSuccess(value: TIMMessage) {}
            })
        settle()
        // The received text is the last row, read as the sender's nickname followed by the
        // content.
        assertEquals("晴天 来一首晴天", rows(activity.findViewById(R.id.word_list)).last())
    }
}
