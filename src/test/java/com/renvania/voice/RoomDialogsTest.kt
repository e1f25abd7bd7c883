/*
 * Checks the room screen's dialogs and popups. The app enters room 500001 through enterRoomAs, and
 * the host's own IM session is live in the room's group, collecting what it receives. Before each
 * test the stub, the recording permission, the router context and the host session are set up.
 * Afterwards the app leaves any room, the host session logs out, the stub stops and the app logs
 * out. The helpers lay lists out tall enough to bind their rows, read visible texts, find the one
 * fragment of a class at any depth, and click then settle so assertions see each tap's result.
 */
package com.renvania.voice

import android.Manifest
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.BackendStub
import backend.Store
import com.renvania.base.bean.MsgBean
import com.renvania.base.bean.MsgType
import com.renvania.base.net.NetService
import com.renvania.base.util.LoginHelper
import com.renvania.room.ChatRoomManager
import com.renvania.room.NewPartyRoomActivity
import com.renvania.room.ui.dialog.AttentionTipDialog
import com.renvania.room.ui.dialog.IntoRoomRecordDialog
import com.renvania.room.ui.dialog.MsgListDialog
import com.renvania.room.ui.dialog.RoomGiftHistoryDialog
import com.renvania.room.ui.dialog.RoomUsersDialog
import com.renvania.room.ui.dialog.UserCardDialog
import com.renvania.room.ui.fragment.RoomUsersFragment
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem
import com.tencent.imsdk.TIMUserProfile
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The room screen's own dialogs and popups, opened from the room entered as the app enters it. */
@RunWith(RobolectricTestRunner::class)
class RoomDialogsTest {

    private lateinit var backend: BackendStub
    private lateinit var me: Store.User
    private val app get() = RuntimeEnvironment.getApplication()
    /** the seeded room 小鹿的歌房, hosted by 小鹿 */
    private val roomId = "500001"
    /** 小鹿's IM session: the host holds the room's group and gets what is said in the room */
    private val host = TIMManager.newSession()
    /**
     * Filled by the host's session with messages sent in the room.
     */
    private val received = ArrayList<MsgBean>()

    @Before
    fun startBackend() {
        backend = BackendStub(0).start()
        NetService.baseUrl = backend.url()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, app)
        host.goLive(100001, roomId).hear(received)
    }

    @After
    fun stopBackend() {
        if (ChatRoomManager.isInRoom()) {
            ChatRoomManager.leaveRoom()
            settle()
        }
        host.logout(object : TIMCallBack {
            override fun onError(code: Int, desc: String) {}
            override fun onSuccess() {}
        })
        backend.stop()
        LoginHelper.loginOut()
    }

    /**
     * A new user by default; me is set before entry so tests can look up the user who entered.
     */
    private fun enter(user: Store.User = backend.store.newUser()): NewPartyRoomActivity {
        me = user
        return enterRoomAs(backend, user, roomId, user.room_id)
    }

    /**
     * An invisible view drops its whole subtree; visible texts are gathered depth first, in child
     * order.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The text of the latest toast, plain or with blankj ToastUtils' view. */
    private fun toast() = ShadowToast.getTextOfLatestToast() ?: texts(ShadowToast.getLatestToast().view!!).joinToString("")

    /** Lays the list out tall enough to bind every row. */
    private fun View.rows(id: Int) = findViewById<RecyclerView>(id).apply {
        // Exact 1080×5000 specs make the list tall enough to bind every row, since texts below
        // reads laid-out children only.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 5000)
    }

    private fun RecyclerView.texts(id: Int) = (0 until childCount).map { getChildAt(it).findViewById<TextView>(id).text.toString() }

    /**
     * Returns a fragment and all its children at every depth; shown uses it and throws unless
     * exactly one fragment of the class is found.
     */
    private fun under(f: Fragment): List<Fragment> = listOf(f) + f.childFragmentManager.fragments.flatMap { under(it) }

    /** The one fragment of that class the room screen shows, at any depth. */
    private inline fun <reified T : Fragment> NewPartyRoomActivity.shown(): T =
        supportFragmentManager.fragments.flatMap { under(it) }.filterIsInstance<T>().single()

    /**
     * Every tap is settled before the next step reads any state.
     */
    private fun click(view: View) {
        view.performClick()
        settle()
    }

    @Test
    fun theNoticeOpensFromTheHeader() {
        val room = enter()
        click(room.findViewById(R.id.notice_tv))
        val notice = shadowOf(app).latestPopupWindow
        assertTrue(notice.isShowing)
        assertEquals("欢迎来到小鹿的歌房，文明聊天", notice.contentView.findViewById<TextView>(R.id.content_tv).text.toString())
    }

    @Test
    fun theExitButtonOffersTheWaysOutAndExitingLeavesTheRoom() {
        val room = enter()
        click(room.findViewById(R.id.exit_iv))
        val exit = shadowOf(app).latestPopupWindow
        // minimising is for the host only
        assertEquals(listOf("退出房间", "关闭房间"), texts(exit.contentView))
        // select_one_tv is the first option, 退出房间.
        click(exit.contentView.findViewById(R.id.select_one_tv))
        assertFalse(exit.isShowing)
        assertTrue(room.isFinishing)
        assertFalse(ChatRoomManager.isInRoom())
        // The stub's member list must no longer hold the user who left.
        assertFalse(backend.store.room(roomId).members.contains(me.user_id))
    }

    @Test
    fun theOnlineCountListsTheMembersAndTappingOneOpensTheirCard() {
        val room = enter()
        click(room.findViewById(R.id.online_tv))
        val list = room.shown<RoomUsersDialog>().requireView().rows(R.id.room_user_list)
        // Expected order is the host, then 星星, then the user who just entered.
        assertEquals(listOf("小鹿", "星星", me.nickname), list.texts(R.id.nick_tv))
        // The first row is the host, so the card shows 小鹿.
        click(list.getChildAt(0))
        assertTrue(texts(room.shown<UserCardDialog>().requireView()).containsAll(listOf("小鹿", "ID:8888", "关注")))
    }

    @Test
    fun aListenerWhoStaysIsAskedToFollowTheHost() {
        val room = enter()
        // Moves the main looper's clock on by 61 seconds, running every delayed task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        settle()
        val tip = room.shown<AttentionTipDialog>().requireView()
        assertTrue(texts(tip).contains("小鹿"))
        click(tip.findViewById(R.id.attention_tv))
        // Following must hold exactly the host, 100001, and nothing else.
        assertEquals(setOf(100001), me.following)
        assertEquals("关注成功", toast())
    }

    @Test
    fun theDrawerListsTheEntriesAndTheRoomsGiftHistory() {
        // This entry is recorded before me enters, so the record is expected to list me first and
        // this user second.
        val first = backend.store.newUser()
        backend.store.recordEntry(backend.store.room(roomId), first)
        val room = enter()
        click(room.findViewById(R.id.more_iv))
        click(room.findViewById(R.id.into_record_tv))
        assertEquals(listOf(me.nickname, first.nickname),
            room.shown<IntoRoomRecordDialog>().requireView().rows(R.id.record_rv).texts(R.id.nick_tv))

        click(room.findViewById(R.id.gift_history_tv))
        assertEquals(listOf("小鹿打赏了星星9个玫瑰", "木木打赏了小鹿1个跑车", "阿杰打赏了小鹿12个棒棒糖"),
            room.shown<RoomGiftHistoryDialog>().requireView().rows(R.id.gift_rv).texts(R.id.content_tv))
    }

    @Test
    fun theHostBansAUserFromTheMicOnTheUsersPage() {
        // Entered as user 100001, the host, who can ban other users from the mic.
        val room = enter(backend.store.users[100001]!!)
        // swiped to the users page
        room.findViewById<ViewPager>(R.id.content_vp).currentItem = 2
        settle()
        val list = room.shown<RoomUsersFragment>().requireView().rows(R.id.room_user_list)
        // The 星星 row is picked by nickname; the safe call skips children without nick_tv, and
        // single throws unless exactly one row matches.
        click((0 until list.childCount).map { list.getChildAt(it) }.single { it.findViewById<TextView>(R.id.nick_tv)?.text == "星星" })
        click(room.shown<UserCardDialog>().requireView().findViewById(R.id.ban_mic_tv))
        // The ban is stored for 星星's id, 100005, in the room's micBans.
        assertEquals(setOf(100005), backend.store.room(roomId).micBans)
        // the host's other session, in the room's group, gets the ban
        val ban = received.single { it.msg_type == MsgType.BAN_MIC }
        // The ban message names 100005 with status 2.
        assertEquals(100005 to 2, ban.to_obj.user_id to ban.to_obj.status)
    }

    @Test
    fun conversationListMarksAllRead() {
        val room = enter()
        // A one-to-one text from 100002 is saved locally, giving that conversation an unread count
        // before the list opens.
        val message = TIMMessage().apply { addElement(TIMTextElem().apply { text = "来我房间玩" }) }
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, "100002")
            .saveMessage(message, TIMUserProfile("100002", "阿杰", ""), false)
        click(room.findViewById(R.id.msg_iv))
        val view = room.shown<MsgListDialog>().requireView()
        // The list is laid out again on each call, so the second read sees the row after clearing.
        val unread = { view.rows(R.id.conversation_rv).getChildAt(0).findViewById<View>(R.id.tv_unread) }
        assertEquals(View.VISIBLE, unread().visibility)

        // The clear icon opens a confirm dialog, whose tv_confirm is clicked next.
        view.findViewById<View>(R.id.iv_clear).performClick()
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm))
        assertEquals(View.GONE, unread().visibility)
        assertEquals("清除未读气泡成功", toast())
    }
}
