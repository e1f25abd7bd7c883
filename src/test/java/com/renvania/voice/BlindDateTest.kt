/*
 * Drives the blind-date room through the app's own screens against a BackendStub on a free port,
 * with the host's side played by a second Tencent IM session that sends custom JSON messages into
 * the room's group. Each test enters the room, acts through clicks and then reads back both the
 * app's views and the backend's in-memory Store, so the server's state and the screen are checked
 * together. @Before points NetService at the stub and gives the app the microphone permission;
 * @After leaves any room, logs out every session collected in sessions, stops the stub and logs
 * the app out. Tests must register any IM session they open in sessions, or it stays logged in.
 */
package com.renvania.voice

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStub
import backend.Store
import com.google.gson.Gson
import com.renvania.base.RtcEngineManager
import com.renvania.base.bean.MsgBean
import com.renvania.base.bean.MsgType
import com.renvania.base.net.NetService
import com.renvania.base.util.LoginHelper
import com.renvania.room.ChatRoomManager
import com.renvania.room.NewPartyRoomActivity
import com.renvania.room.ui.dialog.PlayMethodDialog
import com.renvania.room.ui.fragment.BDChatRoomFragment
import com.renvania.room.widget.BDMicItemView
import com.renvania.room.widget.BDMicView
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import com.renvania.gift.widget.GiftAnimView
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The blind-date room (room_type 6) entered from the app's start: its seats, going up one, the game's time, hearts and seat swaps, a red packet's grabs. */
@RunWith(RobolectricTestRunner::class)
class BlindDateTest {

    /**
     * A fresh stub per test, set in startBackend and stopped in stopBackend.
     */
    private lateinit var backend: BackendStub
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Every IM session a test opens, so stopBackend can log each of them out.
     */
    private val sessions = ArrayList<TIMManager>()
    /**
     * Callback for logout, whose result is ignored on purpose at teardown.
     */
    private val done = object : TIMCallBack {
        override fun onError(code: Int, desc: String) {}
        override fun onSuccess() {}
    }

    /** 月老's blind-date room */
    private val blindDate = "500007"
    /**
     * Throws if the Store has no user with that id, so a missing fixture fails the test at once.
     */
    private fun user(id: Int) = backend.store.users[id]!!

    @Before
    fun startBackend() {
        backend = BackendStub(0).start()
        NetService.baseUrl = backend.url()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Writes the test application into the private static field mContext of ARouter's internal
        // class through reflection, before any screen is opened.
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, app)
    }

    @After
    fun stopBackend() {
        // Leave only when inside a room, and let the leaving settle before the IM sessions it may
        // still use are logged out.
        if (ChatRoomManager.isInRoom()) {
            ChatRoomManager.leaveRoom()
            settle()
        }
        sessions.forEach { it.logout(done) }
        backend.stop()
        LoginHelper.loginOut()
    }

    /** The host's IM session, owning the room's group. */
    private fun hostSession(host: Store.User) = TIMManager.newSession().goLive(host.user_id, blindDate).also { sessions += it }

    /** Logs the app in as [user] and enters the room from the main screen, as a home-list row does. */
    private fun enterAs(user: Store.User) = enterRoomAs(backend, user, blindDate, user.room_id)

    /**
     * Looks up seat n by its resource name inside the mic view, e.g. seat(2) resolves the id named
     * "mic_2_layout".
     */
    private fun NewPartyRoomActivity.seat(n: Int): BDMicItemView = findViewById<BDMicView>(R.id.mic_rv)
        .findViewById(resources.getIdentifier("mic_${n}_layout", "id", packageName))
    private fun BDMicItemView.nick() = findViewById<TextView>(R.id.item_mic_text).text.toString()
    private fun NewPartyRoomActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun click(view: View) {
        view.performClick()
        settle()
    }

    /**
     * Joins the text of every TextView under a view with spaces, depth first; any other leaf adds
     * an empty string.
     */
    private fun texts(view: View): String = when (view) {
        is TextView -> view.text.toString()
        is ViewGroup -> (0 until view.childCount).joinToString(" ") { texts(view.getChildAt(it)) }
        else -> ""
    }

    /**
     * A toast made with a custom view has no plain text, so this falls back to the texts of that
     * view.
     */
    private fun toast() = (ShadowToast.getTextOfLatestToast() ?: texts(ShadowToast.getLatestToast().view!!)).trim()

    @Test
    fun aGuestSitsDownAndTheHeartsAndASwapReachTheSeats() {
        val host = hostSession(user(100007))
        val me = backend.store.newUser()
        // Puts user 100005 (nickname 星星) on seat 3 before entry, so the room's first load must
        // show them there.
        backend.store.room(blindDate).mics[3] = 100005
        val room = enterAs(me)
        assertEquals(1, room.supportFragmentManager.fragments.filterIsInstance<BDChatRoomFragment>().size)
        assertEquals("月老相亲角", room.text(R.id.room_name_tv))
        // Empty seats show their number followed by 麦, so the expected list is 1麦, 2麦, 星星, 4麦 …
        // 8麦.
        assertEquals((1..8).map { if (it == 3) "星星" else "${it}麦" }, (1..8).map { room.seat(it).nick() })
        // A guest does not get the button for adding game time.
        assertEquals(View.GONE, room.findViewById<View>(R.id.add_time_tv).visibility)

        click(room.seat(2))
        // Tapping the empty seat 2 takes it on the backend as well as on screen.
        assertEquals(me.user_id, backend.store.room(blindDate).mics[2])
        assertEquals(me.nickname, room.seat(2).nick())

        // the host's app: seat 2 and 3 swap, and the hearts are counted left, centre, right
        val msg = Gson().toJson(MsgBean(MsgType.TEXT_MSG, "", user(100007).let {
            // Serializes a text message, drops its closing brace and appends switchUsers and
            // hearts, so the room receives fields MsgBean itself does not carry.
            com.renvania.base.bean.UserInfo(it.user_id, it.nickname) }, com.renvania.base.bean.UserInfo(), blindDate))
            .dropLast(1) + ""","switchUsers":[{"from_type":2,"to_type":3},{"from_type":3,"to_type":2}],"hearts":["3","0","7"]}"""
        host.getConversation(TIMConversationType.Group, blindDate).sendMessage(
            TIMMessage().apply { addElement(TIMCustomElem().apply { data = msg.toByteArray() }) },
            object : TIMValueCallBack<TIMMessage> {
                override fun onError(code: Int, desc: String) = throw AssertionError(desc)
                override fun onSuccess(value: TIMMessage) {}
            })
        settle()
        assertEquals(me.nickname, room.seat(3).nick())
        assertEquals("星星", room.seat(2).nick())
        // Left count 3 and right count 7 go to the two heartbeat labels; the centre count is 0 and
        // its container stays invisible.
        assertEquals("3" to "7", room.text(R.id.heartbeat_one_tv) to room.text(R.id.heartbeat_two_tv))
        assertEquals(View.INVISIBLE, room.findViewById<View>(R.id.center_heartbeat_ll).visibility)

        // a gift from 星星 on seat 2 to me on seat 3 flies between the seats
        val flown = ArrayList<View>()
        // Records every child the gift animation view gains, which is how a flying gift is seen.
        room.findViewById<GiftAnimView>(R.id.gift_anim_view).setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View, child: View) { flown += child }
            override fun onChildViewRemoved(parent: View, child: View) {}
        })
        // Gift from 星星 (user 100005, on seat 2 after the swap) to me; only the fields set here go
        // into the JSON.
        val gift = MsgBean(MsgType.GIFT, "", com.renvania.base.bean.UserInfo(100005, "星星"), com.renvania.base.bean.UserInfo(me.user_id),
            blindDate, gift = com.renvania.base.bean.MsgGiftBean(11, 1, "rose.png", "rose.png", 10, "玫瑰"))
        host.getConversation(TIMConversationType.Group, blindDate).sendMessage(
            TIMMessage().apply { addElement(TIMCustomElem().apply { data = Gson().toJson(gift).toByteArray() }) },
            object : TIMValueCallBack<TIMMessage> {
                override fun onError(code: Int, desc: String) = throw AssertionError(desc)
                override fun onSuccess(value: TIMMessage) {}
            })
        settle()
        // Exactly one view is added, and it is an image.
        assertTrue(flown.single() is ImageView)
    }

    @Test
    fun theHostTimesTheGameAndOnlyARunningGameEnds() {
        // The host enters without an IM session of his own.
        val room = enterAs(user(100007))
        click(room.findViewById(R.id.finish_game_tv))
        // Ending before any game has started only shows a toast and changes nothing.
        assertEquals("相亲游戏还没开始", toast())

        click(room.findViewById(R.id.add_time_tv))
        val game = backend.store.room(blindDate)
        val now = System.currentTimeMillis() / 1000
        assertEquals(1, game.game_status)
        // The first tap starts a 300-second game; the range allows up to 5 seconds between the
        // backend setting end_time and this check.
        assertTrue(game.end_time in now + 295..now + 300)
        assertEquals(View.VISIBLE, room.findViewById<View>(R.id.end_time_tv).visibility)
        settle()
        // With about five minutes left the countdown reads 05:00 or 04:ss; the label text is the
        // failure message.
        assertTrue(room.text(R.id.end_time_tv), room.text(R.id.end_time_tv).matches(Regex("0[45]:\\d\\d")))
        // a running game gets the minutes added to its end
        val end = game.end_time
        click(room.findViewById(R.id.add_time_tv))
        // A second tap on a running game extends end_time by another 300 seconds instead of
        // restarting it.
        assertEquals(end + 300, game.end_time)

        click(room.findViewById(R.id.finish_game_tv))
        // Ending a running game resets both status and end time to zero on the backend.
        assertEquals(0 to 0L, game.game_status to game.end_time)
        assertEquals(View.GONE, room.findViewById<View>(R.id.end_time_tv).visibility)
    }

    @Test
    fun theHostIsOnTheAirWithHisMicButtonAndComesBackWithItClosed() {
        hostSession(user(100007))
        val room = enterAs(user(100007))
        assertEquals(View.VISIBLE, room.findViewById<View>(R.id.mic_iv).visibility)
        click(room.findViewById(R.id.mic_iv))
        // The mic button mutes local audio on the RTC engine.
        assertTrue(RtcEngineManager.mRtcEngine.isLocalAudioMuted)
        ChatRoomManager.leaveRoom()
        settle()

        // Coming back after leaving, the mute is still on and the button offers to open the mic
        // again.
        val again = enterRoom(blindDate)
        assertTrue(RtcEngineManager.mRtcEngine.isLocalAudioMuted)
        assertEquals("开麦", again.text(R.id.mic_iv))
    }

    @Test
    fun theRoomShowsWhatWasSaidAndAnnouncesTheEntry() {
        val host = hostSession(user(100007))
        // Every message the host hears in the group is collected here from now on.
        val heard = ArrayList<MsgBean>().also { host.hear(it) }
        backend.store.room(blindDate).messages.add(Store.Message().apply { user_id = 100005; content = "今晚谁上麦" })
        val me = backend.store.newUser()
        val room = enterAs(me)
        val list = room.findViewById<RecyclerView>(R.id.word_list).apply {
            // Exact specs of 1080 by 5000 pixels let the list lay out and bind all its rows, so
            // childCount covers the whole message list.
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 5000)
        }
        val rows = (0 until list.childCount).map { texts(list.getChildAt(it)) }
        assertTrue(rows.toString(), rows.any { it.contains("星星") && it.contains("今晚谁上麦") })
        // My entry appears exactly once in the list, as a row holding only my nickname, and it is
        // the newest row.
        assertEquals(rows.toString(), 1, rows.count { it.trim() == me.nickname })
        assertTrue(rows.toString(), rows.last().trim() == me.nickname)
        // The group heard exactly one JOIN_CHAT, and it came from me.
        assertEquals(listOf(me.user_id), heard.filter { it.msg_type == MsgType.JOIN_CHAT }.map { it.from_obj.user_id })
    }

    /**
     * Measures with unspecified size, lays out 1080 by 2000 pixels and returns the children that
     * got bound.
     */
    private fun rows(list: androidx.recyclerview.widget.RecyclerView): List<View> {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 2000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun theHostsRedPacketInTheMessagesShowsWhoGrabbedHowMuch() {
        val host = hostSession(user(100007))
        val room = enterAs(backend.store.newUser())
        // the host's app tells the room of the red packet it gave out (P1003 of wallet.json)
        val msg = Gson().toJson(MsgBean(MsgType.RED_PACKET, "P1003", user(100007).let {
            com.renvania.base.bean.UserInfo(it.user_id, it.nickname) }, com.renvania.base.bean.UserInfo(), blindDate))
        host.getConversation(TIMConversationType.Group, blindDate).sendMessage(
            TIMMessage().apply { addElement(TIMCustomElem().apply { data = msg.toByteArray() }) },
            object : TIMValueCallBack<TIMMessage> {
                override fun onError(code: Int, desc: String) = throw AssertionError(desc)
                override fun onSuccess(value: TIMMessage) {}
            })
        settle()
        val packet = rows(room.findViewById(R.id.word_list)).last()
        // The newest row is the packet notice, naming the host as the sender.
        assertEquals("月老 发了一个红包，点击查看领取详情", texts(packet).trim())
        click(packet.findViewById(R.id.word_tv))

        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("月老的红包", dialog.findViewById<TextView>(R.id.nick_tv).text.toString())
        // Two of the packet's three shares have been grabbed.
        assertEquals("领取2/3个", dialog.findViewById<TextView>(R.id.got_num_tv).text.toString())
        val grabs = rows(dialog.findViewById(R.id.rank_rl))
        // Grabs are listed largest first: 50 diamonds, then 25.
        assertEquals(listOf("${user(100005).nickname} 50钻石", "${user(100006).nickname} 25钻石"), grabs.map {
            it.findViewById<TextView>(R.id.nick_tv).text.toString() + " " + it.findViewById<TextView>(R.id.diamond_tv).text })
        // only the most grabbed is the luckiest
        assertEquals(listOf(View.VISIBLE, View.GONE), grabs.map { it.findViewById<View>(R.id.first_luck_iv).visibility })
    }

    @Test
    fun movingToAnotherBlindDateRoomShowsIt() {
        hostSession(user(100007))
        // A second host, user 100003, goes live in room 500003, which is then made a blind-date
        // room (type 6) with 星星 on seat 2.
        sessions += TIMManager.newSession().goLive(100003, "500003")
        backend.store.room("500003").apply { room_type = 6; mics[2] = 100005 }
        val me = backend.store.newUser()
        logInAs(backend, me)
        // Starts in the blind-date room and then moves on to 500003.
        val room = enterRoomThen(blindDate, "500003")
        assertEquals("晴天交友", room.text(R.id.room_name_tv))
        // Moving away takes me off the first room's member list on the backend.
        assertFalse(backend.store.room(blindDate).members.contains(me.user_id))
        assertEquals("星星", room.seat(2).nick())
    }

    @Test
    fun thePlayMethodShowsHowToPlay() {
        hostSession(user(100007))
        val room = enterAs(backend.store.newUser())
        click(room.findViewById(R.id.play_method_tv))
        // The play-method dialog is a child of the blind-date fragment, not of the activity.
        val dialog = room.supportFragmentManager.fragments.filterIsInstance<BDChatRoomFragment>().single()
            .childFragmentManager.fragments.filterIsInstance<PlayMethodDialog>().single()
        assertEquals(app.getString(R.string.room_bd_play_method_title),
            dialog.requireView().findViewById<TextView>(R.id.tv_title).text.toString())
    }
}
