/*
 * Checks the level pages and the rank halls through a MineEntries fixture that supplies the store
 * and the logged-in user. Gifts are written straight into the store with give. Screens are then
 * opened by tapping an entry view through app.open, or the rank activity is built directly, and
 * settle() runs before any screen is read.
 */
package com.renvania.voice

import android.content.Intent
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import backend.BackendStub
import com.renvania.voice.ui.mine.level.LevelExplainActivity
import com.renvania.voice.ui.mine.level.NewLevelActivity
import com.renvania.voice.ui.mine.people_rank.RedPeopleRankActivity
import com.renvania.voice.ui.mine.user_homepage.UserHomepageActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LevelsTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own fixture; store and me
     * are read from it at construction.
     */
    private val app = MineEntries()
    private val store = app.store
    private val me = app.me

    @After
    fun stop() = app.stop()

    @Test
    fun myLevelsComeFromTheGiftsAndTheirExplanationOpensFromTheHelp() {
        // With 1200 given, charm shows LV.1 with 800 still needed, so the next charm level starts
        // at 2000. Wealth stays at LV.0 because me only received.
        store.give(store.users[100002]!!, me, 14, 1, 1200, null)
        val level = app.open<NewLevelActivity>(app.mine().findViewById(R.id.my_level_tv))
        assertEquals("LV.1", level.findViewById<TextView>(R.id.charm_tv).text)
        assertEquals("距离下一等级还需800魅力值", level.findViewById<TextView>(R.id.charm_ex_tv).text)
        assertEquals("LV.0", level.findViewById<TextView>(R.id.wealth_tv).text)

        val explain = app.open<LevelExplainActivity>(level.findViewById(R.id.right_iv))
        explain.findViewById<TextView>(R.id.wealth_tv).performClick()
        assertEquals(1, explain.findViewById<ViewPager>(R.id.content_vp).currentItem)
        assertEquals(true, explain.findViewById<TextView>(R.id.wealth_tv).isSelected)
    }

    @Test
    fun theHallsRankByGiftsReceivedAndGivenAndOpenAHomepage() {
        store.give(store.users[100002]!!, me, 14, 1, 1000, null)
        val hall = Robolectric.buildActivity(RedPeopleRankActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), RedPeopleRankActivity::class.java).putExtra("type", 0)).setup().get()
        settle()
        // Fragment 0 of the hall is the charm ranking. Its top_one_rv holds first place, and
        // rank_rv lists the later places, which here start at NO.4.
        val charm = hall.supportFragmentManager.fragments[0].requireView()
        assertEquals("小鹿", charm.findViewById<android.view.View>(R.id.top_one_rv).findViewById<TextView>(R.id.nick_tv).text)
        val rows = rows(charm.findViewById(R.id.rank_rv))
        assertEquals(listOf("NO.4 ${me.nickname} ", "NO.5 星星 "), rows.map { texts(it) })
        // Tapping my row must start the homepage with my id as a string extra; the intent is read
        // back from the application's started-activity queue.
        rows[0].performClick()
        val homepage = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(UserHomepageActivity::class.java.name, homepage.component!!.className)
        assertEquals(me.user_id.toString(), homepage.getStringExtra("user_id"))

        hall.findViewById<ViewPager>(R.id.content_vp).currentItem = 1
        settle()
        val wealth = hall.supportFragmentManager.fragments[1].requireView()
        assertEquals("老王", wealth.findViewById<android.view.View>(R.id.top_one_rv).findViewById<TextView>(R.id.nick_tv).text)
    }

    @Test
    fun aRankRefreshTheServerRefusesEndsAndSaysWhy() {
        val hall = Robolectric.buildActivity(RedPeopleRankActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), RedPeopleRankActivity::class.java).putExtra("type", 0)).setup().get()
        settle()
        // The route is replaced only after the first load, so only the pulled refresh is refused.
        // The refresh must end in RefreshState.None rather than stay open, and the refusal text
        // must show as a toast.
        app.backend.route("api/rank/red_people") { throw BackendStub.Refused(500, "排行榜统计中，请稍后再试") }
        val refresh = hall.supportFragmentManager.fragments[0].requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        refresh.autoRefresh()
        settle()
        assertEquals(RefreshState.None, refresh.state)
        assertEquals("排行榜统计中，请稍后再试", toast())
    }
}
