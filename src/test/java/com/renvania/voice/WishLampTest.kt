/*
 * Exercises the room's wish lamp under Robolectric against a BackendStub. A host session goes live
 * in room 500001 and records room messages, and each test enters the room as a new user with a
 * chosen diamond balance. Helpers find the lamp dialog and its pages by class name, tap views, and
 * lay out lists so their rows exist. The tests then compare the user's diamonds, backpack and
 * points in the store with what the dialogs, toasts and records show. Two tests reroute api/egg
 * endpoints through backend.route to count requests or make them fail, and teardown leaves the
 * room before logging the host out and stopping the backend.
 */
package com.renvania.voice

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.BackendStub
import backend.Store
import com.renvania.base.bean.MsgBean
import com.renvania.base.bean.MsgType
import com.renvania.base.net.NetService
import com.renvania.base.widget.xrecyclerview.XRecyclerView
import com.renvania.gift.GiftManager
import com.renvania.gift.adapter.GiftListAdapter
import com.renvania.gift.fragment.GiftAllFragment
import com.renvania.room.ChatRoomManager
import com.renvania.room.NewPartyRoomActivity
import com.renvania.room.ui.catchstar.BuySmashNumberDialog
import com.renvania.room.ui.catchstar.CJAwardDialog
import com.renvania.room.ui.catchstar.CJDialog
import com.renvania.room.ui.catchstar.CjRewardGiftAdapter
import com.renvania.room.ui.catchstar.RecordAdapter
import com.renvania.room.ui.fragment.ChatRoomFragment
import com.renvania.voice.ui.pay.PayActivity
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
import org.robolectric.shadows.ShadowToast
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger

/** The wish lamp of 小鹿的歌房 (500001), drawn on the backend stand-in from the pool of games.json; its points and wish boxes from points.json. */
@RunWith(RobolectricTestRunner::class)
class WishLampTest {

    private lateinit var backend: BackendStub
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The room both the host and the tested user are in.
     */
    private val roomId = "500001"
    /**
     * Every prize won and every record row must be named from this list.
     */
    private val pool = listOf("棒棒糖", "玫瑰", "水晶鞋", "神灯", "城堡")
    /** 小鹿's IM session, in the room's group, hearing what is sent there */
    private val host = TIMManager.newSession()
    /**
     * Messages the host hears, cleared in enter() so that only those sent after the user's entry
     * are counted.
     */
    private val heard = ArrayList<MsgBean>()
    /**
     * Ignores the outcome of the host's logout.
     */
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
        // User 100001 hosts the room; it is also the recipient the backpack test expects for a
        // gift.
        host.goLive(100001, roomId).hear(heard)
    }

    @After
    fun stopBackend() {
        // Leaves the room and settles first, while the backend still answers, before the host logs
        // out and the backend stops.
        if (ChatRoomManager.isInRoom()) {
            ChatRoomManager.leaveRoom()
            settle()
        }
        host.logout(done)
        backend.stop()
    }

    /** From the app's start, logged in as a new user with these diamonds, in the room; its screen. */
    private fun enter(diamonds: Int): Pair<Store.User, NewPartyRoomActivity> {
        // A new user on each call, so the balance starts at exactly the given diamonds.
        val user = backend.store.newUser().also { it.diamonds = diamonds }
        val screen = enterRoomAs(backend, user, roomId)
        // Drops whatever the user's entry sent to the room, so message counts start at zero.
        heard.clear()
        return user to screen
    }

    /**
     * single(): the room screen must hold exactly one ChatRoomFragment.
     */
    private fun NewPartyRoomActivity.room() = supportFragmentManager.fragments.filterIsInstance<ChatRoomFragment>().single()

    /** The lamp as the room's 神灯 button opens it. */
    private fun openLamp(screen: NewPartyRoomActivity): CJDialog {
        screen.room().requireView().findViewById<View>(R.id.egg_iv).performClick()
        settle()
        // The lamp is a child of the room fragment, not of the activity; single() fails if it did
        // not open.
        return screen.room().childFragmentManager.fragments.filterIsInstance<CJDialog>().single()
    }

    private fun tap(page: Fragment, id: Int) {
        page.requireView().findViewById<View>(id).performClick()
        settle()
    }

    /**
     * Returns the newest fragment of type T that is still attached and not being removed, so a
     * dialog dismissed earlier is skipped. It returns null when none is showing, as the refusal
     * test expects.
     */
    private inline fun <reified T : Fragment> NewPartyRoomActivity.shown(): T? =
        supportFragmentManager.fragments.filterIsInstance<T>().lastOrNull { it.isAdded && !it.isRemoving }

    /**
     * Pages are matched by their simple class name, and exactly one must match.
     */
    private fun CJDialog.page(name: String) = childFragmentManager.fragments.single { it.javaClass.simpleName == name }

    /**
     * Joins all text below view, depth first, with spaces. Non-text views add empty strings, so a
     * group of TextView "a", an ImageView and TextView "b" gives "a  b".
     */
    private fun texts(view: View): String = when (view) {
        is TextView -> view.text.toString()
        is android.view.ViewGroup -> (0 until view.childCount).joinToString(" ") { texts(view.getChildAt(it)) }
        else -> ""
    }

    /**
     * A plain toast has its own text. A toast with a custom view has none, so the texts inside its
     * view are read and trimmed.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast() ?: texts(ShadowToast.getLatestToast().view!!).trim()

    @Test
    fun tenWishesTakeTheirPriceAndWinFromThePoolIntoTheRecords() {
        // 1000 diamonds covers two rounds of ten wishes at 200 each.
        val (me, screen) = enter(1000)
        val lamp = openLamp(screen)
        tap(lamp.page("CJHomeFragment"), R.id.smash_ten_bt)
        val buy = screen.shown<BuySmashNumberDialog>()!!
        // Ten wishes cost 200 in total.
        assertEquals("200", buy.requireView().findViewById<TextView>(R.id.total_diamond_tv).text.toString())
        tap(buy, R.id.buy_ll)

        // 1000 - 200 = 800 once the purchase is confirmed.
        assertEquals(800, me.diamonds)
        val award = screen.shown<CJAwardDialog>()!!
        val won = (award.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.gv_gift).adapter as CjRewardGiftAdapter).data
        // Prizes can repeat, so it is the numbers, not the rows, that add up to ten.
        assertEquals(10, won.sumOf { it.number })
        assertTrue(won.all { it.name in pool })
        // what is told to the room: each prize the stand-in marked to be told, as a win
        assertEquals(won.count { it.send == 1 }, heard.count { it.msg_type == MsgType.WINNING_MSG })

        // once more from the award dialog
        tap(award, R.id.sure_bt)
        // The second round brings the balance to 800 - 200 = 600.
        assertEquals(600, me.diamonds)

        // the records page lists the 20 wishes, a page of 10 at a time
        val again = openLamp(screen)
        tap(again.page("CJHomeFragment"), R.id.record_iv)
        val records = (again.page("RecordFragment").requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.record_rv).adapter as RecordAdapter).data
        assertEquals(10, records.size)
        assertTrue(records.all { it.gift_name in pool })
    }

    @Test
    fun tooFewDiamondsIsRefusedAndLeadsToRecharge() {
        // 30 is below the 200 that ten wishes cost.
        val (me, screen) = enter(30)
        val lamp = openLamp(screen)
        tap(lamp.page("CJHomeFragment"), R.id.smash_ten_bt)
        tap(screen.shown<BuySmashNumberDialog>()!!, R.id.buy_ll)
        assertEquals("钻石不足，请先充值", toast())
        // The refusal goes on to start PayActivity.
        assertEquals(PayActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertEquals(30, me.diamonds)
        // shown() is null: no award dialog appears, and no diamonds are taken.
        assertEquals(null, screen.shown<CJAwardDialog>())
    }

    @Test
    fun boughtHammersArePaidForOnceAndThenSpentBeforeDiamonds() {
        val (me, screen) = enter(1000)
        val lamp = openLamp(screen)
        val home = lamp.page("CJHomeFragment")
        // The hammer count opens the hammer shop page inside the lamp.
        tap(home, R.id.hammer_num_tv)
        val shop = lamp.page("BuyHammerFragment")
        // Option time_dj_2 followed by tv_buy costs 200, taking 1000 to 800, and brings the 10
        // hammers shown on home after returning.
        tap(shop, R.id.time_dj_2)
        tap(shop, R.id.tv_buy)
        assertEquals(800, me.diamonds)
        tap(shop, R.id.back_iv)
        assertEquals("10", home.requireView().findViewById<TextView>(R.id.hammer_num_tv).text.toString())

        tap(home, R.id.smash_ten_bt)
        tap(screen.shown<BuySmashNumberDialog>()!!, R.id.buy_ll)
        // Ten wishes use up the 10 hammers, so the balance stays at 800.
        assertEquals(800, me.diamonds)
        assertTrue(screen.shown<CJAwardDialog>() != null)
        // the hammers are gone, so ten more cost diamonds again
        val award = screen.shown<CJAwardDialog>()!!
        tap(award, R.id.sure_bt)
        // With no hammers left, this round is paid in diamonds: 800 - 200 = 600.
        assertEquals(600, me.diamonds)
    }

    /** Ten wishes from the lamp's home, paid in diamonds; they close the lamp. */
    private fun wishTen(screen: NewPartyRoomActivity) {
        tap(openLamp(screen).page("CJHomeFragment"), R.id.smash_ten_bt)
        tap(screen.shown<BuySmashNumberDialog>()!!, R.id.buy_ll)
        screen.shown<CJAwardDialog>()!!.dismiss()
        settle()
    }

    private fun rows(page: Fragment, id: Int): List<View> {
        val list = page.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(id)
        list.measure(0, 0)
        // Laid out within 1080x2000 so the RecyclerView binds rows; only the rows that fit these
        // bounds are returned.
        list.layout(0, 0, 1080, 2000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun text(page: Fragment, id: Int) = page.requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun pointsFromWishesBuyAGiftIntoTheBackpackAndTheExchangeIsRecorded() {
        // 1000 diamonds pays for the round of ten wishes below.
        val (me, screen) = enter(1000)
        // One paid round of ten first, which earns the 100 points read below at 10 per wish.
        wishTen(screen)
        val lamp = openLamp(screen)
        tap(lamp.page("CJHomeFragment"), R.id.integral_tv)
        val exchange = lamp.page("CjIntegralExchangeFragment")
        assertEquals("当前积分：100", text(exchange, R.id.tv_integral))
        val items = rows(exchange, R.id.rv_exchange)
        // The exchange list has a fixed order: index 0 is the rose, 1 the car and 2 the wish box.
        assertEquals(listOf("玫瑰", "跑车", "许愿箱"), items.map { it.findViewById<TextView>(R.id.name_tv).text.toString() })
        // The backpack count of gift 11 before exchanging, or 0 if absent.
        val roses = me.pack.getOrDefault(11, 0)

        // The rose costs 50 points, taking 100 to 50, and adds one more of gift 11 to the
        // backpack.
        items[0].findViewById<View>(R.id.exchange_tv).performClick()
        settle()
        assertEquals("兑换成功", toast())
        assertEquals("当前积分：50", text(exchange, R.id.tv_integral))
        assertEquals(roses + 1, me.pack[11])

        // 2000 points for the car: refused, nothing spent
        rows(exchange, R.id.rv_exchange)[1].findViewById<View>(R.id.exchange_tv).performClick()
        settle()
        assertEquals("积分不足", toast())
        // Points stay at 50 after the refusal.
        assertEquals("当前积分：50", text(exchange, R.id.tv_integral))

        // The exchange record lists only the rose, with its 50-point cost.
        tap(exchange, R.id.tv_exchage_record)
        val record = lamp.page("CjIntegralExchangeRecordFragment")
        assertEquals(listOf("玫瑰 -50积分"), rows(record, R.id.rv_record).map { it.findViewById<TextView>(R.id.name_tv).text.toString() })
        tap(record, R.id.back_iv)
        // back_iv on the record page returns to the lamp's home.
        assertTrue(lamp.page("CJHomeFragment").isVisible)
    }

    @Test
    fun aWishBoxBoughtWithPointsOpensForAShareOfThePoolAndIsRecorded() {
        val (me, screen) = enter(1000)
        wishTen(screen)
        val lamp = openLamp(screen)
        tap(lamp.page("CJHomeFragment"), R.id.integral_tv)
        val exchange = lamp.page("CjIntegralExchangeFragment")
        // Item 2 is the wish box, bought with the points from the ten wishes.
        rows(exchange, R.id.rv_exchange)[2].findViewById<View>(R.id.exchange_tv).performClick()
        settle()
        tap(exchange, R.id.back_iv)

        tap(lamp.page("CJHomeFragment"), R.id.wish_pool_tv)
        var home = lamp.page("CjIntegralHomeFragment")
        // The box, the rule and the box record are child pages of the pool's home.
        val box = home.childFragmentManager.fragments.single { it.javaClass.simpleName == "OpenBoxFragment" }
        // ten wishes of 200 diamonds put a tenth into the pool
        assertEquals("许愿池中目前有：20钻石", text(home, R.id.tv_xyc_number))
        assertEquals("当前许愿箱：1个", text(box, R.id.tv_box_number))
        // the pool's rule, from the server's settings the app loaded at its start, one line a point
        val rule = home.childFragmentManager.fragments.single { it.javaClass.simpleName == "CjXycRuleFragment" }
        assertEquals(3, text(rule, R.id.tv_content).lines().size)
        // The first rule line states 10 points per wish, which matches the 100 points after ten
        // wishes.
        assertTrue(text(rule, R.id.tv_content).startsWith("1. 每次许愿获得10积分"))

        // The prize is measured as the change in diamonds across opening the box.
        val before = me.diamonds
        tap(box, R.id.iv_open_box)
        val won = me.diamonds - before
        // Only these amounts are accepted from the box; 0 means it was empty.
        assertTrue(won in listOf(0, 2, 6, 20))
        // A win shows a dialog with the amount; an empty box shows a toast instead.
        if (won > 0) {
            assertEquals("恭喜获得${won}钻石", texts(ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)))
        } else {
            assertEquals("很遗憾，该宝箱里没有钻石，再接再厉哦～", toast())
        }
        assertEquals("当前许愿箱：0个", text(box, R.id.tv_box_number))
        // The pool loses what was won, so winning 6 leaves 20 - 6 = 14. This reads tv_xyc on the
        // box page, not tv_xyc_number on home.
        assertEquals("许愿池中目前有：${20 - won}钻石", text(box, R.id.tv_xyc))

        // no box left: refused
        tap(box, R.id.iv_open_box)
        // With 0 boxes the open is refused, and the balance stays at before + won.
        assertEquals("没有许愿箱，请先用积分兑换", toast())
        assertEquals(before + won, me.diamonds)

        tap(home, R.id.back_iv)
        tap(lamp.page("CJHomeFragment"), R.id.wish_pool_tv)
        // home is looked up again after the pool is reopened.
        home = lamp.page("CjIntegralHomeFragment")
        val record = home.childFragmentManager.fragments.single { it.javaClass.simpleName == "OpenBoxRecordFragment" }
        // One record row, naming either the diamonds won or an empty box.
        assertEquals(listOf(if (won > 0) "开出${won}钻石" else "空宝箱"),
            rows(record, R.id.tv_open_box_record).map { it.findViewById<TextView>(R.id.name_tv).text.toString() })
    }

    @Test
    fun theWishesPrizesLandInTheBackpackAndOneIsGivenFromThere() {
        val me = backend.store.newUser().also { it.diamonds = 1000 }
        // Logged in and entered without enter(), so that enterRoom can take a block that calls
        // initGiftCache.
        logInAs(backend, me)
        val screen = enterRoom(roomId) { GiftManager.getInstance().initGiftCache(app, "") }
        tap(openLamp(screen).page("CJHomeFragment"), R.id.smash_ten_bt)
        tap(screen.shown<BuySmashNumberDialog>()!!, R.id.buy_ll)
        val award = screen.shown<CJAwardDialog>()!!
        // The prize list is taken before the award dialog is dismissed.
        val won = (award.requireView().findViewById<RecyclerView>(R.id.gv_gift).adapter as CjRewardGiftAdapter).data
        award.dismiss()
        settle()

        // the gift panel's backpack page: the prizes beside what the backpack started with (5 roses, a noble card)
        screen.findViewById<View>(R.id.gift_iv).performClick()
        settle()
        // Lists all fragments at any depth: a fragment, followed by everything under its child
        // managers.
        fun under(f: Fragment): List<Fragment> = listOf(f) + f.childFragmentManager.fragments.flatMap { under(it) }
        val panel = screen.supportFragmentManager.fragments.flatMap { under(it) }.filterIsInstance<GiftAllFragment>().single().requireView()
        // Page 3 of vp_fragment is the backpack.
        panel.findViewById<ViewPager>(R.id.vp_fragment).currentItem = 3
        settle()
        // Prizes by name. The backpack's starting 5 roses are added to any roses won, so 2 roses
        // won gives 7.
        val expected = won.associate { it.name to it.number }.toMutableMap()
        expected.merge("玫瑰", 5, Int::plus)
        expected["贵族体验卡"] = 1
        // getGiftListInfo(1) must hold exactly these names and counts.
        assertEquals(expected, GiftManager.getInstance().getGiftListInfo(1).list.associate { it.name to it.number })

        // a prize not in the backpack before, given to the host from there
        val prize = won.firstOrNull { it.name != "玫瑰" } ?: return
        // Lists every view under v, depth first, including v itself.
        fun views(v: View): List<View> = listOf(v) + if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()
        // Finds the backpack page whose adapter holds the prize with a positive count.
        val page = views(panel).filterIsInstance<RecyclerView>().first { (it.adapter as? GiftListAdapter)?.gifts?.any { g -> g.name == prize.name && g.number > 0 } == true }
        page.measure(0, 0)
        // 4000 tall so the prize's row gets laid out. getChildAt(index) relies on child order
        // matching adapter order from the top.
        page.layout(0, 0, 1080, 4000)
        page.getChildAt((page.adapter as GiftListAdapter).gifts.indexOfFirst { it.name == prize.name }).performClick()
        panel.findViewById<View>(R.id.tv_send).performClick()
        settle()
        // Exactly one gift from me is in the store: the prize, given to host 100001.
        val given = backend.store.gifts.single { it.from == me.user_id }
        assertEquals(listOf(prize.name, 100001), listOf(backend.store.giftItems[given.gift]!!.name, given.to))
        // One of the prize's count leaves the backpack.
        assertEquals(prize.number - 1, me.pack[given.gift])
    }

    @Test
    fun aWishThatWinsNothingLeavesTheWishButtonWorking() {
        val (_, screen) = enter(1000)
        tap(openLamp(screen).page("CJHomeFragment"), R.id.smash_ten_bt)
        tap(screen.shown<BuySmashNumberDialog>()!!, R.id.buy_ll)
        val award = screen.shown<CJAwardDialog>()!!
        val asked = AtomicInteger()
        // Rerouted after the first paid round, so only the award dialog's two repeat taps are
        // counted; each returns an empty list.
        backend.route("api/egg/smash") { asked.incrementAndGet(); mapOf("big_status" to 0, "list" to ArrayList<Any>()) }
        tap(award, R.id.sure_bt)
        tap(award, R.id.sure_bt)
        // Both taps reached the backend, so a round that wins nothing leaves the button usable.
        assertEquals(2, asked.get())
    }

    @Test
    fun aFailedLoadMoreOfTheWishRecordsAsksForTheSamePageAgain() {
        val (_, screen) = enter(1000)
        // Synchronized because the route handler adds pages on the backend's side while the test
        // reads them.
        val pages = Collections.synchronizedList(ArrayList<Int>())
        backend.route("api/egg/record") { request ->
            pages.add(request.getInt("page"))
            // Only the second request, for page 2, fails; every later request succeeds.
            if (pages == listOf(1, 2)) throw BackendStub.Refused(500, "网络繁忙")
            // Each page returns one row with last_page 3, so pages remain after page 2.
            mapOf("data" to listOf(mapOf("gift_name" to "玫瑰", "gift_icon" to "", "gift_number" to 1, "price" to 10, "time" to "2026-12-17 12:00:00")),
                "last_page" to 3)
        }
        val lamp = openLamp(screen)
        tap(lamp.page("CJHomeFragment"), R.id.record_iv)
        val list = lamp.page("RecordFragment").requireView().findViewById<XRecyclerView>(R.id.record_rv)
        // scrolled to the end of the list, twice
        repeat(2) {
            // Setting the scroll state to idle at the list's end asks for the next page.
            list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE)
            settle()
        }
        // Page 1 on opening, page 2 failing, then page 2 again rather than page 3.
        assertEquals(listOf(1, 2, 2), pages.toList())
    }
}
