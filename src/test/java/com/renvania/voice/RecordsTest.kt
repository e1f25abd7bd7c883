/*
 * Checks lists reached from the mine tab through MineEntries, which holds the stub, its store and
 * the logged-in user me. Each test first changes stored relations, rooms or rank for me and seeded
 * users. It then opens the screen from a mine-tab entry and reads its rows. One test also creates
 * a room from the my-rooms screen and enters it. The MineEntries instance is stopped after every
 * test.
 */
package com.renvania.voice

import android.Manifest
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.renvania.base.util.LoginHelper
import com.renvania.room.ChatRoomManager
import com.renvania.voice.ui.BlackListActivity
import com.renvania.voice.ui.CreateChatActivity
import com.renvania.voice.ui.mine.MyRoomsActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.renvania.voice.ui.FriendActivity
import com.renvania.voice.ui.mine.CallOnActivity
import com.renvania.voice.ui.noble.NobleCenterActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class RecordsTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own MineEntries, store and
     * user.
     */
    private val app = MineEntries()
    private val store = app.store
    private val me = app.me

    @After
    fun stop() = app.stop()

    /**
     * Reads nick_tv from each row returned by rows, in row order.
     */
    private fun nicks(list: RecyclerView) = rows(list).map { it.findViewById<TextView>(R.id.nick_tv).text.toString() }

    @Test
    fun visitorsFootprintsFollowsFansAndTheBlacklistAsTheMineTabListsThem() {
        // Each list gets one entry: 100002 visited me, me visited 100001, me follows 100001,
        // 100003 follows me and 100004 is blocked, so each screen is expected to show a single
        // row.
        me.visitors.add(100002)
        store.users[100001]!!.visitors.add(me.user_id)
        me.following.add(100001)
        store.users[100003]!!.following.add(me.user_id)
        me.blacklist.add(100004)
        val mine = app.mine()

        // The same CallOnActivity class serves both visitors and footprints, opened from two
        // different mine-tab rows.
        val visitors = app.open<CallOnActivity>(mine.findViewById(R.id.ll_call_on))
        assertEquals(listOf("阿杰"), nicks(visitors.findViewById(R.id.rv_user)))
        val footprints = app.open<CallOnActivity>(mine.findViewById(R.id.ll_footprint))
        assertEquals(listOf("小鹿"), nicks(footprints.findViewById(R.id.rv_user)))
        val follows = app.open<FriendActivity>(mine.findViewById(R.id.rl_follow))
        assertEquals(listOf("小鹿"), nicks(follows.findViewById(R.id.friend_rv)))
        val fans = app.open<FriendActivity>(mine.findViewById(R.id.rl_fans))
        assertEquals(listOf(store.users[100003]!!.nickname), nicks(fans.findViewById(R.id.friend_rv)))

        val black = app.open<BlackListActivity>(mine.findViewById(R.id.black_tv))
        val blocked = rows(black.findViewById(R.id.friend_rv)).single()
        assertEquals(store.users[100004]!!.nickname, blocked.findViewById<TextView>(R.id.nick_tv).text)
        // Removing the block has to clear both the store's blacklist and the screen's adapter.
        blocked.findViewById<TextView>(R.id.remove_tv).performClick()
        settle()
        assertTrue(me.blacklist.isEmpty())
        assertEquals(0, black.findViewById<RecyclerView>(R.id.friend_rv).adapter!!.itemCount)
    }

    @Test
    fun aRoomCreatedFromMyRoomsIsEnteredAndListedThere() {
        // The IM login result is ignored by both callbacks.
        LoginHelper.loginTim(me.user_id, "sig", object : LoginHelper.Callback {
            override fun onSuc() {}
            override fun onFail(msg: String) {}
        })
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val rooms = app.open<MyRoomsActivity>(app.mine().findViewById(R.id.my_room_tv))
        // The user starts with no rooms, so the list is empty before creation.
        assertEquals(0, rooms.findViewById<RecyclerView>(R.id.my_room_rv).adapter!!.itemCount)
        val create = app.open<CreateChatActivity>(rooms.findViewById(R.id.create_iv))
        create.findViewById<TextView>(R.id.create_tv).performClick()
        settle()
        settle()
        // ChatRoomManager is reached statically, so leaving in finally stops a failed assertion
        // from leaving the app inside the room for later tests.
        try {
            assertTrue(ChatRoomManager.isInRoom())
            assertEquals(me.room_id, ChatRoomManager.getRoomId())
            // The my-rooms screen is still open behind the room; autoRefresh reloads it so the new
            // room is listed.
            rooms.findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
            settle()
            assertEquals(1, rooms.findViewById<RecyclerView>(R.id.my_room_rv).adapter!!.itemCount)
        } finally {
            ChatRoomManager.leaveRoom()
            settle()
        }
    }

    @Test
    fun theNobleCentreOpensAtTheRankHeld() {
        // Rank 2, held for ten more days, is expected to open the pager at index 1.
        me.rank = 2
        me.rankUntil = LocalDate.now().plusDays(10)
        val noble = app.open<NobleCenterActivity>(app.mine().findViewById(R.id.open_noble_iv))
        val pager = noble.findViewById<ViewPager>(R.id.content_vp)
        assertEquals(1, pager.currentItem)
        // The pager's texts double as the failure message.
        assertTrue(texts(pager), texts(pager).contains("侠客（当前爵位）"))
    }
}
