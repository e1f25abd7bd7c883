/*
 * Tests that tapping a photo in a user's album opens the big image pager on that same photo. Setup
 * logs in a new user, runs the splash once, drops what it started and resets ARouter's context.
 * The test adds two photo URLs to seeded user 100001, opens that user's homepage and taps the
 * second photo. BigImgActivity is built from the intent the homepage started.
 */
package com.renvania.voice

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.BackendStub
import backend.Store
import com.renvania.base.bean.LocalUserBean
import com.renvania.base.net.NetService
import com.renvania.base.util.LoginHelper
import com.renvania.voice.ui.SplashActivity
import com.renvania.voice.ui.mine.user_homepage.BigImgActivity
import com.renvania.voice.ui.mine.user_homepage.UserHomepageActivity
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
class GuardTest {

    private lateinit var backend: BackendStub
    private lateinit var me: backend.Store.User
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startBackend() {
        backend = BackendStub(0).start()
        NetService.baseUrl = backend.url()
        // isNew is cleared on the store's record before the session is opened.
        me = backend.store.newUser().apply { isNew = false }
        LoginHelper.loginSuc(me.user_id, backend.store.openSession(me), "sig", LocalUserBean().apply { user_id = me.user_id })
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        settle()
        // Starts left by the splash are dropped, so later reads of started activities see only the
        // test's own.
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

    private fun rows(list: RecyclerView): List<View> {
        // An unspecified measure and a 1080 by 4000 layout bind the rows that fit, which are
        // returned in child order.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun anAlbumPhotoOpensThePagerOnThatPhoto() {
        // Both URLs point at the running stub, so the images are requested from it.
        backend.store.users[100001]!!.photos.addAll(listOf("${backend.url()}a.png", "${backend.url()}b.png"))
        val intent = Intent(app, UserHomepageActivity::class.java).putExtra("user_id", "100001")
        val homepage = Robolectric.buildActivity(UserHomepageActivity::class.java, intent).setup().get()
        settle()
        // Taps the second photo, at index 1.
        rows(homepage.findViewById(R.id.album_rv))[1].performClick()

        // The pager is started from the homepage activity, so that activity's shadow is read.
        val big = Robolectric.buildActivity(BigImgActivity::class.java, shadowOf(homepage).nextStartedActivity).setup().get()
        val pager = big.findViewById<ViewPager>(R.id.big_img_vp)
        // One page per photo, so the pager has 2 pages.
        assertEquals(2, pager.adapter!!.count)
        // The pager opens at index 1, the photo tapped.
        assertEquals(1, pager.currentItem)
    }
}
