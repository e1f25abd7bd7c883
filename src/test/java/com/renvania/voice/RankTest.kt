/*
 * Checks the ranks screen as a user reaches it: splash, then main, then the rank icon on the home
 * tab's NewRoomFragment. The page helper selects one of the four vp_rank pages and returns its
 * fragment. podium, rows and firstValue then read that fragment's three top slots, the list below
 * them and the first place's value line. Expected names come either from totals written into the
 * tests or from the stub's seeded guards and rooms, sorted by value the same way. The last test
 * replaces the rank-list route with a handler that records the type each request carries.
 */
package com.renvania.voice

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.BackendStub
import com.renvania.base.bean.LocalUserBean
import com.renvania.base.net.NetService
import com.renvania.base.util.LoginHelper
import com.renvania.voice.ui.RankActivity
import com.renvania.voice.ui.SplashActivity
import com.renvania.voice.ui.main.MainActivity
import com.renvania.voice.ui.main.fragment.NewRoomFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RankTest {

    private lateinit var backend: BackendStub

    @Before
    fun startBackend() {
        backend = BackendStub(0).start()
        NetService.baseUrl = backend.url()
        // Logs in as whichever user comes first in the store's users map.
        val me = backend.store.users.values.first()
        LoginHelper.loginSuc(me.user_id, backend.store.openSession(me), "", LocalUserBean().apply { user_id = me.user_id })
    }

    @After
    fun stopBackend() = backend.stop()

    /** The ranks screen, opened from the main screen's home tab. */
    private fun openRanks(): RankActivity {
        val app = RuntimeEnvironment.getApplication()
        // The splash screen's next start is read from the application's record of started
        // activities and used to build MainActivity.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        settle()
        // first throws if no NewRoomFragment has been added by this point.
        main.supportFragmentManager.fragments.first { it is NewRoomFragment }.requireView().findViewById<View>(R.id.rank_iv).performClick()
        val intent = shadowOf(app).nextStartedActivity
        // Confirms that the click targets RankActivity before building it from the same Intent.
        assertEquals(RankActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(RankActivity::class.java, intent).setup().get()
        settle()
        return activity
    }

    /** the view of the pager's page at [index] */
    private fun RankActivity.page(index: Int): Fragment {
        // Setting currentItem and settling lets the pager attach that page's fragment.
        val pager = findViewById<ViewPager>(R.id.vp_rank)
        pager.currentItem = index
        settle()
        // Picks the attached fragment that is the very object the adapter's instantiateItem
        // returns for the index.
        return supportFragmentManager.fragments.first { pager.adapter!!.instantiateItem(pager, index) === it }
    }

    /**
     * tv_name is looked up inside the given top slot, so each of the three slots gives its own
     * name.
     */
    private fun Fragment.name(topId: Int) = requireView().findViewById<View>(topId).findViewById<TextView>(R.id.tv_name).text.toString()
    /**
     * Returns names in place order: first, second, third.
     */
    private fun Fragment.podium() = listOf(R.id.rank_top_1, R.id.rank_top_2, R.id.rank_top_3).map { name(it) }

    /** the names in the list below the podium */
    private fun Fragment.rows(): List<String> {
        val list = requireView().findViewById<RecyclerView>(R.id.rv_rank_list)
        // A 1920-high layout binds every row; findViewHolderForAdapterPosition returns null for an
        // unbound row, and the !! would then throw.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return (0 until list.adapter!!.itemCount).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tv_name).text.toString()
        }
    }

    private fun Fragment.clickTab(title: String) {
        val tabs = requireView().findViewById<RecyclerView>(R.id.tab_rv)
        // The tab strip is laid out so that its TextViews exist as children; first throws if no
        // tab carries the title.
        tabs.measure(0, 0); tabs.layout(0, 0, 1080, 100)
        (0 until tabs.childCount).map { tabs.getChildAt(it) as TextView }.first { it.text == title }.performClick()
        settle()
    }

    /** the value line under the first place, or null while it is not shown */
    private fun Fragment.firstValue() = requireView().findViewById<View>(R.id.rank_top_1).findViewById<TextView>(R.id.tv_content)
        .takeIf { it.visibility == View.VISIBLE }?.text?.toString()

    /**
     * Throws if the store has no user with this id.
     */
    private fun nick(id: Int) = backend.store.users[id]!!.nickname

    @Test
    fun charmAndContributionListsShowTheirTopThreeAndTheRest() {
        val ranks = openRanks()
        val charm = ranks.page(0)
        charm.clickTab("周榜")
        // seeded gifts received in the last 7 days: 小鹿 3500, 晴天 3000, 阿杰 1500, 星星 800
        assertEquals(listOf("小鹿", "晴天", "阿杰"), charm.podium())
        // With four seeded totals, the three highest fill the podium and the fourth is the only
        // row left for the list below.
        assertEquals(listOf("星星"), charm.rows())

        val wealth = ranks.page(1)
        wealth.clickTab("周榜")
        // given in the last 7 days: 老王 5000, 星星 1500, 阿杰 1200, 木木 1100
        assertEquals(listOf("老王", "星星", "阿杰"), wealth.podium())
        assertEquals(listOf("木木"), wealth.rows())
    }

    @Test
    fun guardAndPkListsShowTheirTopThreeAndTheRest() {
        val ranks = openRanks()
        // Guards are sorted by value, highest first, and mapped to nicknames; take(3) is the
        // podium and drop(3) is the list.
        val guards = backend.store.guards.sortedByDescending { it.value }.map { nick(it.user) }
        val guard = ranks.page(2)
        assertEquals(guards.take(3), guard.podium())
        assertEquals(guards.drop(3), guard.rows())

        // Only rooms with a positive pk_value are expected on the PK page.
        val rooms = backend.store.rooms.values.filter { it.pk_value > 0 }.sortedByDescending { it.pk_value }.map { it.name }
        val pk = ranks.page(3)
        assertEquals(rooms.take(3), pk.podium())
        assertEquals(rooms.drop(3), pk.rows())
    }

    @Test
    fun theFirstPlacesShowTheirValue() {
        val ranks = openRanks()
        val guard = backend.store.guards.maxOf { it.value }
        val pk = backend.store.rooms.values.maxOf { it.pk_value }
        // Each value is expected as the plain number's string, for example a pk_value of 900 is
        // shown as "900".
        assertEquals(listOf("$guard", "$pk"), listOf(ranks.page(2).firstValue(), ranks.page(3).firstValue()))
    }

    @Test
    fun periodTabsRequestTheirRankType() {
        val types = mutableListOf<Int>()
        // Every rank-list request now adds its type to types and gets an empty list back; the list
        // is locked while it is appended to.
        backend.route("api/rank/list") { synchronized(types) { types.add(it.getInt("type")) }; listOf<Any>() }
        val ranks = openRanks()
        val charm = ranks.page(0)
        charm.clickTab("周榜"); charm.clickTab("月榜"); charm.clickTab("日榜")
        val wealth = ranks.page(1)
        wealth.clickTab("周榜"); wealth.clickTab("月榜")
        // charm: day 1, week 6, all 4; contribution: day 3, week 7, all 5
        assertEquals(listOf(1, 6, 4, 1, 3, 7, 5), types)
    }
}
