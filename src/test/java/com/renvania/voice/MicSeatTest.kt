/*
 * Checks seats in a party room and a radio room under Robolectric against the backend stub. The
 * app enters rooms through enterAs, and other users are played by IM sessions that record what
 * they hear. Setup sets room_type of the radio room to 2 before any test runs. Tests click seats
 * and dialogs, then check the store's mics, lockedMics and micApplies, the last message a session
 * heard, and the RTC client role. acts lets a host session do what the host's app would, a backend
 * request followed by a group message, so the app under test sees changes it did not cause itself.
 */
package com.renvania.voice

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStub
import backend.Store
import com.google.gson.Gson
import com.renvania.base.RtcEngineManager
import com.renvania.base.bean.MsgBean
import com.renvania.base.bean.MsgType
import com.renvania.base.bean.UserInfo
import com.renvania.base.net.NetService
import com.renvania.base.util.LoginHelper
import com.renvania.room.ChatRoomManager
import com.renvania.room.NewPartyRoomActivity
import com.renvania.room.ui.dialog.RadioApplyListDialog
import com.renvania.room.ui.dialog.RadioMicUpDialog
import com.renvania.room.ui.dialog.UserCardDialog
import com.renvania.room.ui.fragment.ChatRoomFragment
import com.renvania.room.ui.fragment.RoomUsersFragment
import com.renvania.room.widget.MicItemView
import com.renvania.room.widget.RadioMicView
import com.renvania.room.widget.YpMicView
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack
import io.agora.rtc.Constants
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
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

/** The seats of a room entered from the app's start: going up and down, asking for a seat, and what the host does to seats. */
@RunWith(RobolectricTestRunner::class)
class MicSeatTest {

    private lateinit var backend: BackendStub
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Each session made by session() is kept here so teardown can log it out.
     */
    private val sessions = ArrayList<TIMManager>()
    /**
     * Ignores both outcomes of logins, joins and logouts whose results are not checked.
     */
    private val done = object : TIMCallBack {
        override fun onError(code: Int, desc: String) {}
        override fun onSuccess() {}
    }

    /** 小鹿's party room, where 星星 sits on seat 1; 老王's room, made a radio room */
    private val party = "500001"
    private val radio = "500004"
    /**
     * Throws if the store has no user with that id.
     */
    private fun user(id: Int) = backend.store.users[id]!!

    @Before
    fun startBackend() {
        backend = BackendStub(0).start()
        NetService.baseUrl = backend.url()
        // Set in every setup, because each test starts a fresh stub with its own store.
        backend.store.room(radio).room_type = 2
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, app)
    }

    @After
    fun stopBackend() {
        // Leaves the room only if still in one, then settles before sessions and the stub are shut
        // down.
        if (ChatRoomManager.isInRoom()) {
            ChatRoomManager.leaveRoom()
            settle()
        }
        sessions.forEach { it.logout(done) }
        backend.stop()
        LoginHelper.loginOut()
    }

    /** [user]'s IM session, in the room's group (made by it when [hosts]); what it hears goes to the list. */
    private fun session(user: Store.User, roomId: String, hosts: Boolean = false): Pair<TIMManager, ArrayList<MsgBean>> {
        // A host session goes live itself; any other session logs in, applies to join and is added
        // to the room's members under the store lock.
        val session = TIMManager.newSession().also { sessions += it }
        if (hosts) {
            session.goLive(user.user_id, roomId)
        } else {
            session.login("${user.user_id}", "sig", done)
            session.groupManager.applyJoinGroup(roomId, "", done)
            synchronized(backend.store) { backend.store.room(roomId).members.add(user.user_id) }
        }
        // The list fills as messages arrive, so tests read last() after settle() to see the most
        // recent one.
        val heard = ArrayList<MsgBean>().also { session.hear(it) }
        return session to heard
    }

    /** Logs the app in as [user] and enters the room as a home-list row does, from the main screen; the room screen. */
    private fun enterAs(user: Store.User, roomId: String) = enterRoomAs(backend, user, roomId, user.room_id)

    /** The host's app elsewhere: its request to the backend stand-in, then its room message (as ChatRoomManager.sendMsgToUser makes it). */
    private fun TIMManager.acts(host: Store.User, path: String, fields: Map<String, Any>, type: MsgType, content: String, to: UserInfo) {
        // Every field value is sent as its toString(), so integer fields such as user_id or type
        // become decimal strings.
        val body = FormBody.Builder().apply { fields.forEach { add(it.key, it.value.toString()) } }.build()
        // The response is closed without being read, so only the store's state afterwards shows
        // whether the request took effect.
        OkHttpClient().newCall(Request.Builder().url(backend.url() + path)
            .header("token", backend.store.openSession(host)).post(body).build()).execute().close()
        // The chat id comes from the room_id field, so every caller must include room_id in
        // fields.
        val bean = MsgBean(type, content, UserInfo(host.user_id, host.nickname, host.face), to, fields["room_id"].toString())
        getConversation(TIMConversationType.Group, bean.chatId).sendMessage(
            TIMMessage().apply { addElement(TIMCustomElem().apply { data = Gson().toJson(bean).toByteArray() }) },
            object : TIMValueCallBack<TIMMessage> {
                override fun onError(code: Int, desc: String) = throw AssertionError(desc)
                override fun onSuccess(value: TIMMessage) {}
            })
        // Settles after sending, so the app has handled the message before the caller's
        // assertions.
        settle()
    }

    private fun NewPartyRoomActivity.screen() = supportFragmentManager.fragments.filterIsInstance<ChatRoomFragment>().single()
    /**
     * Finds seat n by its resource name mic_n_layout inside the seat grid. getIdentifier returns 0
     * for an unknown name, and the lookup then finds nothing.
     */
    private fun NewPartyRoomActivity.seat(n: Int): MicItemView = findViewById<YpMicView>(R.id.mic_rv)
        .findViewById(resources.getIdentifier("mic_${n}_layout", "id", packageName))
    private fun MicItemView.nick() = findViewById<TextView>(R.id.item_mic_text).text.toString()
    /**
     * A seat counts as locked when its icon drawable was created from the lock drawable resource.
     */
    private fun MicItemView.locked() =
        shadowOf((findViewById<ImageView>(R.id.item_mic_icon)).drawable).createdFromResId == R.drawable.chatting_mic_lock
    private fun NewPartyRoomActivity.applyNumber() = findViewById<TextView>(R.id.apply_mic_tv).text.toString()
    /**
     * Reads the client role from the shared RTC engine, which tests use to tell broadcasting from
     * listening.
     */
    private fun role() = RtcEngineManager.mRtcEngine.clientRole
    private fun answer(button: Int) {
        // Clicks the given button on the most recently shown dialog, then settles.
        ShadowDialog.getLatestDialog().findViewById<View>(button).performClick()
        settle()
    }

    private inline fun <reified T : Fragment> Fragment.shown(): T = childFragmentManager.fragments.filterIsInstance<T>().single()

    private fun texts(view: View): String = when (view) {
        is TextView -> view.text.toString()
        is ViewGroup -> (0 until view.childCount).joinToString(" ") { texts(view.getChildAt(it)) }
        else -> ""
    }

    /**
     * Fails if no toast was shown, because the custom view is dereferenced with !!.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast() ?: texts(ShadowToast.getLatestToast().view!!)

    /** The list's rows, laid out tall enough to bind each. */
    private fun rows(list: RecyclerView): List<View> {
        // A 5000-pixel height lets every row of the short lists in these tests bind at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 5000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun aGuestGoesUpAnEmptySeatAndDownFromIt() {
        // The host session is opened before the app enters, so it hears the app's seat messages
        // from the start.
        val (_, hostHeard) = session(user(100001), party, hosts = true)
        val me = backend.store.newUser()
        val room = enterAs(me, party)
        // The app starts as a listener before taking any seat.
        assertEquals(Constants.CLIENT_ROLE_AUDIENCE, role())

        // With no way set on the room, clicking an empty seat seats me at once, without an
        // application.
        room.seat(2).performClick()
        settle()
        assertEquals(me.user_id, backend.store.room(party).mics[2])
        // The last message the host heard must be UP_TO_MIC, sent from me.
        assertEquals(MsgType.UP_TO_MIC to me.user_id, hostHeard.last().msg_type to hostHeard.last().from_obj.user_id)
        assertEquals(me.nickname, room.seat(2).nick())
        assertEquals(Constants.CLIENT_ROLE_BROADCASTER, role())

        // my own seat: down, after a confirmation
        room.seat(2).performClick()
        // Clicking my own seat asks for confirmation before stepping down.
        answer(R.id.tv_confirm)
        assertEquals(null, backend.store.room(party).mics[2])
        assertEquals(MsgType.DOWN_FROM_MIC, hostHeard.last().msg_type)
        // The freed seat shows its default label again.
        assertEquals("2麦", room.seat(2).nick())
        assertEquals(Constants.CLIENT_ROLE_AUDIENCE, role())
    }

    @Test
    fun aLockedSeatIsRefused() {
        session(user(100001), party, hosts = true)
        // The seat is locked in the store before entering, so the app draws the lock icon on its
        // first load.
        backend.store.room(party).lockedMics.add(3)
        val room = enterAs(backend.store.newUser(), party)
        assertTrue(room.seat(3).locked())

        room.seat(3).performClick()
        settle()
        assertEquals("该麦位已上锁", toast().trim())
        // A refused click leaves seat 3 absent from the mics map, and the role stays listener.
        assertFalse(backend.store.room(party).mics.containsKey(3))
        assertEquals(Constants.CLIENT_ROLE_AUDIENCE, role())
    }

    @Test
    fun theHostLocksAnEmptySeatAndUnlocksIt() {
        val room = enterAs(user(100001), party)
        val (_, guestHeard) = session(user(100005), party)

        room.seat(4).performClick()
        // For an empty seat, the host's dialog puts the lock action on its cancel button.
        answer(R.id.tv_cancel)
        assertEquals(setOf(4), backend.store.room(party).lockedMics)
        // The seat number, 4, is carried in the to_obj type field of the LOCK_MIC message.
        assertEquals(MsgType.LOCK_MIC to 4, guestHeard.last().msg_type to guestHeard.last().to_obj.type)
        assertTrue(room.seat(4).locked())

        room.seat(4).performClick()
        // Once the seat is locked, the same button shows different text, and clicking it unlocks
        // the seat.
        assertEquals("解锁", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_cancel).text)
        answer(R.id.tv_cancel)
        assertTrue(backend.store.room(party).lockedMics.isEmpty())
        assertFalse(room.seat(4).locked())
    }

    @Test
    fun aGuestAsksForASeatAndTheHostSeatsThem() {
        // With way set to 1, a seat click files an application instead of seating, as the
        // assertions below show.
        backend.store.room(party).way = 1
        val host = user(100001)
        val (hostSession, hostHeard) = session(host, party, hosts = true)
        val me = backend.store.newUser()
        val room = enterAs(me, party)

        room.seat(5).performClick()
        settle()
        assertEquals("申请成功", toast().trim())
        // The application maps me to seat 5, the one clicked.
        assertEquals(mapOf(me.user_id to 5), backend.store.room(party).micApplies)
        assertEquals(MsgType.APPLY_MIC to "1", hostHeard.last().msg_type to hostHeard.last().content)
        // The apply counter on the room screen reflects the one pending application.
        assertEquals("麦序(1)", room.applyNumber())
        // while waiting, a seat shows the queue
        room.seat(6).performClick()
        settle()
        val queue = room.screen().shown<RadioApplyListDialog>().requireView()
        assertTrue(texts(queue).contains(me.nickname))
        // The queue dialog offers a cancel button while my own application is pending.
        assertEquals(View.VISIBLE, queue.findViewById<View>(R.id.cancel_tv).visibility)
        // Dismissed before the host acts, so shown() later finds no stale dialog.
        room.screen().shown<RadioApplyListDialog>().dismiss()

        hostSession.acts(host, "api/room/apply_opt", mapOf("room_id" to party, "user_id" to me.user_id, "type" to 0),
            MsgType.APPLY_MIC_AGREE, "0", UserInfo(me.user_id, me.nickname, type = 5))
        assertEquals(me.nickname, room.seat(5).nick())
        assertEquals("麦序(0)", room.applyNumber())
        // Being seated clears the pending application and switches the role to broadcaster.
        assertFalse(ChatRoomManager.isMicApplyPending())
        assertEquals(Constants.CLIENT_ROLE_BROADCASTER, role())
    }

    @Test
    fun theRadioHostSeatsAGuestFromTheQueue() {
        val room = enterAs(user(100004), radio)
        val guest = backend.store.newUser()
        val (guestSession, guestHeard) = session(guest, radio)
        // the guest asked for guest seat 2 (seat 3) from their app
        backend.store.room(radio).micApplies[guest.user_id] = 3
        // The guest's APPLY_MIC message is sent as a custom element. Send errors are ignored here,
        // unlike in acts().
        guestSession.getConversation(TIMConversationType.Group, radio).sendMessage(TIMMessage().apply {
            addElement(TIMCustomElem().apply {
                data = Gson().toJson(MsgBean(MsgType.APPLY_MIC, "1", UserInfo(guest.user_id, guest.nickname), UserInfo(), radio)).toByteArray()
            })
        }, object : TIMValueCallBack<TIMMessage> {
            override fun onError(code: Int, desc: String) {}
            override fun onSuccess(value: TIMMessage) {}
        })
        settle()
        assertEquals("麦序(1)", room.applyNumber())

        room.findViewById<View>(R.id.apply_mic_tv).performClick()
        settle()
        val queue = room.screen().shown<RadioApplyListDialog>().requireView()
        // The only row in the queue is the guest's, and its invite button seats them.
        rows(queue.findViewById(R.id.apply_rv)).single().findViewById<View>(R.id.invite_tv).performClick()
        settle()
        assertEquals(guest.user_id, backend.store.room(radio).mics[3])
        val agree = guestHeard.last()
        assertEquals(MsgType.APPLY_MIC_AGREE to guest.user_id, agree.msg_type to agree.to_obj.user_id)
        assertEquals("等待队列（0）", queue.findViewById<TextView>(R.id.apply_num_tv).text)
        // Index 2 of the radio seat view's data holds the store's seat 3.
        assertEquals(guest.user_id, room.findViewById<RadioMicView>(R.id.radio_mic_rv).getData()[2].user_id)
    }

    @Test
    fun aGuestQueuesForARadioSeatAndTheHostRefuses() {
        val host = user(100004)
        val (hostSession, hostHeard) = session(host, radio, hosts = true)
        val me = backend.store.newUser()
        val room = enterAs(me, radio)
        // A lambda, so the guest seat view is looked up again on each click.
        val guestSeat = { room.findViewById<RadioMicView>(R.id.radio_mic_rv).findViewById<View>(R.id.radio_mic_2) }

        guestSeat().performClick()
        settle()
        // The second guest-seat option is stored as seat 3 in micApplies.
        room.screen().shown<RadioMicUpDialog>().requireView().findViewById<View>(R.id.two_mic_tv).performClick()
        settle()
        assertEquals("已成功加入上麦队列，等待主持通过~", toast().trim())
        assertEquals(mapOf(me.user_id to 3), backend.store.room(radio).micApplies)
        assertEquals(MsgType.APPLY_MIC to "1", hostHeard.last().msg_type to hostHeard.last().content)
        room.findViewById<View>(R.id.apply_mic_tv).performClick()
        settle()
        // The application is still pending while the queue dialog is open.
        assertTrue(ChatRoomManager.isMicApplyPending())
        room.screen().shown<RadioApplyListDialog>().dismiss()

        // The host refuses with type 1, and the app hears APPLY_MIC_DENY.
        hostSession.acts(host, "api/room/apply_opt", mapOf("room_id" to radio, "user_id" to me.user_id, "type" to 1),
            MsgType.APPLY_MIC_DENY, "0", UserInfo(me.user_id, me.nickname))
        assertFalse(ChatRoomManager.isMicApplyPending())
        assertEquals("麦序(0)", room.applyNumber())
        assertFalse(backend.store.room(radio).mics.containsValue(me.user_id))
        assertEquals(Constants.CLIENT_ROLE_AUDIENCE, role())
        // not waiting any more: a seat asks which seat again
        guestSeat().performClick()
        settle()
        room.screen().shown<RadioMicUpDialog>()
    }

    @Test
    fun theHostInvitesAUserToASeatAndSwitchesAnotherOff() {
        val room = enterAs(user(100001), party)
        val guest = backend.store.newUser()
        val (_, guestHeard) = session(guest, party)
        val users = room.supportFragmentManager.fragments.filterIsInstance<RoomUsersFragment>().single()
        // Refreshes the room's user list, clicks the row with the given nickname and returns the
        // view of the user card it opens. single() requires exactly one row with that name.
        val card = { name: String ->
            users.onRefresh()
            settle()
            rows(users.requireView().findViewById(R.id.room_user_list)).single { it.findViewById<TextView>(R.id.nick_tv)?.text == name }
                .performClick()
            settle()
            users.shown<UserCardDialog>().requireView()
        }

        // Seat 1 is taken, so inviting the guest puts them on seat 2, as the store and seat label
        // show.
        card(guest.nickname).findViewById<View>(R.id.invite_mic_tv).performClick()
        settle()
        assertEquals(guest.user_id, backend.store.room(party).mics[2])
        assertEquals(MsgType.INVITE_TO_MIC to guest.user_id, guestHeard.last().msg_type to guestHeard.last().to_obj.user_id)
        assertEquals(guest.nickname, room.seat(2).nick())

        card("星星").findViewById<View>(R.id.switch_mic_tv).performClick()
        settle()
        // User 100005, who sat on seat 1, is removed, and the seat shows its default label.
        assertFalse(backend.store.room(party).mics.containsValue(100005))
        assertEquals(MsgType.REMOVE_MIC to 100005, guestHeard.last().msg_type to guestHeard.last().to_obj.user_id)
        assertEquals("1麦", room.seat(1).nick())
    }

    @Test
    fun anInvitedGuestSpeaksAndListensAgainWhenTakenOff() {
        val host = user(100001)
        val (hostSession, _) = session(host, party, hosts = true)
        val me = backend.store.newUser()
        val room = enterAs(me, party)

        // The host invites me through host_mic with action -1, then removes me with action 0. The
        // role follows each change.
        hostSession.acts(host, "api/room/host_mic", mapOf("room_id" to party, "user_id" to me.user_id, "action" to -1),
            MsgType.INVITE_TO_MIC, "", UserInfo(me.user_id, me.nickname))
        assertEquals(me.nickname, room.seat(2).nick())
        assertEquals(Constants.CLIENT_ROLE_BROADCASTER, role())

        hostSession.acts(host, "api/room/host_mic", mapOf("room_id" to party, "user_id" to me.user_id, "action" to 0),
            MsgType.REMOVE_MIC, "", UserInfo(me.user_id, me.nickname))
        assertEquals("2麦", room.seat(2).nick())
        assertEquals(Constants.CLIENT_ROLE_AUDIENCE, role())
    }

    @Test
    fun theHostTakesAGuestOffTheirSeatWithALongPress() {
        val room = enterAs(user(100001), party)
        val (_, guestHeard) = session(user(100005), party)

        // A long press on an occupied seat, confirmed, takes that guest off.
        room.seat(1).performLongClick()
        answer(R.id.tv_confirm)
        assertFalse(backend.store.room(party).mics.containsKey(1))
        val removed = guestHeard.last()
        // The removal message names the guest and carries type 0.
        assertEquals(Triple(MsgType.REMOVE_MIC, 100005, 0), Triple(removed.msg_type, removed.to_obj.user_id, removed.to_obj.type))
        assertEquals("1麦", room.seat(1).nick())
    }

    @Test
    fun theRadioHostKicksAGuestOffTheirSeat() {
        val guest = backend.store.newUser()
        // The guest is seated in the store before the host enters, so the seat is filled on the
        // first load.
        backend.store.room(radio).mics[3] = guest.user_id
        val room = enterAs(user(100004), radio)
        val (_, guestHeard) = session(guest, radio)

        room.findViewById<RadioMicView>(R.id.radio_mic_rv).findViewById<View>(R.id.radio_mic_2).performClick()
        answer(R.id.tv_confirm)
        assertFalse(backend.store.room(radio).mics.containsKey(3))
        assertEquals(MsgType.REMOVE_MIC to guest.user_id, guestHeard.last().msg_type to guestHeard.last().to_obj.user_id)
        // The emptied seat's entry in the view data has user_id 0.
        assertEquals(0, room.findViewById<RadioMicView>(R.id.radio_mic_rv).getData()[2].user_id)
    }
}
