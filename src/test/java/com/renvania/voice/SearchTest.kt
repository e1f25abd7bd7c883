/*
 * Exercises the search screen against a BackendStub: before each test a fresh, non-new user is
 * logged in through LoginHelper and NewSearchActivity is built. A search types the keyword into
 * the SearchView, fires the IME search action and settles. Results are read from the adapter data
 * of each ViewPager page and mapped by row(), so headers read as users or rooms, with a + when
 * they carry a more button. Page 0 mixes both kinds, page 1 holds rooms and page 2 users. Taps go
 * to bound row views after list() lays the page out.
 */
package com.renvania.voice

import android.Manifest
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.BackendStub
import com.renvania.base.bean.LocalUserBean
import com.renvania.base.bean.SearchItemBean
import com.renvania.base.net.NetService
import com.renvania.base.util.LoginHelper
import com.renvania.base.widget.search.SearchView
import com.renvania.voice.ui.SplashActivity
import com.renvania.voice.ui.search.NewSearchActivity
import com.renvania.voice.ui.search.SearchResultAdapter
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import com.renvania.voice.ui.mine.user_homepage.UserHomepageActivity
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchTest {

    private lateinit var backend: BackendStub
    private lateinit var activity: NewSearchActivity
    /**
     * The logged-in user's id; the room-join test checks it among the room's members.
     */
    private var uid = 0

    @Before
    fun startBackend() {
        backend = BackendStub(0).start()
        NetService.baseUrl = backend.url()
        // isNew is cleared before login; the session token comes from the store and the signature
        // is built from the uid, the same one loginTim is given later.
        val user = backend.store.newUser().apply { isNew = false }
        uid = user.user_id
        LoginHelper.loginSuc(uid, backend.store.openSession(user), "sig-$uid", LocalUserBean().apply { user_id = uid })
        // setup() runs create, start and resume, so the screen is live before any search.
        activity = Robolectric.buildActivity(NewSearchActivity::class.java).setup().get()
    }

    @After
    fun stopBackend() {
        LoginHelper.loginOut()
        backend.stop()
    }


    private fun search(keyword: String) {
        // The search is fired through the editor action, as the keyboard's search key would.
        activity.findViewById<SearchView>(R.id.sv_search).apply { setText(keyword) }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        settle()
    }

    private fun pager() = activity.findViewById<ViewPager>(R.id.content_vp)

    private fun showPage(page: Int) {
        pager().currentItem = page
        settle()
    }

    /**
     * requireView throws if the fragment at that page has no view yet.
     */
    private fun page(page: Int) = (pager().adapter as FragmentPagerAdapter).getItem(page).requireView()

    /** The list of the page, laid out so its rows can be tapped. */
    private fun list(page: Int): RecyclerView {
        val view = page(page)
        // Laid out 480 by 4000 px so the rows bind and findViewHolderForAdapterPosition can return
        // their holders.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 480, 4000)
        return view.findViewById(R.id.result_rv)
    }

    private fun rows(page: Int) = (list(page).adapter as SearchResultAdapter).data.map { row(it) }

    /**
     * An itemType 1 header with isShowMore reads users+, a plain one users; any other type reads
     * as its name, so 小鹿的歌房 stays as it is.
     */
    private fun row(item: SearchItemBean) = when (item.itemType) {
        1 -> "users" + if (item.isShowMore) "+" else ""
        2 -> "rooms" + if (item.isShowMore) "+" else ""
        else -> item.name
    }

    /**
     * The !! fails the test if the row at that position is not bound.
     */
    private fun rowView(page: Int, position: Int) = list(page).findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun keywordFindsSeededUsersAndRoomsOnEachPage() {
        search("小鹿")
        assertEquals(listOf("users", "小鹿", "rooms", "小鹿的歌房"), rows(0))
        // With one matching user, the users header on page 0 shows no more button.
        assertEquals(View.GONE, rowView(0, 0).findViewById<View>(R.id.more_btn).visibility)
        showPage(1)
        assertEquals(listOf("小鹿的歌房"), rows(1))
        showPage(2)
        assertEquals(listOf("小鹿"), rows(2))
    }

    @Test
    fun emptyKeywordIsRefused() {
        search("")
        // An empty keyword yields no rows on page 0.
        assertEquals(emptyList<String>(), rows(0))
        // a page selected with an empty box is not searched: no empty-result notice there
        showPage(1)
        assertEquals(emptyList<String>(), rows(1))
        // Only direct children of the page's root are checked for a visible TextView.
        val pageView = page(1) as android.view.ViewGroup
        assertTrue((0 until pageView.childCount).map { pageView.getChildAt(it) }
            .none { it is android.widget.TextView && it.visibility == View.VISIBLE })
    }

    @Test
    fun moreOpensThePageOfItsKind() {
        // Three more users and rooms now match 小鹿, four of each in all, more than page 0 shows, so
        // both headers get a more button.
        for (i in 1..3) {
            val host = backend.store.newUser().apply { nickname = "小鹿粉$i" }
            backend.store.newRoom(host).name = "小鹿分店$i"
        }
        search("小鹿")
        val all = rows(0)
        // Page 0 lists three users after its header, and the rooms header comes fifth.
        assertEquals(listOf("users+", "小鹿", "小鹿粉1", "小鹿粉2", "rooms+"), all.take(5))
        rowView(0, 0).findViewById<View>(R.id.more_btn).performClick()
        settle()
        // The users header's more button moves the pager to page 2, which lists all four users.
        assertEquals(2, pager().currentItem)
        assertEquals(4, rows(2).size)

        showPage(0)
        // indexOf finds the rooms header wherever the users block ended.
        rowView(0, all.indexOf("rooms+")).findViewById<View>(R.id.more_btn).performClick()
        settle()
        assertEquals(1, pager().currentItem)
        assertEquals(4, rows(1).size)
    }

    @Test
    fun tappingARoomJoinsIt() {
        // Sets up what entering a room uses: the microphone permission, an app started from
        // SplashActivity, the room's host live in its group and the searcher logged in to IM.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val host = TIMManager.newSession().goLive(backend.store.room("500001").host.user_id, "500001")
        LoginHelper.loginTim(uid, "sig-$uid", object : LoginHelper.Callback {
            override fun onSuc() {}
            override fun onFail(msg: String) {}
        })
        search("小鹿的歌房")
        // Row 1 is expected to be the room; success is checked on the backend, whose room 500001
        // must now list uid as a member.
        rowView(0, 1).performClick()
        settle()
        assertTrue(backend.store.rooms["500001"]!!.members.contains(uid))
        host.logout(object : TIMCallBack {
            override fun onError(code: Int, desc: String) {}
            override fun onSuccess() {}
        })
    }

    @Test
    fun tappingAUserOpensTheirHomepage() {
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, RuntimeEnvironment.getApplication())
        activity.findViewById<SearchView>(R.id.sv_search).apply { setText("阿杰") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        settle()
        rowView(0, 1).performClick()
        // nextStartedActivity takes the intent of the activity the tap started.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(UserHomepageActivity::class.java.name, started.component!!.className)
        // The user id travels as a string extra.
        assertEquals("100002", started.getStringExtra("user_id"))
    }
}
