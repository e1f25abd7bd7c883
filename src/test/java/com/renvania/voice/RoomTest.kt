package com.renvania.voice

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.BackendStub
import com.google.gson.Gson
import com.renvania.base.bean.AppearBean
import com.renvania.base.bean.LocalUserBean
import com.renvania.base.bean.MsgBean
import com.renvania.base.bean.MsgType
import com.renvania.base.bean.UserInfo
import com.renvania.base.core.RoomJoinCallback
import com.renvania.base.core.msg.MsgManager
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.LoginHelper
import com.renvania.base.util.UserManager
import com.renvania.room.ChatRoomManager
import com.renvania.room.NewPartyRoomActivity
import com.renvania.room.widget.MicItemView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RoomTest {

    private lateinit var backend: BackendStub
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startBackend() {
        backend = BackendStub(0).start()
        NetService.baseUrl = backend.url()
        val me = backend.store.newUser()
        LoginHelper.loginSuc(me.user_id, backend.store.openSession(me), "sig", Gson().fromJson(
            """{"user_id":${me.user_id},"nickname":"${me.nickname}","room_id":""}""", LocalUserBean::class.java))
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, app)
    }

    @After
    fun stopBackend() {
        ChatRoomManager.roomIdStatic = ""
        ChatRoomManager.chatRoomInfo = null
        backend.stop()
        LoginHelper.loginOut()
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Lays the list out tall enough to bind every row; each row's texts joined. */
    private fun rows(list: RecyclerView): List<String> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).map { texts(list.getChildAt(it)).joinToString(" ") }
    }

    /** In room 500001 (as the join chain leaves it), its data loaded: the room screen that opens. */
    private fun enterRoom(): NewPartyRoomActivity {
        ChatRoomManager.roomIdStatic = "500001"
        ChatRoomManager.loadRoomData(app, "500001", true, object : RoomJoinCallback {
            override fun onSuccess() {}
            override fun onError(msg: String) {}
        })
        settle()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(NewPartyRoomActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(NewPartyRoomActivity::class.java, intent).setup().get()
        settle()
        return activity
    }

    @Test
    fun theRoomScreenShowsTheRoomItsSeatsAndItsHistory() {
        val activity = enterRoom()
        val screen = activity.findViewById<View>(R.id.word_list).rootView
        assertTrue(texts(screen).containsAll(listOf("小鹿的歌房", "ID:500001", "欢迎来到小鹿的歌房，文明聊天")))
        // the host's seat, then the eight seats: 星星 on the first, the others empty
        assertEquals("小鹿", texts(activity.findViewById<MicItemView>(R.id.host_info_ll))[0])
        assertEquals("星星", texts(activity.findViewById<MicItemView>(R.id.mic_1_layout))[0])
        assertEquals("2麦", texts(activity.findViewById<MicItemView>(R.id.mic_2_layout))[0])
        // the history, oldest first, then the notice and my entry
        val rows = rows(activity.findViewById(R.id.word_list))
        assertEquals(listOf("星星 晚上好呀", "小鹿 欢迎欢迎，今晚唱什么", "房间公告 欢迎来到小鹿的歌房，文明聊天"), rows.take(3))
        assertEquals(listOf(rows[3]), rows.drop(3))
        assertTrue(rows[3].endsWith("进入了房间"))
        // the users page, swiped to, lists who is in the room
        activity.findViewById<ViewPager>(R.id.content_vp).currentItem = 2
        settle()
        val users = rows(activity.findViewById(R.id.room_user_list)).joinToString(" ")
        assertTrue(users, users.contains("小鹿") && users.contains("星星"))
    }

    @Test
    fun aTextReceivedInTheRoomShowsInTheList() {
        val activity = enterRoom()
        val json = Gson().toJson(MsgBean(MsgType.TEXT_MSG, "来一首晴天", UserInfo(100003, "晴天"), UserInfo(), chatId = "500001"))
        MsgManager.msgListener.toList().forEach { it.onNewMsg(json) }
        settle()
        assertEquals("晴天 来一首晴天", rows(activity.findViewById(R.id.word_list)).last())
    }

    @Test
    fun whatIsSaidInTheRoomIsInItsHistory() {
        NetService.getInstance(app).upLoadTxt("500001", "大家好", object : Callback<AppearBean>() {
            override fun onSuccess(nextPage: Int, bean: AppearBean, code: Int) {}
            override fun onError(msg: String, throwable: Throwable, code: Int) {}
            override fun isAlive() = true
        })
        settle()
        val rows = rows(enterRoom().findViewById(R.id.word_list))
        assertEquals("${UserManager.getLocalUser()!!.nickname} 大家好", rows[2])
    }
}
