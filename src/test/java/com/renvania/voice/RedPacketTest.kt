/*
 * Checks red-packet records for user 100002 through MineEntries. It covers the record screen's
 * received and given pages, the grab-rank dialog opened from a given packet, and a pull to refresh
 * that finds nothing. It also checks that a room's grab list survives recreating the room screen.
 * The record pages are fragments told apart by their TYPE_RED_PACKET_HISTORY argument, index + 1
 * for pager index index. Teardown leaves any room the app is still in before stopping MineEntries.
 */
package com.renvania.voice

import android.Manifest
import android.app.Dialog
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.renvania.base.bean.MsgBean
import com.renvania.base.bean.MsgType
import com.renvania.base.bean.UserInfo
import com.renvania.room.ChatRoomManager
import com.renvania.room.NewPartyRoomActivity
import com.renvania.room.ui.dialog.RedPacketLuckRankDialog
import com.renvania.voice.ui.mine.redpack.RedPacketRecordActivity
import com.tencent.imsdk.TIMManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RedPacketTest {

    private val app = MineEntries(100002)

    @After
    fun stop() {
        if (ChatRoomManager.isInRoom()) {
            ChatRoomManager.leaveRoom()
            settle()
        }
        app.stop()
    }

    @Test
    fun redPacketsGrabbedAndGivenAndWhoGrabbedThem() {
        val record = app.open<RedPacketRecordActivity>(app.mine().findViewById(R.id.red_pack_history_tv))
        // Maps pager index 0 to argument 1 and index 1 to argument 2; single throws unless exactly
        // one fragment matches.
        val page = { index: Int -> record.supportFragmentManager.fragments.single { it.arguments?.getInt("TYPE_RED_PACKET_HISTORY") == index + 1 }
            .requireView().findViewById<RecyclerView>(R.id.rv_gift) }
        val received = texts(rows(page(0)).single())
        assertTrue(received, received.contains("领取了小鹿的红包") && received.contains("+60钻石"))

        // The pager is moved to the second page and settled before that page's fragment is read.
        record.findViewById<ViewPager>(R.id.content_vp).currentItem = 1
        settle()
        val month = rows(page(1)).single()
        assertTrue(texts(month).contains("红包总价值 50钻石"))
        // The single record inside the month row is clicked to open the grab rank.
        rows(month.findViewById(R.id.rv_record)).single().performClick()
        settle()
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        // Grabbers are expected in this order: 小鹿 first, then user 100004.
        assertEquals(listOf("小鹿", app.store.users[100004]!!.nickname),
            rows(dialog.findViewById(R.id.rank_rl)).map { it.findViewById<TextView>(R.id.nick_tv).text.toString() })
    }

    @Test
    fun aPullThatFindsNoRedPacketsLeavesNoOldRows() {
        val record = app.open<RedPacketRecordActivity>(app.mine().findViewById(R.id.red_pack_history_tv))
        val list = record.supportFragmentManager.fragments.single { it.arguments?.getInt("TYPE_RED_PACKET_HISTORY") == 1 }
            .requireView().findViewById<RecyclerView>(R.id.rv_gift)
        assertEquals(1, rows(list).size)
        // Replaced after the first load, so only the refresh gets the empty answer.
        app.backend.route("api/red_packet/record") { listOf<Any>() }
        // pulled down from the top of the list
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500f, 10f, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_UP, 500f, list.height.toFloat(), 0))
        settle()
        // An empty answer has to leave no row from the earlier load.
        assertEquals(0, list.adapter!!.itemCount)
    }

    @Test
    fun aRoomRedPacketsGrabListComesBackWhenTheRoomScreenTurns() {
        val host = app.store.room("500001").host
        // The host's own IM session goes live in the room so that it can send into it.
        val hostIm = TIMManager.newSession().goLive(host.user_id, "500001")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        logInAs(app.backend, app.me)
        // A non-null result from joinFromMain is taken as a failure and thrown with that text.
        joinFromMain("500001")?.let { throw AssertionError(it) }
        // Kept as a controller so the screen can be recreated and torn down later.
        val screen = Robolectric.buildActivity(NewPartyRoomActivity::class.java,
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup()
        settle()
        // The host announces packet P1003 to room 500001 as a RED_PACKET message.
        hostIm.tellRoom(MsgBean(MsgType.RED_PACKET, "P1003", UserInfo(host.user_id, host.nickname), UserInfo(), "500001"))
        // The newest chat row is last; tapping its text opens the grab list.
        rows(screen.get().findViewById(R.id.word_list)).last().findViewById<View>(R.id.word_tv).performClick()
        settle()
        // recreate destroys and rebuilds the activity, so the dialog must be restored with it.
        screen.recreate()
        settle()
        // Collects a fragment and all its child fragments, depth first, because the dialog may sit
        // under another fragment.
        fun under(f: Fragment): List<Fragment> = listOf(f) + f.childFragmentManager.fragments.flatMap { under(it) }
        assertTrue(screen.get().supportFragmentManager.fragments.flatMap { under(it) }.any { it is RedPacketLuckRankDialog })
        // The room screen is torn down explicitly before the teardown leaves the room.
        screen.pause().stop().destroy()
    }
}
