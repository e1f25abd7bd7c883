package com.renvania.voice

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.BackendStub
import com.renvania.base.bean.LocalUserBean
import com.renvania.base.bean.UserHomePageInfoBean
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.LoginHelper
import com.renvania.imkit.ui.PrivateChatActivity
import com.renvania.voice.dialog.JoinPersonalFansGroup
import com.renvania.voice.dialog.OpenPersonalFansDialog
import com.renvania.voice.ui.main.UserHomePageCardFragment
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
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
        LoginHelper.loginSuc(me.user_id, backend.store.openSession(me), "sig", LocalUserBean().apply { user_id = me.user_id })
    }

    @After
    fun stopBackend() {
        backend.stop()
        LoginHelper.loginOut()
    }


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
        assertEquals(listOf(me.user_id), backend.store.users[100001]!!.visitors)
    }

    @Test
    fun followTogglesTheBackendsFollowState() {
        val page = open(100002)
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

    private fun <T> call(request: (Callback<T>) -> Unit): Pair<T?, Int> {
        var result: Pair<T?, Int>? = null
        request(object : Callback<T>() {
            override fun onSuccess(nextPage: Int, bean: T, code: Int) { result = bean to 0 }
            override fun onError(msg: String, throwable: Throwable, code: Int) { result = null to code }
            override fun isAlive() = true
        })
        settle()
        return result!!
    }

    @Test
    fun fansGroupDialogListsTheHostsGuardsAndTheTierHeld() {
        val guard = backend.store.users[100002]!!.apply { face = "${backend.url()}face.png" } // an empty face is an empty slot
        LoginHelper.loginSuc(guard.user_id, backend.store.openSession(guard), "sig", LocalUserBean().apply { user_id = guard.user_id })
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val card = UserHomePageCardFragment.newInstance("100001")
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, card).commitNow()
        val (info, _) = call<UserHomePageInfoBean> { NetService.getInstance(app).personalHomepage("100001", it) }
        card.setContent(info!!)
        settle()
        val faces = card.requireView().findViewById<RecyclerView>(R.id.rv_accompany)
        assertEquals("阿杰", faces.getChildAt(0).findViewById<TextView>(R.id.name_tv).text.toString())

        val dialog = OpenPersonalFansDialog(-1, 100001)
        dialog.show(card.childFragmentManager)
        settle()
        val v = dialog.requireView()
        assertEquals("小鹿的个人陪伴", v.findViewById<TextView>(R.id.name_tv).text.toString())
        val pages = v.findViewById<ViewPager>(R.id.content_vp)
        assertEquals(3, pages.adapter!!.count)
        assertEquals(0, pages.currentItem) // 矢志不渝, the grade-3 tier 阿杰 holds
        assertEquals("续费并陪伴（2999钻石/7天）", v.findViewById<TextView>(R.id.join_tv).text.toString())
    }

    @Test
    fun buyingAGuardIsRefusedUntilTheDiamondsCoverIt() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = OpenPersonalFansDialog(-1, 100001)
        dialog.show(activity.supportFragmentManager)
        settle()
        dialog.requireView().findViewById<ViewPager>(R.id.content_vp).currentItem = 2 // 一见钟情, grade 1
        settle()
        val join = dialog.childFragmentManager.fragments.map { it.requireView().findViewById<TextView>(R.id.join_tv) }
            .single { it.text == "开通并陪伴（199钻石/7天）" }
        val buy = {
            join.performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
            settle()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the join button's debounce
        }
        buy()
        assertTrue(backend.store.guards.none { it.user == me.user_id })
        me.diamonds = 500
        buy()
        assertEquals(1, backend.store.guards.single { it.user == me.user_id }.grade)
        assertEquals(301, me.diamonds)
        assertTrue(100001 in me.following)
        assertTrue(ShadowDialog.getLatestDialog() is JoinPersonalFansGroup)
    }

    @Test
    fun aGiftSentInPrivateChatIsPaidFromTheBalance() {
        me.diamonds = 150
        val intent = Intent(app, PrivateChatActivity::class.java).putExtra(PrivateChatActivity.EXTRA_CHAT_ID, "100001")
        val chat = Robolectric.buildActivity(PrivateChatActivity::class.java, intent).setup().get()
        settle()
        chat.findViewById<View>(R.id.iv_gift).performClick()
        settle()
        val gifts = chat.findViewById<RecyclerView>(R.id.gift_rv).apply { measure(0, 0); layout(0, 0, 1080, 2000) }
        val send = {
            (0 until gifts.childCount).map { gifts.getChildAt(it) }
                .single { it.findViewById<TextView>(R.id.tv_content).text == "棒棒糖" }.performClick()
            chat.findViewById<View>(R.id.send_tv).performClick()
            settle()
        }
        send()
        assertEquals(50, me.diamonds)
        assertEquals(listOf(13 to 1), backend.store.gifts.filter { it.from == me.user_id && it.to == 100001 }.map { it.gift to it.number })
        send()
        assertEquals(50, me.diamonds)
        assertEquals("钻石不足，请先充值", ShadowToast.getTextOfLatestToast())
    }
}
