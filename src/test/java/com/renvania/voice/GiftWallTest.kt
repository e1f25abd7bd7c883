/*
 * Tests the gift wall and the gift handbook with gifts sent through NetService, not through the
 * UI. Setup logs in a new user as me, runs the splash once and drops what it started, and resets
 * ARouter's context. give() calls giveCommonGift directly, and its error path throws. The test
 * then opens a user's homepage, the wall reached from it and its explain page, and finally my
 * handbook through ARouter. Each screen is picked up with next() and checked in its views.
 */
package com.renvania.voice

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.BackendStub
import com.alibaba.android.arouter.launcher.ARouter
import com.renvania.base.bean.DiamondsBean
import com.renvania.base.bean.LocalUserBean
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.LoginHelper
import com.renvania.voice.ui.SplashActivity
import com.renvania.voice.ui.mine.user_homepage.AllGiftActivity
import com.renvania.voice.ui.mine.user_homepage.GiftHandbooksActivity
import com.renvania.voice.ui.mine.user_homepage.GiftWallExplainActivity
import com.renvania.voice.ui.mine.user_homepage.UserHomepageActivity
import com.renvania.voice.ui.mine.user_homepage.preview.GiftHandbooksFragment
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
class GiftWallTest {

    private lateinit var backend: BackendStub
    /**
     * The store's record of the logged-in user. Its diamonds are raised in the test before gifts
     * are sent.
     */
    private lateinit var me: backend.Store.User
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startBackend() {
        backend = BackendStub(0).start()
        NetService.baseUrl = backend.url()
        me = backend.store.newUser().apply { isNew = false }
        // The LocalUserBean given to LoginHelper holds only user_id.
        LoginHelper.loginSuc(me.user_id, backend.store.openSession(me), "sig", LocalUserBean().apply { user_id = me.user_id })
        // The splash is set up and settled with the user logged in, before any screen under test.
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
        LoginHelper.loginOut()
    }

    /** The activity the app started last, built from the intent it started. */
    private fun <T : android.app.Activity> next(type: Class<T>): T {
        // Always read from the application's shadow. If nothing was started, the intent is null
        // and the next line throws.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        settle()
        return activity
    }

    private fun texts(list: RecyclerView, id: Int): List<String> {
        // An unspecified measure and a 1080 by 4000 layout bind only the rows that fit. The text
        // is read from view [id] in each bound row.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id).text.toString() }
    }

    private fun give(to: Int, giftId: Int, number: Int) {
        // Receivers go as a JSON object mapping "0" to the user id. For example, give(100005, 13,
        // 10) sends {"0":"100005"} with gift id "13" and number 10.
        NetService.getInstance(app).giveCommonGift(null, number, me.user_id.toString(), "{\"0\":\"$to\"}", giftId.toString(),
            object : Callback<DiamondsBean>() {
                override fun onSuccess(nextPage: Int, bean: DiamondsBean, code: Int) {}
                // Any error fails the test with the backend's message.
                override fun onError(msg: String, throwable: Throwable, code: Int) = throw AssertionError(msg)
                override fun isAlive() = true
            })
        settle()
    }

    @Test
    fun giftsSentShowOnTheReceiversWallAndInTheSendersHandbook() {
        // Diamonds are set on the store's record before gifts are sent.
        me.diamonds = 5000
        give(100005, 13, 10) // 棒棒糖: 星星 had 8 of them
        give(100005, 11, 2) // 玫瑰
        // The homepage takes user_id as a String extra.
        val intent = Intent(app, UserHomepageActivity::class.java).putExtra("user_id", "100005")
        val homepage = Robolectric.buildActivity(UserHomepageActivity::class.java, intent).setup().get()
        settle()
        homepage.findViewById<View>(R.id.gift_wall_cl).performClick()

        val wall = next(AllGiftActivity::class.java)
        assertEquals("星星", wall.findViewById<TextView>(R.id.nick_tv).text.toString())
        val gifts = wall.findViewById<RecyclerView>(R.id.rv_gift)
        assertEquals(listOf("棒棒糖", "玫瑰"), texts(gifts, R.id.gift_name_tv))
        // The count of the first gift is 8 from the seed plus 10 given, which is 18.
        assertEquals(listOf("x 18", "x 2"), texts(gifts, R.id.num_tv))
        // Two kinds of gift have been received, matching the two rows above.
        assertEquals("2", wall.findViewById<TextView>(R.id.gift_num_tv).text.toString())
        assertEquals("x1", wall.findViewById<TextView>(R.id.purple_card_num_tv).text.toString())
        assertEquals("x1", wall.findViewById<TextView>(R.id.blue_card_num_tv).text.toString())
        assertEquals("距离下一等级还差1张卡片", wall.findViewById<TextView>(R.id.need_card_tv).text.toString())
        assertEquals("2/3", wall.findViewById<TextView>(R.id.progress_tv).text.toString())
        // The arrow on the right opens the explain page, and next() only checks its class.
        wall.findViewById<View>(R.id.right_iv).performClick()
        next(GiftWallExplainActivity::class.java)

        // Navigating with no context uses the application set in setup, so next() finds the start
        // on the application's shadow.
        ARouter.getInstance().build("/mine/giftHandbooks").withString("userId", me.user_id.toString()).navigation()
        val handbook = next(GiftHandbooksActivity::class.java)
        // go_iv is expected to be hidden on the handbook opened for me.
        assertEquals(View.GONE, handbook.findViewById<View>(R.id.go_iv).visibility)
        handbook.findViewById<ViewPager>(R.id.content_vp).currentItem = 1 // 送礼
        settle()
        // The sent page is the fragment whose "type" argument is 2. single() requires exactly one.
        val sent = handbook.supportFragmentManager.fragments.filterIsInstance<GiftHandbooksFragment>().single { it.requireArguments().getInt("type") == 2 }
            .requireView().findViewById<RecyclerView>(R.id.gift_rv)
        // The first three rows match what was given: 2 of gift 11 and 10 of gift 13, with nothing
        // sent of the third.
        assertEquals(listOf("x2", "x10", "x0"), texts(sent, R.id.num_tv).take(3)) // 玫瑰, 棒棒糖, 跑车
    }
}
