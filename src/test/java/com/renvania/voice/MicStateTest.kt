/*
 * Drives the party-room screen against a local backend stub, from login to a seat, and checks what
 * the mic state does to the RTC engine, the seat views and the messages the room's group receives.
 * This covers mic bans, word bans, mic toggles, countdowns, charm clears and a closed chat. Where
 * a test needs state, it writes it straight into the stub's store first: seats, members, bans or
 * gifts. It then enters the room with enterAs or enterRoomAs and acts by tapping views or by
 * sending custom IM messages from the host's session. That session goes live in @Before and
 * collects group messages into heard. enterAs empties heard, so assertions on it see only traffic
 * after entry.
 */
package com.renvania.voice

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.BackendStub
import backend.Store
import com.google.gson.Gson
import com.renvania.base.RtcEngineManager
import com.renvania.base.bean.MsgBean
import com.renvania.base.bean.MsgType
import com.renvania.base.bean.UserInfo
import com.renvania.base.net.NetService
import com.renvania.room.ChatRoomManager
import com.renvania.room.NewPartyRoomActivity
import com.renvania.room.ui.dialog.InputDialog
import com.renvania.room.ui.dialog.MicCharmDialog
import com.renvania.room.ui.dialog.RadioClearMikeDialog
import com.renvania.room.ui.dialog.UserCardDialog
import com.renvania.room.ui.fragment.RoomUsersFragment
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack
import io.agora.rtc.Constants
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import io.agora.rtc.models.ChannelMediaOptions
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

/** The state of the seats of 小鹿的歌房 (500001, host 小鹿; 星星 sits on mic 1 and manages the room). */
@RunWith(RobolectricTestRunner::class)
class MicStateTest {

    private lateinit var backend: BackendStub
    private val app get() = RuntimeEnvironment.getApplication()
    private val roomId = "500001"
    /**
     * A getter, so each read looks the room up in the current store again; writes through it land
     * in that store's room object.
     */
    private val room get() = backend.store.room(roomId)
    /**
     * User 100005 from the seeded store; the !! fails the test at once if the seed lacks that
     * user.
     */
    private val star get() = backend.store.users[100005]!!
    /** 小鹿's IM session: on the air in the room's group, hearing what is sent there */
    private val host = TIMManager.newSession()
    private val heard = ArrayList<MsgBean>()
    /**
     * Logout callback that ignores both outcomes, so teardown never fails on a logout error.
     */
    private val done = object : TIMCallBack {
        override fun onError(code: Int, desc: String) {}
        override fun onSuccess() {}
    }

    @Before
    fun startBackend() {
        backend = BackendStub(0).start()
        // Points the app's network layer at this test's stub, so its requests read and write this
        // store.
        NetService.baseUrl = backend.url()
        // Grants RECORD_AUDIO to the Robolectric application, so the app's permission check for
        // the microphone passes.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Sets ARouter's private static context field to the application by reflection, giving
        // router calls a context while the screens start.
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, app)
        // The host goes live before any test enters, so the messages sent from the moment of entry
        // can be collected.
        host.goLive(100001, roomId).hear(heard)
    }

    @After
    fun stopBackend() {
        // Leaves only if a test actually got into the room; settle() lets the leave run before the
        // host logs out and the backend stops.
        if (ChatRoomManager.isInRoom()) {
            ChatRoomManager.leaveRoom()
            settle()
        }
        host.logout(done)
        backend.stop()
    }

    /** From the app's start, logged in as the user, into the room as a home-list row enters it; its screen. */
    private fun enterAs(user: Store.User): NewPartyRoomActivity {
        val screen = enterRoomAs(backend, user, roomId)
        // the room's details, then the mic list and the role it gives
        settle()
        // Cleared after settle(), so messages caused by entering itself do not count in a test's
        // assertions on heard.
        heard.clear()
        return screen
    }

    /** A new user, in the room on the mic given. */
    private fun seated(mic: Int) = backend.store.newUser().also {
        // Membership and seat go straight into the store before entering, so the room's details
        // load with this user already seated; seated(2) puts the new id into room.mics[2].
        room.members.add(it.user_id)
        room.mics[mic] = it.user_id
    }

    /** What 小鹿's app sends to the room. */
    private fun hostSends(bean: MsgBean) {
        // Gson turns the bean into JSON, and its bytes become the one custom element of a message
        // to the room's group conversation.
        host.getConversation(TIMConversationType.Group, roomId).sendMessage(
            TIMMessage().apply { addElement(TIMCustomElem().apply { data = Gson().toJson(bean).toByteArray() }) },
            object : TIMValueCallBack<TIMMessage> {
                // A send error throws AssertionError, failing the test instead of letting it go on
                // without the message.
                override fun onError(code: Int, desc: String) = throw AssertionError(desc)
                override fun onSuccess(value: TIMMessage) {}
            })
        settle()
    }

    /**
     * Maps mics 1, 2 and 3 to the seat layouts inside mic_rv, so seat(screen, 2) finds
     * R.id.mic_2_layout; mic 0 or a mic above 3 throws IndexOutOfBoundsException.
     */
    private fun seat(screen: NewPartyRoomActivity, mic: Int): View =
        screen.findViewById<View>(R.id.mic_rv).findViewById(listOf(R.id.mic_1_layout, R.id.mic_2_layout, R.id.mic_3_layout)[mic - 1])

    /**
     * True only for VISIBLE; INVISIBLE and GONE both count as hidden.
     */
    private fun shown(view: View, id: Int) = view.findViewById<View>(id).visibility == View.VISIBLE

    /**
     * Collects visible text depth-first and joins children with single spaces; a hidden child
     * still adds a separator, so callers use contains or trim.
     */
    private fun texts(view: View): String = when {
        view.visibility != View.VISIBLE -> ""
        view is TextView -> view.text.toString()
        view is ViewGroup -> (0 until view.childCount).joinToString(" ") { texts(view.getChildAt(it)) }
        else -> ""
    }

    /**
     * A plain toast gives its text directly; when getTextOfLatestToast is null, the text is read
     * from the toast's custom view instead. Both branches expect a toast to have been shown.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast() ?: texts(ShadowToast.getLatestToast().view!!).trim()

    private fun tap(screen: NewPartyRoomActivity, id: Int) {
        screen.findViewById<View>(id).performClick()
        settle()
    }

    /**
     * measure(0, 0) passes UNSPECIFIED specs, then a 1080×20000 layout gives the RecyclerView room
     * to bind its rows; only attached children are returned, in display order.
     */
    private fun rows(list: RecyclerView): List<View> {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Re-reads RtcEngineManager.mRtcEngine on each use, so the asserts see the engine that
     * entering the room set up.
     */
    private val rtc get() = RtcEngineManager.mRtcEngine

    @Test
    fun theHostsMicAndWordBansReachTheBannedUsersScreen() {
        // On mic 2, so the ban hits a user who entered with an open mic.
        val me = seated(2)
        val screen = enterAs(me)
        assertFalse(rtc.isLocalAudioMuted)

        // 小鹿 bans me from the mic: I am muted, my seat shows it, and I cannot open my mic again
        room.micBans.add(me.user_id)
        // The store's micBans and the message both name me, so the backend and the broadcast agree
        // when the screen reacts.
        hostSends(MsgBean(MsgType.BAN_MIC, "", UserInfo(100001, "小鹿"), UserInfo(me.user_id, me.nickname, status = 2), roomId))
        assertTrue(rtc.isLocalAudioMuted)
        assertTrue(shown(seat(screen, 2), R.id.item_mic_status))
        // A tap on the mic after the ban must only toast; the engine stays muted.
        tap(screen, R.id.mic_iv)
        assertEquals("您已被禁麦", toast())
        assertTrue(rtc.isLocalAudioMuted)

        // then from speaking: the input is refused, and the room reads who banned whom
        room.wordBans.add(me.user_id)
        hostSends(MsgBean(MsgType.BAN_USER_WORD, "小鹿禁言了${me.nickname}", UserInfo(100001, "小鹿"),
            UserInfo(me.user_id, me.nickname, speak = 1), roomId))
        tap(screen, R.id.input_tv)
        assertEquals("您已被禁言", toast())
        // An InputDialog would sit among the child fragments of the top-level fragments; none
        // there means the tap opened no input.
        assertTrue(screen.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.none { it is InputDialog })
        // The last row of word_list carries the notice built from the message's text.
        assertTrue(texts(rows(screen.findViewById(R.id.word_list)).last()).contains("小鹿禁言了${me.nickname}"))
    }

    @Test
    fun myOwnMicOpensAndClosesInRtcAndOnMySeat() {
        val screen = enterAs(star)
        assertTrue(shown(screen.window.decorView, R.id.mic_iv))
        // on a seat with its mic open: a broadcaster
        assertEquals(Constants.CLIENT_ROLE_BROADCASTER, rtc.clientRole)
        assertFalse(rtc.isLocalAudioMuted)
        tap(screen, R.id.mic_iv)
        assertTrue(rtc.isLocalAudioMuted)
        // The tap reaches the backend too: the store records 星星 in micOff.
        assertTrue(room.micOff.contains(star.user_id))
        assertTrue(shown(seat(screen, 1), R.id.item_mic_status))

        tap(screen, R.id.mic_iv)
        assertFalse(rtc.isLocalAudioMuted)
        assertFalse(shown(seat(screen, 1), R.id.item_mic_status))
        // heard was emptied on entry, so exactly two MIC_CTRL messages must reach the group, one
        // per tap.
        assertEquals(listOf(MsgType.MIC_CTRL, MsgType.MIC_CTRL), heard.map { it.msg_type })
    }

    @Test
    fun aMicCountdownSetAndCancelledShowsOnTheSeat() {
        val guest = seated(2)
        val screen = enterAs(star)
        // Page 2 of content_vp holds RoomUsersFragment; single() fails unless exactly one is
        // attached.
        screen.findViewById<ViewPager>(R.id.content_vp).currentItem = 2
        settle()
        val users = screen.supportFragmentManager.fragments.filterIsInstance<RoomUsersFragment>().single()
        // Opens the guest's card from the row showing the guest's nickname and returns the newest
        // UserCardDialog's view; it is called once to set the countdown and once to cancel it.
        val card = {
            rows(users.requireView().findViewById(R.id.room_user_list))
                .single { it.findViewById<TextView>(R.id.nick_tv)?.text == guest.nickname }.performClick()
            settle()
            users.childFragmentManager.fragments.filterIsInstance<UserCardDialog>().last().requireView()
        }
        card().findViewById<View>(R.id.mic_time_tv).performClick()
        // the picker: 1分钟
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).listView.performItemClick(null, 2, 2)
        settle()
        settle()
        val countdown = seat(screen, 2).findViewById<TextView>(R.id.item_mic_countdown_tv)
        // Time can pass during the settles, so 00:50 to 00:59 is accepted as well as 01:00.
        assertTrue(countdown.visibility == View.VISIBLE && countdown.text.matches(Regex("01:00|00:5\\d")))
        // single() demands exactly one SET_MIC_COUNT_DOWN since entry.
        assertEquals(MsgType.SET_MIC_COUNT_DOWN, heard.single().msg_type)

        card().findViewById<View>(R.id.mic_time_cancel_tv).performClick()
        settle()
        settle()
        assertEquals(View.GONE, countdown.visibility)
        // Cancelling must also remove mic 2 from the store's countdowns.
        assertFalse(room.countdowns.containsKey(2))
    }

    @Test
    fun theHostMicsCharmIsClearedInARadioRoom() {
        // Set before entering, so the screen loads the room with the radio_host_item and
        // radio_mic_1 views read below.
        room.room_type = 2
        val guest = seated(2)
        // 小鹿 gives to 星星 and to the guest; the seats later show 100 and 50, the last numbers
        // passed.
        backend.store.give(backend.store.users[100001]!!, star, 11, 10, 100, room)
        backend.store.give(backend.store.users[100001]!!, guest, 11, 5, 50, room)
        val screen = enterAs(star)
        // 星星's mic 1 shows in radio_host_item and the guest's mic 2 in radio_mic_1, as the values
        // 100 and 50 asserted below show.
        val hostMic = screen.findViewById<View>(R.id.radio_host_item).findViewById<TextView>(R.id.item_mic_charm_tv)
        assertEquals("100", hostMic.text)

        tap(screen, R.id.clear_mike_tv)
        val dialog = screen.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<RadioClearMikeDialog>().single()
        // host_btn chooses the host mic, and tv_confirm in the latest dialog confirms the clear.
        dialog.requireView().findViewById<View>(R.id.host_btn).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        settle()
        assertEquals("0", hostMic.text)
        assertEquals("50", screen.findViewById<View>(R.id.radio_mic_1).findViewById<TextView>(R.id.item_mic_charm_tv).text)
        assertEquals(0, backend.store.seatCharm(room, 1))
        // The one message clears micIndex 1: the host item drops from 100 to 0, seatCharm of mic 1
        // is 0, and the guest's 50 stays.
        assertEquals(MsgType.CLEAR_MIKE to 1, heard.single().let { it.msg_type to it.to_obj.micIndex })
    }

    @Test
    fun aClosedPublicChatKeepsAListenerFromTyping() {
        // A brand-new user who holds no seat.
        val screen = enterAs(backend.store.newUser())
        hostSends(MsgBean(MsgType.CLOSE_CHAT, "小鹿关闭了公屏聊天", UserInfo(100001, "小鹿"), UserInfo(), roomId))
        tap(screen, R.id.input_tv)
        assertEquals("公屏聊天已关闭", toast())
        hostSends(MsgBean(MsgType.OPEN_CHAT, "小鹿开启了公屏聊天", UserInfo(100001, "小鹿"), UserInfo(), roomId))
        tap(screen, R.id.input_tv)
        // After OPEN_CHAT, the same tap opens an InputDialog.
        assertTrue(screen.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.any { it is InputDialog })
    }

    @Test
    fun aSeatsCharmListsWhoGaveIt() {
        val me = backend.store.newUser()
        room.members.add(me.user_id)
        // 30 from me plus 100 from 小鹿, both to 星星 on mic 1, make the seat's 130.
        backend.store.give(me, star, 11, 3, 30, room)
        backend.store.give(backend.store.users[100001]!!, star, 11, 10, 100, room)
        val screen = enterAs(me)
        val charm = seat(screen, 1).findViewById<TextView>(R.id.item_mic_charm_tv)
        assertEquals("130", charm.text)
        charm.performClick()
        settle()
        val dialog = screen.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<MicCharmDialog>().single().requireView()
        assertEquals("「1号」麦位贡献值", dialog.findViewById<TextView>(R.id.title_tv).text)
        // Rows are compared in order: 小鹿's 100 comes before my 30.
        assertEquals(listOf("小鹿 100", "${me.nickname} 30"), rows(dialog.findViewById(R.id.charm_rv)).map {
            "${it.findViewById<TextView>(R.id.nick_tv).text} ${it.findViewById<TextView>(R.id.charm_tv).text}"
        })
    }

    @Test
    fun aListenerWhoEntersTheirOwnRoomIsHeardThereAsItsHost() {
        val me = backend.store.newUser()
        val own = backend.store.newRoom(me)
        // Here the user, who also owns a room, enters 500001 and must arrive muted.
        enterRoomAs(backend, me, roomId, own.room_id)
        settle()
        assertTrue(rtc.isLocalAudioMuted)
        ChatRoomManager.leaveRoom()
        settle()

        // Entering the user's own room must make the user a broadcaster with an open mic.
        val screen = enterRoom(own.room_id)
        settle()
        assertEquals(Constants.CLIENT_ROLE_BROADCASTER, rtc.clientRole)
        assertFalse(rtc.isLocalAudioMuted)
        assertTrue(shown(screen.window.decorView, R.id.mic_iv))
        tap(screen, R.id.mic_iv)
        assertTrue(rtc.isLocalAudioMuted)
    }

    @Test
    fun theHostComesBackToTheRoomWithTheMicHeClosed() {
        val screen = enterRoomAs(backend, backend.store.users[100001]!!, roomId, roomId)
        tap(screen, R.id.mic_iv)
        assertTrue(rtc.isLocalAudioMuted)
        ChatRoomManager.leaveRoom()
        settle()

        val again = enterRoom(roomId)
        // The mic closed before leaving stays closed on re-entry: the engine is muted and the
        // button reads 开麦.
        assertTrue(rtc.isLocalAudioMuted)
        assertEquals("开麦", again.findViewById<TextView>(R.id.mic_iv).text.toString())
    }

    @Test
    fun theSpeakingWaveShowsForUsersOnAMicWithTheirMicOpen() {
        val guest = seated(2)
        val screen = enterAs(star)
        // the guest's app speaks in the room's channel
        val guestRtc = RtcEngine.create(app, "", object : IRtcEngineEventHandler() {})
        guestRtc.setClientRole(Constants.CLIENT_ROLE_BROADCASTER)
        guestRtc.joinChannel("", roomId, "", guest.user_id, ChannelMediaOptions())
        try {
            settle()
            assertTrue(shown(seat(screen, 1), R.id.item_mic_water))
            assertTrue(shown(seat(screen, 2), R.id.item_mic_water))

            // Muting both, 星星 through the mic button and the guest through muteLocalAudioStream,
            // must hide both waves.
            tap(screen, R.id.mic_iv)
            guestRtc.muteLocalAudioStream(true)
            settle()
            assertFalse(shown(seat(screen, 1), R.id.item_mic_water))
            assertFalse(shown(seat(screen, 2), R.id.item_mic_water))
        } finally {
            // In finally, so the second engine leaves the channel even when an assertion fails.
            guestRtc.leaveChannel()
        }
    }
}
