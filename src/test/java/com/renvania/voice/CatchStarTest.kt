/*
 * Plays catch star in room 500001 against a BackendStub, with the room owner's IM session
 * collecting every group message into heard. enter() creates a user with given diamonds, brings
 * the app into the room and clears heard, so later counts only hold what the catching caused. The
 * helpers open the game from the room's star button and find its pages as child fragments by class
 * name; tests then compare the dialogs' adapters with the backend's numbers. Some tests replace
 * backend routes with counting handlers to check how often the app calls them.
 */
package com.renvania.voice

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStub
import backend.Store
import com.renvania.base.bean.MsgBean
import com.renvania.base.bean.MsgType
import com.renvania.base.net.NetService
import com.renvania.base.widget.xrecyclerview.XRecyclerView
import com.renvania.room.ChatRoomManager
import com.renvania.room.NewPartyRoomActivity
import com.renvania.room.ui.catchstar.BuyCatchNumberDialog
import com.renvania.room.ui.catchstar.CatchStarAwardDialog
import com.renvania.room.ui.catchstar.CatchStarDialog
import com.renvania.room.ui.catchstar.CatchStarRewardGiftAdapter
import com.renvania.room.ui.catchstar.CjRankingAdapter
import com.renvania.room.ui.fragment.ChatRoomFragment
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMCustomElem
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
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger

/** Catch star in 小鹿的歌房 (500001), drawn on the backend stand-in from the pool of games.json. */
@RunWith(RobolectricTestRunner::class)
class CatchStarTest {

    private lateinit var backend: BackendStub
    private val app get() = RuntimeEnvironment.getApplication()
    private val roomId = "500001"
    private val pool = listOf("星星", "月亮", "流星", "银河", "星辰大海")
    /** 小鹿's IM session, in the room's group, hearing what is sent there */
    private val host = TIMManager.newSession()
    private val heard = ArrayList<MsgBean>()
    private val done = object : TIMCallBack {
        override fun onError(code: Int, desc: String) {}
        override fun onSuccess() {}
    }

    @Before
    fun startBackend() {
        backend = BackendStub(0).start()
        NetService.baseUrl = backend.url()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, app)
        // Joins the host to the room's group and starts collecting into heard in one chain.
        host.goLive(100001, roomId).hear(heard)
    }

    @After
    fun stopBackend() {
        if (ChatRoomManager.isInRoom()) {
            ChatRoomManager.leaveRoom()
            settle()
        }
        host.logout(done)
        backend.stop()
    }

    /** From the app's start, logged in as a new user with these diamonds, in the room; its screen. */
    private fun enter(diamonds: Int): Pair<Store.User, NewPartyRoomActivity> {
        // Diamonds are set on the Store's user before login, so the app loads that balance.
        val user = backend.store.newUser().also { it.diamonds = diamonds }
        val screen = enterRoomAs(backend, user, roomId)
        // Messages heard while entering are dropped here.
        heard.clear()
        return user to screen
    }

    /**
     * Exactly one ChatRoomFragment must be attached; single() fails otherwise.
     */
    private fun NewPartyRoomActivity.room() = supportFragmentManager.fragments.filterIsInstance<ChatRoomFragment>().single()

    /** The game as the room's 摘星 button opens it. */
    private fun openStar(screen: NewPartyRoomActivity): CatchStarDialog {
        screen.room().requireView().findViewById<View>(R.id.star_iv).performClick()
        settle()
        return screen.room().childFragmentManager.fragments.filterIsInstance<CatchStarDialog>().single()
    }

    private fun tap(page: Fragment, id: Int) {
        page.requireView().findViewById<View>(id).performClick()
        settle()
    }

    /**
     * The newest fragment of type T that is still added and not being removed, or null if none.
     */
    private inline fun <reified T : Fragment> NewPartyRoomActivity.shown(): T? =
        supportFragmentManager.fragments.filterIsInstance<T>().lastOrNull { it.isAdded && !it.isRemoving }

    /**
     * Finds a page of the game by simple class name; it must match exactly one child fragment.
     */
    private fun CatchStarDialog.page(name: String) = childFragmentManager.fragments.single { it.javaClass.simpleName == name }

    @Test
    fun tenCatchesTakeTheirPriceWinFromThePoolAndRankTheCatcher() {
        val (me, screen) = enter(1000)
        val star = openStar(screen)
        tap(star.page("CatchStarHomeFragment"), R.id.smash_ten_bt)
        tap(screen.shown<BuyCatchNumberDialog>()!!, R.id.buy_ll)

        // Ten catches cost 500 of the 1000 diamonds.
        assertEquals(500, me.diamonds)
        val award = screen.shown<CatchStarAwardDialog>()!!
        val won = (award.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.gv_gift).adapter as CatchStarRewardGiftAdapter).data
        // The numbers won add up to the ten catches, and every prize comes from the pool.
        assertEquals(10, won.sumOf { it.number })
        assertTrue(won.all { it.name in pool })
        // Each prize flagged send == 1 is announced once in the group as a big win, and nothing
        // else is.
        assertEquals(won.count { it.send == 1 }, heard.count { it.msg_type == MsgType.BIG_WINNING_MSG })

        // today's rank holds me with what I caught
        val again = openStar(screen)
        tap(again.page("CatchStarHomeFragment"), R.id.rank_tv)
        // The first child of the ranking page is today's list.
        val today = again.page("CatchStarRankingFragment").childFragmentManager.fragments[0]
        val rows = (today.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.ranking_rv).adapter as CjRankingAdapter).data
        assertEquals(listOf(me.nickname), rows.map { it.nickname })
        // The rank holds only me, with a total of at least 50.
        assertTrue(rows[0].total >= 50)

        // a tap beside the rank closes the game
        tap(again.page("CatchStarRankingFragment"), R.id.content_fl)
        assertTrue(screen.room().childFragmentManager.fragments.none { it is CatchStarDialog })
    }

    /** Ten catches paid in diamonds; the award dialog they open. */
    private fun catchTen(screen: NewPartyRoomActivity): CatchStarAwardDialog {
        // Always opens a fresh game dialog, then buys ten with diamonds in the purchase dialog.
        tap(openStar(screen).page("CatchStarHomeFragment"), R.id.smash_ten_bt)
        tap(screen.shown<BuyCatchNumberDialog>()!!, R.id.buy_ll)
        return screen.shown<CatchStarAwardDialog>()!!
    }

    @Test
    fun aCatchThatWinsNothingLeavesTheCatchButtonWorking() {
        val (_, screen) = enter(1000)
        val award = catchTen(screen)
        val asked = AtomicInteger()
        // Replaces the route after the first ten catches: each call is counted and wins nothing
        // (big_status 0, empty list).
        backend.route("api/egg/smash_middle") { asked.incrementAndGet(); mapOf("big_status" to 0, "list" to ArrayList<Any>()) }
        tap(award, R.id.sure_bt)
        tap(award, R.id.sure_bt)
        // Both taps reach the backend, so a catch that wins nothing does not leave the button
        // stuck.
        assertEquals(2, asked.get())
    }

    @Test
    fun autoCatchingStoppedByABigPrizeCatchesAgainWhenTurnedBackOn() {
        val (_, screen) = enter(1000)
        val award = catchTen(screen)
        val asked = AtomicInteger()
        // Every call wins a big prize (big_status 1), which stops automatic catching.
        backend.route("api/egg/smash_middle") {
            asked.incrementAndGet()
            mapOf("big_status" to 1, "list" to listOf(mapOf("id" to 5, "name" to "星辰大海", "icon" to "", "price" to "1000", "number" to 1, "send" to 0)))
        }
        // Taps auto in the award dialog, confirms in the dialog that opens, then settles twice.
        fun auto() {
            tap(award, R.id.auto_bt)
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.auto_bt).performClick()
            settle()
            settle()
        }
        auto()
        settle()
        // the big prize stopped the catching
        assertEquals(1, asked.get())
        tap(award, R.id.cancel_bt)
        auto()
        // After cancelling and turning auto on again, exactly one more request is made.
        assertEquals(2, asked.get())
    }

    @Test
    fun aFailedLoadMoreOfTheRecordsAsksForTheSamePageAgain() {
        val (_, screen) = enter(1000)
        val pages = Collections.synchronizedList(ArrayList<Int>())
        // Records each requested page; the request made when the list is [1, 2], i.e. the first
        // load-more, is refused with a 500.
        backend.route("api/egg/record") { request ->
            val page = request.getInt("page")
            pages.add(page)
            if (pages == listOf(1, 2)) throw BackendStub.Refused(500, "网络繁忙")
            mapOf("data" to listOf(mapOf("gift_name" to "星星", "gift_icon" to "", "gift_number" to 1, "price" to 10, "time" to "2026-12-17 12:00:00")),
                "last_page" to 3)
        }
        val star = openStar(screen)
        tap(star.page("CatchStarHomeFragment"), R.id.record_iv)
        val list = star.page("CatchStarRecordFragment").requireView().findViewById<XRecyclerView>(R.id.record_rv)
        // scrolled to the end of the list, twice
        repeat(2) {
            list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE)
            // Each idle scroll state at the end of the list asks for the next page.
            settle()
        }
        // Page 1 on opening, page 2 refused, then page 2 again rather than page 3.
        assertEquals(listOf(1, 2, 2), pages.toList())
    }
}
