/*
 * Drives the user homepage and private chat screens under Robolectric against a BackendStub that
 * is started fresh for each test. startBackend points NetService at the stub, creates a non-new
 * user as me and logs that user in with a session opened in the stub's store. stopBackend stops
 * the stub and logs out, so neither carries into the next test. Each test acts through views and
 * calls settle() after every step that reaches the backend. It then checks both the screen and the
 * stub's store.
 */
package com.renvania.voice

import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStub
import com.renvania.base.bean.LocalUserBean
import com.renvania.base.net.NetService
import com.renvania.base.util.LoginHelper
import com.renvania.imkit.ui.PrivateChatActivity
import com.renvania.voice.ui.mine.user_homepage.UserHomepageActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomepageTest {

    private lateinit var backend: BackendStub
    private lateinit var me: backend.Store.User
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startBackend() {
        backend = BackendStub(0).start()
        NetService.baseUrl = backend.url()
        me = backend.store.newUser().apply { isNew = false }
        // The token given to loginSuc is the one openSession returned, which ties the app's login
        // to the stub's session for me.
        LoginHelper.loginSuc(me.user_id, backend.store.openSession(me), "sig", LocalUserBean().apply { user_id = me.user_id })
    }

    @After
    fun stopBackend() {
        backend.stop()
        LoginHelper.loginOut()
    }


    /**
     * The id is passed as a string extra under user_id. setup() takes the activity through create,
     * start and resume before settle() runs.
     */
    private fun open(userId: Int): UserHomepageActivity {
        val intent = Intent(app, UserHomepageActivity::class.java).putExtra("user_id", userId.toString())
        val activity = Robolectric.buildActivity(UserHomepageActivity::class.java, intent).setup().get()
        settle()
        return activity
    }

    @Test
    fun anotherUsersHomepageShowsTheirProfileAndRecordsTheVisit() {
        val page = open(100001)
        assertEquals("小鹿", page.findViewById<TextView>(R.id.nick_tv).text.toString())
        assertEquals("ID:8888", page.findViewById<TextView>(R.id.user_id_tv).text.toString())
        assertEquals("杭州", page.findViewById<TextView>(R.id.city_tv).text.toString())
        assertEquals("共收集2款礼物", page.findViewById<TextView>(R.id.gift_wall_number_tv).text.toString()) // 棒棒糖, 城堡
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.ll_bottom).visibility)
        // Opening the page must also store exactly one visit on the stub: user 100001's visitors
        // hold only my id.
        assertEquals(listOf(me.user_id), backend.store.users[100001]!!.visitors)
    }

    @Test
    fun aHomepageThatFailedToLoadShowsTheProfileOnceItLoads() {
        // Port 1 on loopback is pointed at so that the first load fails. Pointing back at the stub
        // and then pausing and resuming must reload the page and make content_cl visible.
        NetService.baseUrl = "http://127.0.0.1:1/"
        val intent = Intent(app, UserHomepageActivity::class.java).putExtra("user_id", "100001")
        val page = Robolectric.buildActivity(UserHomepageActivity::class.java, intent).setup()
        settle()
        NetService.baseUrl = backend.url()
        page.pause().resume()
        settle()
        assertEquals(View.VISIBLE, page.get().findViewById<View>(R.id.content_cl).visibility)
        assertEquals("小鹿", page.get().findViewById<TextView>(R.id.nick_tv).text.toString())
    }

    @Test
    fun followTogglesTheBackendsFollowState() {
        val page = open(100002)
        // The same view follows and then unfollows. The first click adds 100002 to me.following,
        // and the second click removes it.
        page.findViewById<View>(R.id.follow_iv).performClick()
        settle()
        assertTrue(100002 in me.following)
        page.findViewById<View>(R.id.follow_iv).performClick()
        settle()
        assertFalse(100002 in me.following)
    }

    @Test
    fun ownHomepageHidesTheBottomBarAndRecordsNoVisit() {
        val page = open(me.user_id)
        assertEquals(View.GONE, page.findViewById<View>(R.id.ll_bottom).visibility)
        assertTrue(me.visitors.isEmpty())
    }

    @Test
    fun aGiftSentInPrivateChatIsPaidFromTheBalance() {
        // Worked numbers: starting from 150 diamonds, one send leaves 50, so the gift cost 100.
        // The second send finds only 50 and is refused, so the balance stays at 50 and the
        // insufficient-diamonds toast appears.
        me.diamonds = 150
        val intent = Intent(app, PrivateChatActivity::class.java).putExtra(PrivateChatActivity.EXTRA_CHAT_ID, "100001")
        val chat = Robolectric.buildActivity(PrivateChatActivity::class.java, intent).setup().get()
        settle()
        chat.findViewById<View>(R.id.iv_gift).performClick()
        settle()
        // The grid is measured and laid out by hand so that it has child rows to search. With no
        // rows, single() below would throw.
        val gifts = chat.findViewById<RecyclerView>(R.id.gift_rv).apply { measure(0, 0); layout(0, 0, 1080, 2000) }
        val send = {
            (0 until gifts.childCount).map { gifts.getChildAt(it) }
                .single { it.findViewById<TextView>(R.id.tv_content).text == "棒棒糖" }.performClick()
            chat.findViewById<View>(R.id.send_tv).performClick()
            settle()
        }
        send()
        assertEquals(50, me.diamonds)
        // Only records from me to 100001 count. There must be exactly one, with gift 13 and number
        // 1.
        assertEquals(listOf(13 to 1), backend.store.gifts.filter { it.from == me.user_id && it.to == 100001 }.map { it.gift to it.number })
        send()
        assertEquals(50, me.diamonds)
        assertEquals("钻石不足，请先充值", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aVoiceMessageIsNotSentToAPeerWhoTakesNoPrivateChats() {
        backend.store.users[100001]!!.chat_status = 1
        val intent = Intent(app, PrivateChatActivity::class.java).putExtra(PrivateChatActivity.EXTRA_CHAT_ID, "100001")
        val chat = Robolectric.buildActivity(PrivateChatActivity::class.java, intent).setup().get()
        settle()
        val rows = chat.findViewById<RecyclerView>(R.id.rv_chat).adapter!!
        val shown = rows.itemCount
        val voice = chat.findViewById<View>(R.id.chat_voice_input)
        // A press held for two seconds on the voice input, with the clock advanced between down
        // and up. The peer's chat_status of 1 must keep the row count unchanged.
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 400f, 0))
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 0f, 400f, 0))
        settle()
        assertEquals(shown, rows.itemCount)
    }
}
