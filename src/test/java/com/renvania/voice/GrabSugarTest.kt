/*
 * Tests the grab sugar game of the party room, where each player pays diamonds to join a round.
 * Setup routes the stub's broadcasts into the IM layer with TIMManager.serverBroadcast and puts
 * the room's host live in room 500001. Each player enters through enterRoom, opens the dialog with
 * openGrabSugar and joins with grab(). The full round of eight is then checked on the last
 * player's screen, in its diamonds and backpack, and in the records dialog. A second test checks
 * that a player who cannot pay is turned away and that the other round type has its own price.
 */
package com.renvania.voice

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStub
import backend.Store
import com.renvania.base.net.NetService
import com.renvania.base.util.LoginHelper
import com.renvania.room.ChatRoomManager
import com.renvania.room.NewPartyRoomActivity
import com.renvania.room.R
import com.renvania.room.ui.grabsugar.GrabSugarDialog
import com.renvania.room.ui.grabsugar.GrabSugarRecordDialog
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Grab sugar from the room: rounds of 8 paid in diamonds, drawn by the server, told to everyone over IM. */
@RunWith(RobolectricTestRunner::class)
class GrabSugarTest {

    private lateinit var backend: BackendStub
    private lateinit var me: Store.User
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * IM sessions opened by the tests. Each is logged out in stopBackend.
     */
    private val sessions = ArrayList<TIMManager>()
    private val done = object : TIMCallBack {
        override fun onError(code: Int, desc: String) {}
        override fun onSuccess() {}
    }
    /**
     * The party room every player enters.
     */
    private val party = "500001"
    /**
     * Gift id used as the key into a user's pack.
     */
    private val ROSE = 11

    @Before
    fun startBackend() {
        backend = BackendStub(0).start()
        NetService.baseUrl = backend.url()
        // Messages broadcast by the stub are handed to TIMManager.serverBroadcast, so the clients
        // in the room receive them.
        backend.imBroadcast = BackendStub.ImBroadcast { from, json -> TIMManager.serverBroadcast(from, json) }
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, app)
        // The room's host goes live first, and its session is kept for logout.
        sessions += TIMManager.newSession().goLive(backend.store.room(party).host.user_id, party)
    }

    @After
    fun stopBackend() {
        // The last player may still be in the room, so it is left before the backend stops.
        if (ChatRoomManager.isInRoom()) {
            ChatRoomManager.leaveRoom()
            settle()
        }
        sessions.forEach { it.logout(done) }
        backend.stop()
        LoginHelper.loginOut()
    }

    /** [user], logged in on the app, in the party room (its host on the air): the room screen. */
    private fun enterRoom(user: Store.User): NewPartyRoomActivity = enterRoomAs(backend, user, party)

    private fun openGrabSugar(room: NewPartyRoomActivity): GrabSugarDialog {
        // The result is cast to GrabSugarDialog, which throws if another dialog was opened last.
        room.findViewById<View>(R.id.grab_sugar_tv).performClick()
        settle()
        return ShadowDialog.getLatestDialog() as GrabSugarDialog
    }

    private fun GrabSugarDialog.grab() {
        // The grab click opens a confirm dialog at once. Its confirm button is clicked before
        // settling.
        findViewById<View>(R.id.grab_iv).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.sure_iv).performClick()
        settle()
    }

    private fun GrabSugarDialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun eightPlayersFillARoundThatTheServerDrawsAndTheLastSeesTheDraw() {
        // seven players grab from the room, one after another, each on their app
        val players = (1..7).map { backend.store.newUser().apply { diamonds = 50 } }
        // 1000 diamonds cover one entry, and the balance is checked after the draw.
        me = backend.store.newUser().apply { diamonds = 1000 }
        // Counted before the round, so the difference shows only the roses drawn.
        val rosesBefore = me.pack.getOrDefault(ROSE, 0)
        // Each player enters, sees the price of 50, joins and leaves the room, so the next player
        // enters from outside it.
        players.forEach {
            val dialog = openGrabSugar(enterRoom(it))
            assertEquals("50", dialog.text(R.id.sugar_num_tv))
            dialog.grab()
            assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.join_str_tv).visibility)
            dialog.dismiss()
            ChatRoomManager.leaveRoom()
            settle()
        }
        // Each player started with 50 and paid 50, so the seven balances sum to 0.
        assertEquals(0, players.sumOf { it.diamonds })

        // the 8th draws the round
        val dialog = openGrabSugar(enterRoom(me))
        assertTrue(dialog.text(R.id.join_num_tv).endsWith("7/8"))
        dialog.grab()
        // My entry costs 50, so 1000 − 50 = 950.
        assertEquals(950, me.diamonds)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.result_ll).visibility)
        // The result shows all eight entrants.
        assertEquals(8, dialog.findViewById<RecyclerView>(R.id.winner_rl).adapter!!.itemCount)
        // the roses I drew, as my backpack holds them
        assertEquals("X${me.pack.getOrDefault(ROSE, 0) - rosesBefore}", dialog.text(R.id.gift_num_tv))

        // the round stands in my records
        dialog.findViewById<View>(R.id.record_iv).performClick()
        // The records dialog lists one round, and its first row holds a nested list with the
        // round's eight entries.
        settle()
        val record = ShadowDialog.getLatestDialog() as GrabSugarRecordDialog
        val rounds = record.findViewById<RecyclerView>(R.id.content_rv)
        assertEquals(1, rounds.adapter!!.itemCount)
        // The list is laid out at 600 by 2000 so that its first row is bound before it is read.
        rounds.measure(0, 0)
        rounds.layout(0, 0, 600, 2000)
        assertEquals(8, (rounds.getChildAt(0) as RecyclerView).adapter!!.itemCount)
    }

    @Test
    fun tooFewDiamondsAreRefused() {
        // 40 diamonds are below the 50 entry shown on the dialog.
        me = backend.store.newUser().apply { diamonds = 40 }
        val dialog = openGrabSugar(enterRoom(me))
        dialog.grab()
        assertEquals("钻石不足，请先充值", ShadowToast.getTextOfLatestToast())
        // A refused grab leaves the balance unchanged, and the grab button stays visible to try
        // again.
        assertEquals(40, me.diamonds)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.grab_iv).visibility)
        // the conch round is apart, at its own price
        dialog.findViewById<View>(R.id.sugar_type_iv).performClick()
        // Switching the round type changes the shown price to 500.
        settle()
        assertEquals("500", dialog.text(R.id.sugar_num_tv))
    }
}
