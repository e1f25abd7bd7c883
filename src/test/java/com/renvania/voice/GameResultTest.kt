/*
 * Tests the dice and card emojis of the party room's emoji panel and how their results show.
 * Before each test, seeded user 100001 goes live in room 500001 over IM and collects what it
 * receives into heard. enter() brings a new user into that room and clears heard. tapEmoji() opens
 * the panel and taps a grid cell, and lastResult() reads which drawable the last message row
 * shows. Three cases are covered: a throw that is sent and shown, a throw made after quitting the
 * IM group that is shown but not sent, and a card sent by the host.
 */
package com.renvania.voice

import android.Manifest
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStub
import com.google.gson.Gson
import com.renvania.base.bean.EmojiItemBean
import com.renvania.base.bean.MsgBean
import com.renvania.base.bean.MsgType
import com.renvania.base.bean.UserInfo
import com.renvania.base.core.msg.MsgManager
import com.renvania.base.net.NetService
import com.renvania.room.ChatRoomManager
import com.renvania.room.R
import com.renvania.room.ui.dialog.EmojiDialog
import com.renvania.room.ui.fragment.ChatRoomFragment
import com.renvania.room.ui.fragment.EmojiFragment
import com.renvania.room.util.DiceUtil
import com.renvania.room.util.MxjUtil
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

/** Dice and cards from the room's emoji panel: the point is drawn at random, the room and the others see it. */
@RunWith(RobolectricTestRunner::class)
class GameResultTest {

    /**
     * A new stub per test, stopped last in stopBackend after the room is left and the host has
     * logged out.
     */
    private lateinit var backend: BackendStub
    private val app get() = RuntimeEnvironment.getApplication()
    private val roomId = "500001"
    /** 小鹿's IM session: on the air in the room's group, hearing what is sent there */
    private val host = TIMManager.newSession()
    /**
     * Messages received by the host session. Only what arrives after enter() counts.
     */
    private val heard = ArrayList<MsgBean>()
    /**
     * A no-op callback for logout, whose result the tests ignore.
     */
    private val done = object : TIMCallBack {
        override fun onError(code: Int, desc: String) {}
        override fun onSuccess() {}
    }

    @Before
    fun startBackend() {
        backend = BackendStub(0).start()
        NetService.baseUrl = backend.url()
        // The microphone permission is granted before any room is entered.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, app)
        // The host is live and listening before the test user enters, so the host receives the
        // user's messages.
        host.goLive(100001, roomId).hear(heard)
    }

    @After
    fun stopBackend() {
        // ChatRoomManager is reached statically, so the room is left here before the backend that
        // serves it stops.
        if (ChatRoomManager.isInRoom()) {
            ChatRoomManager.leaveRoom()
            settle()
        }
        // The host session is logged out while the backend is still running.
        host.logout(done)
        backend.stop()
    }

    /** A new user, from the app's start into the room as a home-list row enters it; the room's page. */
    private fun enter(): ChatRoomFragment {
        val user = backend.store.newUser()
        val screen = enterRoomAs(backend, user, roomId)
        // Messages from entering are dropped, so heard.single() later sees only the emoji.
        heard.clear()
        return screen.supportFragmentManager.fragments.filterIsInstance<ChatRoomFragment>().single()
    }

    private fun RecyclerView.laidOut() = apply {
        // Exact specs of 1080 by 20000 px give the list enough height to bind every row.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 20000)
    }

    /** The drawable the room's last message row shows as a point. */
    private fun lastResult(room: ChatRoomFragment): Int {
        // The row at itemCount - 1 is read with getChildAt, which holds only while every row is
        // laid out as a child.
        val list = room.requireView().findViewById<RecyclerView>(R.id.word_list).laidOut()
        val image = list.getChildAt(list.adapter!!.itemCount - 1).findViewById<ImageView>(R.id.result_iv)
        assertEquals(View.VISIBLE, image.visibility)
        // createdFromResId gives the resource id the shown drawable was loaded from, which is
        // compared with the result tables.
        return shadowOf(image.drawable).createdFromResId
    }

    /** Taps the emoji [index] of the room's emoji panel. */
    private fun tapEmoji(room: ChatRoomFragment, index: Int) {
        // The emoji button opens EmojiDialog in the room fragment's child manager. Its first
        // EmojiFragment is the first page of the panel.
        room.requireView().findViewById<View>(R.id.emoji_iv).performClick()
        settle()
        val page = room.childFragmentManager.fragments.filterIsInstance<EmojiDialog>().single()
            .childFragmentManager.fragments.filterIsInstance<EmojiFragment>().first()
        // [index] is the child position in the laid-out grid.
        page.requireView().findViewById<RecyclerView>(R.id.emoji_rv).laidOut().getChildAt(index)
            .findViewById<View>(R.id.iv_emoji).performClick()
        settle()
    }

    @Test
    fun aThrownDiceShowsItsPointInTheRoomAndToTheOthers() {
        val room = enter()
        // The test treats cell 2 as the dice. The message the host hears carries emoji type 1.
        tapEmoji(room, 2)
        val thrown = heard.single()
        assertEquals(MsgType.EMOJI, thrown.msg_type)
        assertEquals(1, thrown.emoji!!.type)
        // content holds the point as text. For example, content "4" must show diceResult[3].
        val point = thrown.content.toInt()
        assertTrue(point in 1..6)
        assertEquals(DiceUtil.diceResult[point - 1], lastResult(room))
    }

    @Test
    fun aDiceThrownOutOfTheRoomsGroupStillShowsItsPointHere() {
        val room = enter()
        // Quitting the IM group leaves the room screen in place. The throw then reaches no one,
        // yet a dice face from the table still shows in the list.
        MsgManager.quitChatRoom(roomId)
        tapEmoji(room, 2)
        assertTrue(heard.isEmpty())
        // Nothing is received, so the point is unknown here, and the check is only that the shown
        // image is one of the dice faces.
        assertTrue(lastResult(room) in DiceUtil.diceResult)
    }

    @Test
    fun aCardDrawnByAnotherShowsItsPoint() {
        val room = enter()
        // The card is built from JSON with type 2.
        val card = Gson().fromJson("""{"emoji_gif":"emoji/card","type":2}""", EmojiItemBean::class.java)
        // The host sends a custom element whose data is a MsgBean as JSON bytes, with content "0".
        host.getConversation(TIMConversationType.Group, roomId).sendMessage(
            TIMMessage().apply { addElement(TIMCustomElem().apply { data = Gson().toJson(MsgBean(MsgType.EMOJI, "0",
                UserInfo(100001, "小鹿", ""), UserInfo(), roomId, emoji = card)).toByteArray() }) },
            object : TIMValueCallBack<TIMMessage> {
                // A failed send throws, so the test fails instead of waiting on a message that
                // never came.
                override fun onError(code: Int, desc: String) = throw AssertionError(desc)
                override fun onSuccess(value: TIMMessage) {}
            })
        settle()
        // Content "0" is expected to show mxjResult[0].
        assertEquals(MxjUtil.mxjResult[0], lastResult(room))
    }
}
