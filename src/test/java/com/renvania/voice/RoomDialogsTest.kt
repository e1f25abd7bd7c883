package com.renvania.voice

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStub
import backend.Store
import com.google.gson.Gson
import com.renvania.base.bean.ChatRoomInfo
import com.renvania.base.bean.JoinChatBean
import com.renvania.base.bean.LocalUserBean
import com.renvania.base.bean.MsgBean
import com.renvania.base.bean.MsgType
import com.renvania.base.bean.UserInfo
import com.renvania.base.core.msg.MsgManager
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.LoginHelper
import com.renvania.room.ChatRoomManager
import com.renvania.room.ui.dialog.AttentionTipDialog
import com.renvania.room.ui.dialog.EmojiDialog
import com.renvania.room.ui.dialog.ExitRoomSelectWayPop
import com.renvania.room.ui.dialog.InputDialog
import com.renvania.room.ui.dialog.IntoRoomRecordDialog
import com.renvania.room.ui.dialog.MsgListDialog
import com.renvania.room.ui.dialog.RoomGiftHistoryDialog
import com.renvania.room.ui.dialog.RoomNoticePop
import com.renvania.room.ui.dialog.RoomUsersDialog
import com.renvania.room.ui.dialog.UserCardDialog
import com.renvania.room.ui.fragment.EmojiFragment
import com.renvania.room.ui.fragment.RoomUsersFragment
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RoomDialogsTest {

    private lateinit var backend: BackendStub
    private lateinit var me: Store.User
    private lateinit var room: FragmentActivity
    private val app get() = RuntimeEnvironment.getApplication()
    /** the seeded room 小鹿的歌房, hosted by 小鹿 */
    private val roomId = "500001"
    /** 小鹿's IM session: the host holds the room's group and gets what is said in the room */
    private val host = TIMManager.newSession()
    private val received = ArrayList<MsgBean>()
    private val done = object : TIMCallBack {
        override fun onError(code: Int, desc: String) {}
        override fun onSuccess() {}
    }

    @Before
    fun startBackend() {
        backend = BackendStub(0).start()
        NetService.baseUrl = backend.url()
        host.goLive(100001, roomId).hear(received)
    }

    @After
    fun stopBackend() {
        host.logout(done)
        backend.stop()
        LoginHelper.loginOut()
    }

    /** Logs in and leaves the app in the room as ChatRoomManager's join does: joined, room id, room info, IM group. */
    private fun enterRoom(user: Store.User = backend.store.newUser()) {
        me = user
        LoginHelper.loginSuc(user.user_id, backend.store.openSession(user), "sig", Gson().fromJson(
            """{"user_id":${user.user_id},"nickname":"${user.nickname}"}""", LocalUserBean::class.java))
        TIMManager.getInstance().login(user.user_id.toString(), "sig", done)
        NetService.getInstance(app).joinChat(roomId, "", object : Callback<JoinChatBean>() {
            override fun onSuccess(nextPage: Int, bean: JoinChatBean, code: Int) {}
            override fun onError(msg: String, throwable: Throwable, code: Int) = throw AssertionError(msg)
            override fun isAlive() = true
        })
        NetService.getInstance(app).getRoomInfoById(roomId, object : Callback<ChatRoomInfo>() {
            override fun onSuccess(nextPage: Int, bean: ChatRoomInfo, code: Int) {
                ChatRoomManager.chatRoomInfo = bean
            }
            override fun onError(msg: String, throwable: Throwable, code: Int) = throw AssertionError(msg)
            override fun isAlive() = true
        })
        settle()
        ChatRoomManager.roomIdStatic = roomId
        MsgManager.sendToGuest(roomId, object : MsgManager.MsgCallBack {
            override fun onSendSuc() {}
            override fun onSendFail(code: Int, msg: String?) = throw AssertionError(msg)
        })
        room = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    /** Opens the dialog over the room the way the room screen does. */
    private fun <T : DialogFragment> show(dialog: T, open: (T) -> Unit): View {
        open(dialog)
        settle()
        return dialog.requireView()
    }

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
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 5000)
    }

    @Test
    fun chatSendsATypedMessageAndAPresetPhrase() {
        enterRoom()
        var view = show(InputDialog()) { it.show(isPkPlayer = false, fragmentManager = room.supportFragmentManager) }
        view.findViewById<TextView>(R.id.word_chat_btn).text = "大家晚上好"
        view.findViewById<View>(R.id.send_btn).performClick()
        settle()
        view = show(InputDialog()) { it.show(isPkPlayer = false, fragmentManager = room.supportFragmentManager) }
        view.rows(R.id.rv_common_use_word).getChildAt(0).performClick()
        settle()
        assertEquals(listOf("大家晚上好" to me.user_id, "666" to me.user_id),
            received.map { assertEquals(MsgType.TEXT_MSG, it.msg_type); it.content to it.from_obj.user_id })

        // the server checks what was said
        view = show(InputDialog()) { it.show(isPkPlayer = false, fragmentManager = room.supportFragmentManager) }
        view.findViewById<TextView>(R.id.word_chat_btn).text = "加微信聊"
        view.findViewById<View>(R.id.send_btn).performClick()
        settle()
        assertEquals("发言含有敏感词，请文明聊天", toast())
    }

    @Test
    fun emojiPanelSendsTheTappedEmoji() {
        enterRoom()
        val dialog = EmojiDialog()
        show(dialog) { it.show(room.supportFragmentManager) }
        val page = dialog.childFragmentManager.fragments.filterIsInstance<EmojiFragment>().first()
        page.requireView().rows(R.id.emoji_rv).getChildAt(0).findViewById<View>(R.id.iv_emoji).performClick()
        settle()
        assertEquals(MsgType.EMOJI, received.single().msg_type)
        assertEquals("", received.single().emoji!!.emoji_gif)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun attentionTipFollowsTheHost() {
        enterRoom()
        val host = ChatRoomManager.chatRoomInfo!!.user_host
        val view = show(AttentionTipDialog(host)) { it.show(room.supportFragmentManager) }
        assertTrue(texts(view).contains("小鹿"))
        view.findViewById<View>(R.id.attention_tv).performClick()
        settle()
        assertEquals(setOf(100001), me.following)
        assertEquals("关注成功", toast())
    }

    @Test
    fun roomPopupsShowTheNoticeAndTheExitChoices() {
        enterRoom()
        val anchor = room.findViewById<View>(android.R.id.content)
        val notice = RoomNoticePop(room, anchor, "欢迎来到小鹿的歌房，文明聊天")
        assertTrue(notice.isShowing)
        assertEquals("欢迎来到小鹿的歌房，文明聊天", notice.contentView.findViewById<TextView>(R.id.content_tv).text.toString())

        val chosen = ArrayList<Int>()
        val exit = ExitRoomSelectWayPop(room, anchor) { chosen += it }
        // minimising is for the host only
        assertEquals(listOf("退出房间", "关闭房间"), texts(exit.contentView))
        exit.contentView.findViewById<View>(R.id.select_one_tv).performClick()
        assertEquals(listOf(ExitRoomSelectWayPop.EXIT_ROOM_WAY_EXIT), chosen)
        assertFalse(exit.isShowing)
    }

    @Test
    fun usersListShowsTheMembersAndTappingOneOpensTheirCard() {
        enterRoom()
        val users = RoomUsersDialog()
        users.setItemClickListener(object : RoomUsersDialog.OnItemClickListener {
            override fun onItemClick(userInfo: UserInfo) =
                UserCardDialog(ChatRoomManager.getRoomId(), userInfo, null).show(room.supportFragmentManager)
        })
        val list = show(users) { it.show(room.supportFragmentManager) }.rows(R.id.room_user_list)
        assertEquals(listOf("小鹿", "星星", me.nickname), (0 until list.childCount).map {
            list.getChildAt(it).findViewById<TextView>(R.id.nick_tv).text.toString()
        })
        list.getChildAt(0).performClick()
        settle()
        val card = room.supportFragmentManager.fragments.filterIsInstance<UserCardDialog>().single()
        assertTrue(texts(card.requireView()).containsAll(listOf("小鹿", "ID:8888", "关注")))
    }

    @Test
    fun theHostBansAUserFromTheMicOnTheUsersPage() {
        enterRoom(backend.store.users[100001]!!)
        val page = RoomUsersFragment()
        room.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        settle()
        val list = page.requireView().rows(R.id.room_user_list)
        (0 until list.childCount).map { list.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.nick_tv)?.text == "星星" }.performClick()
        settle()
        val card = page.childFragmentManager.fragments.filterIsInstance<UserCardDialog>().single()
        card.requireView().findViewById<View>(R.id.ban_mic_tv).performClick()
        settle()
        assertEquals(setOf(100005), backend.store.room(roomId).micBans)
        // the host's other session, in the room's group, gets the ban
        val ban = received.single()
        assertEquals(MsgType.BAN_MIC to 100005, ban.msg_type to ban.to_obj.user_id)
        assertEquals(2, ban.to_obj.status)
    }

    @Test
    fun recordsListTheEntriesAndTheRoomsGiftHistory() {
        val first = backend.store.newUser()
        enterRoom(first)
        enterRoom()
        val entries = show(IntoRoomRecordDialog()) { it.show(room.supportFragmentManager) }.rows(R.id.record_rv)
        assertEquals(listOf(me.nickname, first.nickname), (0 until entries.childCount).map {
            entries.getChildAt(it).findViewById<TextView>(R.id.nick_tv).text.toString()
        })

        val gifts = show(RoomGiftHistoryDialog()) { it.show(room.supportFragmentManager) }.rows(R.id.gift_rv)
        assertEquals(listOf("小鹿 送给 星星", "9个玫瑰", "木木 送给 小鹿", "1个跑车", "阿杰 送给 小鹿", "12个棒棒糖"),
            (0 until gifts.childCount).flatMap { texts(gifts.getChildAt(it)).take(2) })
    }

    @Test
    fun conversationListMarksAllRead() {
        enterRoom()
        val message = TIMMessage().apply { addElement(TIMTextElem().apply { text = "来我房间玩" }) }
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, "100002")
            .saveMessage(message, TIMUserProfile("100002", "阿杰", ""), false)
        val dialog = MsgListDialog()
        val view = show(dialog) { it.show(room.supportFragmentManager) }
        val unread = { view.rows(R.id.conversation_rv).getChildAt(0).findViewById<View>(R.id.tv_unread) }
        assertEquals(View.VISIBLE, unread().visibility)

        view.findViewById<View>(R.id.iv_clear).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        settle()
        assertEquals(View.GONE, unread().visibility)
        assertEquals("清除未读气泡成功", toast())
    }
}
