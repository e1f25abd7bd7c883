/*
 * Drives the medal screens under Robolectric against a backend stub. Each test starts the stub,
 * points NetService at it and logs a fresh user in before any screen is built. The first test
 * follows one flow across screens: the user's medal list, the store, a user card and the gift
 * panel, then the homepage and the honour-medal list, where the earned medal is worn. Screens
 * opened by a click are picked up from the application's recorded start intents through next(), so
 * each click that opens a screen must come before the matching next() call. The other tests cover
 * store paging, another user's medals, the mine tab, the medal icon load, and recreating the store
 * while the gift panel is open.
 */
package com.renvania.voice

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStub
import com.alibaba.android.arouter.launcher.ARouter
import com.renvania.base.bean.LocalUserBean
import com.renvania.base.net.NetService
import com.renvania.base.util.LoginHelper
import com.renvania.base.widget.NoScrollViewPager
import com.renvania.room.ui.dialog.UserCardDialog
import com.renvania.voice.dialog.HonorMedalDressDialog
import com.renvania.voice.ui.SplashActivity
import com.renvania.voice.ui.main.MainActivity
import com.renvania.voice.ui.mine.user_homepage.HonorMedalActivity
import com.renvania.voice.ui.mine.user_homepage.MedalStoreActivity
import com.renvania.voice.ui.mine.user_homepage.MyMedalActivity
import com.renvania.voice.ui.mine.user_homepage.SendGiftDialog
import com.renvania.voice.ui.mine.user_homepage.ShowMedalDialog
import com.renvania.voice.ui.mine.user_homepage.UserHomepageActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MedalTest {

    /**
     * Made fresh in each setup and stopped in teardown. Tests read and change its store directly,
     * both to prepare state and to check what the app's requests did.
     */
    private lateinit var backend: BackendStub
    /**
     * The logged-in user as held by the stub's store. Its diamonds and medal fields are asserted
     * straight after the app's requests, so they reflect what the stub changed.
     */
    private lateinit var me: backend.Store.User
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startBackend() {
        backend = BackendStub(0).start()
        NetService.baseUrl = backend.url()
        me = backend.store.newUser().apply { isNew = false }
        // The store's session for me is handed to LoginHelper, together with a local bean carrying
        // the same user id.
        LoginHelper.loginSuc(me.user_id, backend.store.openSession(me), "sig", LocalUserBean().apply { user_id = me.user_id })
        // The splash screen runs once before any test screen is built. The intent it starts is
        // cleared on the next line, so the first next() in a test reads an intent caused by the
        // test's own click.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        settle()
        shadowOf(app).clearNextStartedActivities() // the splash's way on to the main screen
        // ARouter keeps the first test's application for navigation() without a context
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, app)
    }

    @After
    fun stopBackend() {
        backend.stop()
        // Logging out here means the next test's setup logs in again as a brand-new user.
        LoginHelper.loginOut()
    }

    /**
     * Consumes one recorded start intent. It asserts that the intent names the expected class,
     * then builds that activity from the same intent, so extras set by the clicking screen reach
     * it. Calls must therefore follow the clicks in the order the screens were opened.
     */
    private fun <T : android.app.Activity> next(type: Class<T>): T {
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        settle()
        return activity
    }

    private fun rows(list: RecyclerView): List<View> {
        // measure(0, 0) passes unspecified specs. The fixed 1080 by 6000 layout then makes the
        // list bind its rows, and only children attached within that height are returned.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 6000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Throws if the view holds no TextView with that id.
     */
    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun aGiftSentFromTheMedalStoreEarnsAMedalThatIsWornFromTheHomepage() {
        // The balance is set to 1000 and asserted to be 0 after one castle gift, so this flow
        // expects that gift to cost exactly 1000.
        me.diamonds = 1000
        // This screen takes the id as a string under userId, while the homepage below takes it
        // under user_id.
        val intent = Intent(app, MyMedalActivity::class.java).putExtra("userId", me.user_id.toString())
        val mine = Robolectric.buildActivity(MyMedalActivity::class.java, intent).setup().get()
        settle()
        assertEquals("已获得0枚荣耀勋章", text(mine.window.decorView, R.id.medal_num_tv))
        mine.findViewById<View>(R.id.medal_store_iv).performClick()

        val store = next(MedalStoreActivity::class.java)
        // Picks the first row in the rank list whose nickname matches.
        val star = rows(store.findViewById(R.id.medal_rank_rv)).first { text(it, R.id.nick_tv) == "星星" }
        assertEquals("荣获慷慨之星", text(star, R.id.content_tv))
        star.findViewById<View>(R.id.medal_iv).performClick()
        settle()
        // single() fails when no ShowMedalDialog, or more than one, is among the store's
        // fragments.
        val shown = store.supportFragmentManager.fragments.filterIsInstance<ShowMedalDialog>().single()
        assertEquals("慷慨之星", text(shown.requireView(), R.id.name_tv))
        shown.dismiss()
        // The avatar click opens the user card, whose gift button leads to the gift panel.
        star.findViewById<View>(R.id.face_iv).performClick()
        settle()
        store.supportFragmentManager.fragments.filterIsInstance<UserCardDialog>().single()
            .requireView().findViewById<View>(R.id.gift_tv).performClick()
        settle()
        val panel = store.supportFragmentManager.fragments.filterIsInstance<SendGiftDialog>().single().requireView()
        // Selects the castle gift by its label. single() requires exactly one row with that label.
        rows(panel.findViewById(R.id.gift_rv)).single { text(it, R.id.tv_content) == "城堡" }.performClick()
        panel.findViewById<View>(R.id.send_tv).performClick()
        settle()
        assertEquals(0, me.diamonds)
        assertEquals("送出1个【城堡】", ShadowToast.getTextOfLatestToast())

        // Built directly rather than through next(), because no click in this test started it.
        val homepage = Robolectric.buildActivity(UserHomepageActivity::class.java,
            Intent(app, UserHomepageActivity::class.java).putExtra("user_id", me.user_id.toString())).setup().get()
        settle()
        assertEquals("共收集1款勋章", text(homepage.window.decorView, R.id.honor_medal_number_tv))
        homepage.findViewById<View>(R.id.honor_medal_cl).performClick()
        val honor = next(HonorMedalActivity::class.java)
        val medal = rows(honor.findViewById(R.id.medal_rv)).single()
        assertEquals("慷慨之星", text(medal, R.id.nick_tv))
        // Before the medal is worn, the status icon on the only medal row is hidden.
        assertEquals(View.GONE, medal.findViewById<View>(R.id.status_iv).visibility)
        medal.performClick()
        settle()
        val dress = honor.supportFragmentManager.fragments.filterIsInstance<HonorMedalDressDialog>().single().requireView()
        assertEquals("立即佩戴", text(dress, R.id.dress_tv))
        dress.findViewById<View>(R.id.dress_tv).performClick()
        settle()
        // The wear click updates me.medal on the stub's side, and the value is read right after
        // settle().
        assertEquals(3, me.medal)
        // The rows are fetched and laid out again so the check sees the row as rebound after
        // wearing.
        assertEquals(View.VISIBLE, rows(honor.findViewById(R.id.medal_rv)).single().findViewById<View>(R.id.status_iv).visibility)
    }

    @Test
    fun anotherUsersMedalCannotBeWornFromTheirPage() {
        // navigation() without a context uses the application that setup writes into ARouter.
        // 100001 is an existing store user other than me.
        ARouter.getInstance().build("/homepage/honorMedal").withString("userId", "100001").navigation()
        val honor = next(HonorMedalActivity::class.java)
        rows(honor.findViewById(R.id.medal_rv)).first().performClick()
        settle()
        val dress = honor.supportFragmentManager.fragments.filterIsInstance<HonorMedalDressDialog>().single().requireView()
        // The dress dialog still opens for another user's medal, but without its wear button.
        assertEquals(View.GONE, dress.findViewById<View>(R.id.dress_tv).visibility)
    }

    @Test
    fun theMedalStoreStepsBackToThePageBeforeTheOneShown() {
        val host = backend.store.users[100001]!!
        repeat(11) { backend.store.give(backend.store.newUser(), host, 15, 1, 1000, null) } // 21 medals: 3 pages
        ARouter.getInstance().build("/mine/medalStore").navigation()
        val store = next(MedalStoreActivity::class.java)
        // A lambda, so each call reads the page label as it is at that moment.
        val page = { text(store.window.decorView, R.id.page_tv) }
        assertEquals("1/3", page())
        store.findViewById<View>(R.id.next_page_tv).performClick()
        settle()
        assertEquals("2/3", page())
        store.findViewById<View>(R.id.previous_page_tv).performClick()
        settle()
        assertEquals("1/3", page())
        // After stepping back, page 1 shows 10 rows again, not the leftover rows of page 2.
        assertEquals(10, rows(store.findViewById(R.id.medal_rank_rv)).size)
    }

    @Test
    fun theWornMedalShowsOnTheMineTab() {
        backend.store.give(me, backend.store.users[100001]!!, 15, 1, 1000, null) // 慷慨之星 earned
        // The medal is marked worn directly in the store rather than through the dress dialog.
        me.medal = 3
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        val pager = main.findViewById<NoScrollViewPager>(R.id.main_vp)
        // The pager is moved to index 3, and the fragment at that index is then checked for the
        // medal icon.
        pager.currentItem = 3
        settle()
        val mine = (pager.adapter as FragmentPagerAdapter).getItem(3).requireView()
        assertEquals(View.VISIBLE, mine.findViewById<View>(R.id.iv_medal).visibility)
    }

    @Test
    fun aMedalRowShowsTheMedalsIcon() {
        ARouter.getInstance().build("/homepage/honorMedal").withString("userId", "100001").navigation()
        val honor = next(HonorMedalActivity::class.java)
        val medal = rows(honor.findViewById(R.id.medal_rv)).first()
        // The expected icon is looked up in the store's medal list by the name shown on the row.
        val icon = backend.store.medals.single { it["name"] == text(medal, R.id.nick_tv) }["icon"]
        // the image request Glide keeps on the view names what it loads
        val request = medal.findViewById<View>(R.id.medal_iv).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)
        // The check passes only if the request's string form contains the icon as its model.
        assertTrue("$request", "$request".contains("[model=$icon,"))
    }

    @Test
    fun theGiftPanelOpenedFromTheMedalStoreComesBackWhenTheScreenTurns() {
        ARouter.getInstance().build("/mine/medalStore").navigation()
        // The controller is kept, unlike in next(), so recreate() and the lifecycle calls below
        // can be made on it.
        val screen = Robolectric.buildActivity(MedalStoreActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        settle()
        val store = screen.get()
        rows(store.findViewById(R.id.medal_rank_rv)).first().findViewById<View>(R.id.face_iv).performClick()
        settle()
        store.supportFragmentManager.fragments.filterIsInstance<UserCardDialog>().single()
            .requireView().findViewById<View>(R.id.gift_tv).performClick()
        settle()
        screen.recreate()
        settle()
        // screen.get() now returns the recreated activity, and it must again hold exactly one gift
        // panel.
        screen.get().supportFragmentManager.fragments.filterIsInstance<SendGiftDialog>().single()
        // The recreated activity is taken through pause, stop and destroy before teardown runs.
        screen.pause().stop().destroy()
    }
}
