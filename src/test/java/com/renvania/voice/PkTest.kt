/*
 * Tests PK in a voice room end to end under Robolectric. The user either creates their own room
 * from the home page or enters another room as a guest. Other hosts and givers act through their
 * own IM sessions or raw HTTP calls to the BackendStub. The stub's im hook is routed into
 * TIMManager's server-send calls, so messages the backend sends reach the sessions in the test.
 * Store edits from the test thread are made inside synchronized(backend.store). After each action,
 * settle is called so network and message work finish before the room screen's views and the
 * store's pks and room records are checked.
 */
package com.renvania.voice

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStub
import com.google.gson.Gson
import com.renvania.base.bean.MsgBean
import com.renvania.base.bean.MsgType
import com.renvania.base.bean.PKDetailBean
import com.renvania.base.RtcEngineManager
import com.renvania.base.bean.UserInfo
import com.renvania.base.net.NetService
import com.renvania.room.ChatRoomManager
import com.renvania.room.NewPartyRoomActivity
import com.renvania.room.ui.dialog.PKRoomListDialog
import com.renvania.room.ui.dialog.PkAnimDialog
import com.renvania.room.ui.dialog.PkInputDialog
import com.renvania.room.ui.fragment.ChatRoomFragment
import com.renvania.room.ui.fragment.PKRoomListFragment
import com.renvania.voice.ui.SplashActivity
import com.renvania.voice.ui.main.MainActivity
import com.renvania.voice.ui.main.fragment.NewRoomFragment
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** PK in my room, entered as the app enters it: the room's own PK scored from gifts, and inviting another room. */
@RunWith(RobolectricTestRunner::class)
class PkTest {

    private lateinit var backend: BackendStub
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Every session opened through liveHost; each is logged out in stopBackend.
     */
    private val sessions = ArrayList<TIMManager>()
    /**
     * Ignores both outcomes; used for logouts and for joining a group.
     */
    private val done = object : TIMCallBack {
        override fun onError(code: Int, desc: String) {}
        override fun onSuccess() {}
    }

    @Before
    fun startBackend() {
        backend = BackendStub(0).start()
        // Routes the backend's outgoing one-to-one and group messages into the IM layer, so PK
        // notices the server sends reach the app and other sessions.
        backend.im = object : BackendStub.Im {
            override fun send(from: String, to: String, json: String) = TIMManager.serverSend(from, to, json)
            override fun sendGroup(from: String, group: String, json: String) = TIMManager.serverSendGroup(from, group, json)
        }
        NetService.baseUrl = backend.url()
        // Only the login needs this user; tests read the room's users back from the store.
        val me = backend.store.newUser()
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
        sessions.forEach { it.logout(done) }
        backend.stop()
    }

    /** My room, created from the home page, with its screen open. */
    private fun myRoom(): NewPartyRoomActivity {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val home = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The create-room button on the home page's room fragment starts room creation.
        home.supportFragmentManager.fragments.first { it is NewRoomFragment }
            .requireView().findViewById<View>(R.id.iv_create_room).performClick()
        settle()
        // Two settles, so both the creation request and the start of the room screen have
        // completed before its intent is read.
        settle()
        // The intent the home page started is replayed to build the room screen.
        val room = Robolectric.buildActivity(NewPartyRoomActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        settle()
        return room
    }

    /** What [session] receives from now on, as sent. */
    private fun heard(session: TIMManager) = ArrayList<String>().also { heard ->
        session.addMessageListener { messages ->
            messages.forEach { heard += String((it.getElement(0) as TIMCustomElem).data) }
            false
        }
    }

    /** A host on the air in their room's group; what the group hears goes to the list. */
    private fun liveHost(userId: Int, roomId: String): Pair<TIMManager, ArrayList<String>> {
        // The session is recorded for logout and then goes live in the room's group.
        val host = TIMManager.newSession().also { sessions += it }.goLive(userId, roomId)
        return host to heard(host)
    }

    /** A guest's app sends a gift to a user, as the gift panel does. */
    private fun give(from: backend.Store.User, to: Int, giftId: Int) {
        // One gift of the given id to the given user, sent as the form fields the gift panel uses.
        val body = FormBody.Builder().add("gift_id", "$giftId").add("num", "1").add("to_uid", "$to").build()
        // Authenticated by the giver's store session token. The response is closed unread and its
        // status is not checked, so a gift the backend refuses changes no score and raises no
        // error here.
        OkHttpClient().newCall(Request.Builder().url(backend.url() + "api/gift/give")
            .header("token", backend.store.openSession(from)).post(body).build()).execute().close()
    }

    /** Lays the list out; how many rows it shows. */
    private fun rows(list: RecyclerView): Int {
        // Exact specs, 1080 by 3000, so the list lays out a fixed-size window of rows; the result
        // is the number of child views created.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 3000)
        return list.childCount
    }

    private fun NewPartyRoomActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun theHostRunsARoomPkScoredFromGiftsThenPunishesAndGoesOn() {
        val room = myRoom()
        val roomId = ChatRoomManager.getRoomId()
        val stored = backend.store.room(roomId)
        // blue on seat 1, red on seat 5, and two givers
        val blue = backend.store.newUser()
        val red = backend.store.newUser()
        val fan1 = backend.store.newUser().apply { diamonds = 1000 }
        val fan2 = backend.store.newUser().apply { diamonds = 1000 }
        // Seats and members are changed under the store's lock, since the backend serves requests
        // on other threads.
        synchronized(backend.store) {
            stored.mics[1] = blue.user_id
            stored.mics[5] = red.user_id
            stored.members += listOf(blue.user_id, red.user_id, fan1.user_id, fan2.user_id)
        }

        room.findViewById<View>(R.id.room_pk_tv).performClick()
        // Tapping the room-PK button shows the PK board before any PK starts.
        assertEquals(View.VISIBLE, room.findViewById<View>(R.id.cur_room_pk).visibility)
        assertEquals("开始PK", room.text(R.id.go_on_tv))
        room.findViewById<View>(R.id.go_on_tv).performClick()
        settle()
        val input = room.supportFragmentManager.fragments.filterIsInstance<PkInputDialog>().single()
        input.requireView().findViewById<View>(R.id.time_tv).performClick()
        // The time picker is a popup window; its second option is chosen.
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.select_two_tv).performClick()
        // The second option is five minutes.
        assertEquals("5分钟", input.requireView().findViewById<TextView>(R.id.time_tv).text.toString())
        input.requireView().findViewById<View>(R.id.sure_tv).performClick()
        settle()
        val pk = backend.store.pks[roomId]!!
        // The PK's end must lie 295 to 300 seconds from now: five minutes is 300 seconds, with up
        // to 5 seconds allowed for elapsed time.
        assertTrue(pk.end - System.currentTimeMillis() / 1000 in 295..300)
        // While running, the status shows a countdown as two digits, a colon and two digits.
        assertTrue(room.text(R.id.game_status_tv).matches(Regex("\\d\\d:\\d\\d")))
        assertEquals(View.GONE, room.findViewById<View>(R.id.go_on_tv).visibility)

        give(fan1, blue.user_id, 13)
        give(fan2, red.user_id, 11)
        give(fan2, red.user_id, 11)
        give(fan1, 100002, 13) // not in the room: no score
        settle()
        // The scores read left for blue and right for red: gift 13 to blue gives 100, and two gift
        // 11 to red give 10 + 10 = 20. The gift to user 100002 adds nothing.
        assertEquals(listOf("100", "20"), listOf(room.text(R.id.left_num_tv), room.text(R.id.right_num_tv)))
        // Blue has one giver, so only its first top-giver face is shown.
        assertTrue(room.findViewById<View>(R.id.blue_top_one_face_iv).isShown)
        assertFalse(room.findViewById<View>(R.id.blue_top_two_face_iv).isShown)

        // the time is up: punishment, blue won; gifts no longer count
        pk.end = System.currentTimeMillis() / 1000
        // Once the end time is set to now, a settle lets the app notice that the PK is over.
        settle()
        // The result animation is a dialog in ChatRoomFragment's child fragment manager; its
        // drawable argument names the winner.
        val anim = room.supportFragmentManager.fragments.filterIsInstance<ChatRoomFragment>().single()
            .childFragmentManager.fragments.filterIsInstance<PkAnimDialog>().single()
        assertEquals(R.drawable.room_pk_blue_win, anim.requireArguments().getInt("drawable"))
        // A gift after the end, used to check that scoring has stopped.
        give(fan2, red.user_id, 14)
        settle()
        assertEquals("惩罚时间", room.text(R.id.game_status_tv))
        // Red's score stays 20 despite the late gift.
        assertEquals("20", room.text(R.id.right_num_tv))
        // Level 1 on blue's result image is the state the board shows for blue's win.
        assertEquals(1, room.findViewById<android.widget.ImageView>(R.id.blue_pk_result_iv).drawable.level)
        assertEquals("继续", room.text(R.id.go_on_tv))
        // In the punishment phase, the host sees both a go-on button and a close button.
        assertEquals(View.VISIBLE, room.findViewById<View>(R.id.close_pk_tv).visibility)

        // go on: the PK closes and the board waits for the next start
        room.findViewById<View>(R.id.go_on_tv).performClick()
        settle()
        // Going on removes the PK from the store.
        assertEquals(null, backend.store.pks[roomId])
        assertTrue(room.findViewById<View>(R.id.cur_room_pk).isShown)
        assertEquals("开始PK", room.text(R.id.go_on_tv))
        // The board is reset to zero for the next start.
        assertEquals("0", room.text(R.id.left_num_tv))
    }

    @Test
    fun theHostInvitesARoomOfALabelAndItsHostRefuses() {
        val room = myRoom()
        val roomId = ChatRoomManager.getRoomId()
        // a party room's list is of label 15: 女生聊天室 given it, with its host on the air
        synchronized(backend.store) {
            // Puts 500005's host among its members and gives the room label 15, the label the
            // invite list is filtered by here.
            backend.store.room("500005").members += 100005
            backend.store.room("500005").label = 15
        }
        // The second value collects the custom messages 500005's host receives.
        val (otherHost, invited) = liveHost(100005, "500005")

        room.findViewById<View>(R.id.invite_pk_tv).performClick()
        settle()
        val dialog = room.supportFragmentManager.fragments.filterIsInstance<ChatRoomFragment>().single()
            .childFragmentManager.fragments.filterIsInstance<PKRoomListDialog>().single()
        // The invite dialog holds one page per label; the page that is resumed is the one on
        // screen.
        val page = dialog.childFragmentManager.fragments.filterIsInstance<PKRoomListFragment>()
            .single { it.isResumed }
        // Lets the resumed page's room request finish before its list is read.
        settle()
        val list = page.requireView().findViewById<RecyclerView>(R.id.room_rv)
        // Only the labeled room with its host present is offered.
        assertEquals(1, rows(list))
        assertEquals("女生聊天室", list.getChildAt(0).findViewById<TextView>(R.id.invite_room_name_tv).text.toString())

        list.getChildAt(0).findViewById<View>(R.id.invite_accept_tv).performClick()
        settle()
        // Exactly one message reached the invited host, parsed as a MsgBean.
        val invitation = Gson().fromJson(invited.single(), MsgBean::class.java)
        // It is a PK message addressed to user 100005.
        assertEquals(MsgType.PLAYER_KILLING to 100005, invitation.msg_type to invitation.to_obj.user_id)
        // Its content carries a PKDetailBean whose inviter is this user's room.
        assertEquals(roomId, Gson().fromJson(invitation.content, PKDetailBean::class.java).inviter.room_id)
        // Laid out again so the row's button shows its updated text.
        rows(list)
        assertTrue(list.getChildAt(0).findViewById<TextView>(R.id.invite_accept_tv).text.startsWith("已发起"))
        // a second tap while the invitation waits asks nothing
        list.getChildAt(0).findViewById<View>(R.id.invite_accept_tv).performClick()
        settle()
        // The second tap sent nothing more.
        assertEquals(1, invited.size)

        // the other host refuses and leaves the air: my list reloads without the room
        synchronized(backend.store) { backend.store.room("500005").members -= 100005 }
        // The other host joins this user's room group, so the refusal can be sent there.
        otherHost.groupManager.applyJoinGroup(roomId, "", done)
        // A refusal from 100005 to this room as a group message.
        val refusal = MsgBean(MsgType.REFUSE_PK, "", UserInfo(100005, "", ""), UserInfo(), roomId)
        otherHost.getConversation(TIMConversationType.Group, roomId).sendMessage(
            TIMMessage().apply { addElement(TIMCustomElem().apply { data = Gson().toJson(refusal).toByteArray() }) },
            object : TIMValueCallBack<TIMMessage> {
                // A failed send fails the test instead of passing unnoticed.
                override fun onError(code: Int, desc: String) = throw AssertionError(desc)
                override fun onSuccess(value: TIMMessage) {}
            })
        settle()
        // After the refusal the list reloads, and with the host no longer a member the room is
        // gone.
        assertEquals(0, rows(list))
    }

    @Test
    fun aGuestSeesTheRoomPkAndItsPunishmentWithoutTheHostsButtons() {
        // 小鹿 on the air in her room; I enter it as a guest from the main screen
        val host = backend.store.users[100001]!!
        // The host is live before the guest enters, so the room has its host on the air.
        liveHost(host.user_id, "500001")
        val room = enterRoom("500001")
        // A guest has no room-PK button.
        assertEquals(View.GONE, room.findViewById<View>(R.id.room_pk_tv).visibility)

        // the host's app starts a PK
        OkHttpClient().newCall(Request.Builder().url(backend.url() + "api/pk/start")
            .header("token", backend.store.openSession(host))
            .post(FormBody.Builder().add("room_id", "500001").add("minutes", "3").build()).build()).execute().close()
        // Lets the PK notice the backend sends through the im hook reach the guest's room screen.
        settle()
        assertTrue(room.findViewById<View>(R.id.cur_room_pk).isShown)
        // its punishment phase: going on and closing are the host's
        backend.store.pks["500001"]!!.end = System.currentTimeMillis() / 1000
        // Setting the end to now moves the PK into its punishment phase after a settle.
        settle()
        assertEquals("惩罚时间", room.text(R.id.game_status_tv))
        assertEquals(View.GONE, room.findViewById<View>(R.id.go_on_tv).visibility)
        // The go-on and close buttons stay hidden for a guest even in the punishment phase.
        assertEquals(View.GONE, room.findViewById<View>(R.id.close_pk_tv).visibility)
    }

    @Test
    fun theInvitedHostAcceptsAndBothRoomsStartThePk() {
        val room = myRoom()
        val roomId = ChatRoomManager.getRoomId()
        // 500005's host, on the air, invites my room
        val inviter = backend.store.room("500005")
        // 500005's host is made a member of their own room before the invite is sent.
        synchronized(backend.store) { inviter.members += inviter.host.user_id }
        liveHost(inviter.host.user_id, "500005")
        // The invite is sent as the other host's app would send it, naming this user's room as the
        // target.
        OkHttpClient().newCall(Request.Builder().url(backend.url() + "api/pk/invite")
            .header("token", backend.store.openSession(inviter.host))
            .post(FormBody.Builder().add("room_id", "500005").add("target_room_id", roomId).build()).build()).execute().close()
        settle()
        val ask = ShadowDialog.getLatestDialog()
        // The invitation dialog names the inviting room.
        assertEquals("「${inviter.name}」邀请你PK", ask.findViewById<TextView>(R.id.tv_message).text.toString())
        ask.findViewById<View>(R.id.tv_confirm).performClick()
        settle()

        // my room's sound goes to 500005's channel, and my room shows the PK's time
        val relay = RtcEngineManager.mRtcEngine.channelMediaRelay!!
        // Accepting relays this room's audio to exactly one channel, 500005.
        assertEquals(listOf("500005"), relay.destChannelMediaInfos.keys.toList())
        assertTrue(room.findViewById<View>(R.id.player_kill_fv).isShown)
        // The pattern accepts a countdown from 04:00 to 05:59.
        assertTrue(room.text(R.id.pk_time_tv).matches(Regex("0[45]:\\d\\d")))
    }

    @Test
    fun theRoomIMoveToKeepsItsClockAndItsPkEndsOnTime() {
        // 500001 has its host live too; the guest enters 500001 first and then moves to 500003.
        liveHost(100001, "500001")
        val (host, _) = liveHost(100003, "500003")
        val room = enterRoomThen("500001", "500003")
        // The screen now shows the second room's name.
        assertEquals("晴天交友", room.text(R.id.room_name_tv))
        // 500003's host tells its room of a PK with 500005 that has three seconds left
        val pk = """{"pk_id":"1","pk_status":${PKDetailBean.PK_STATUS_DURATION},"end_pk_time":${System.currentTimeMillis() / 1000 + 3},""" +
            """"inviter":{"room_id":"500005","name":"女生聊天室"},"invitee":{"room_id":"500003","name":"晴天交友"}}"""
        // The PK notice, whose end is three seconds after it was built, is sent from 500003's host
        // to 500003's group.
        val msg = MsgBean(MsgType.PLAYER_KILLING, pk, UserInfo(100003, "晴天"), UserInfo(), "500003")
        host.getConversation(TIMConversationType.Group, "500003").sendMessage(
            TIMMessage().apply { addElement(TIMCustomElem().apply { data = Gson().toJson(msg).toByteArray() }) },
            object : TIMValueCallBack<TIMMessage> {
                // A failed send fails the test instead of passing unnoticed.
                override fun onError(code: Int, desc: String) = throw AssertionError(desc)
                override fun onSuccess(value: TIMMessage) {}
            })
        settle()
        // The PK panel appears on receipt of the notice.
        assertTrue(room.findViewById<View>(R.id.player_kill_fv).isShown)
        // Three more settle calls before checking that the panel hides once its end time has
        // passed.
        settle()
        settle()
        settle()
        assertFalse(room.findViewById<View>(R.id.player_kill_fv).isShown)
    }

    @Test
    fun roomsInAnAcceptedPkAreNotOfferedForAnotherInvitation() {
        val room = myRoom()
        val roomId = ChatRoomManager.getRoomId()
        val inviter = backend.store.room("500005")
        synchronized(backend.store) {
            inviter.members += inviter.host.user_id
            // Label 15 puts 500005 on the invite page that is opened later.
            inviter.label = 15
        }
        liveHost(inviter.host.user_id, "500005")
        // 500005's host's app invites my room; I accept
        OkHttpClient().newCall(Request.Builder().url(backend.url() + "api/pk/invite")
            .header("token", backend.store.openSession(inviter.host))
            .post(FormBody.Builder().add("room_id", "500005").add("target_room_id", roomId).build()).build()).execute().close()
        settle()
        // Accepts the invitation through the latest dialog's confirm button.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        settle()

        // my list of rooms to invite shows 500005 busy: no invite button
        room.findViewById<View>(R.id.invite_pk_tv).performClick()
        settle()
        val dialog = room.supportFragmentManager.fragments.filterIsInstance<ChatRoomFragment>().single()
            .childFragmentManager.fragments.filterIsInstance<PKRoomListDialog>().single()
        val list = dialog.childFragmentManager.fragments.filterIsInstance<PKRoomListFragment>().single { it.isResumed }
            .requireView().findViewById<RecyclerView>(R.id.room_rv)
        // 500005 is still listed as the one room.
        assertEquals(1, rows(list))
        // Rooms already in an accepted PK are listed without an invite button.
        assertEquals(View.GONE, list.getChildAt(0).findViewById<View>(R.id.invite_accept_tv).visibility)
    }
}
