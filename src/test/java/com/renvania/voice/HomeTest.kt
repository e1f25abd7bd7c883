/*
 * Tests the home tab and the party tab of the main screen against the stub's seeded rooms and
 * users. The main screen is built lazily on the first call to tab(), after the splash, and tab()
 * shows a page of the pager and returns its fragment. joined() checks that a tap entered a room,
 * then leaves it so the next tap can join another. Lists are laid out tall with allRows() and read
 * through texts(), which collects text from the whole view tree.
 */
package com.renvania.voice

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.BackendStub
import com.renvania.base.net.NetService
import com.renvania.base.widget.NoScrollViewPager
import com.renvania.imkit.ui.PrivateChatActivity
import com.renvania.room.ChatRoomManager
import com.renvania.room.NewPartyRoomActivity
import com.renvania.voice.ui.SplashActivity
import com.renvania.voice.ui.main.MainActivity
import com.renvania.voice.ui.main.adapter.HomeUserCardAdapter
import com.renvania.voice.ui.main.fragment.home.UserCardFragment
import com.tencent.imsdk.TIMManager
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

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    private lateinit var backend: BackendStub
    private lateinit var me: backend.Store.User
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startBackend() {
        backend = BackendStub(0).start()
        NetService.baseUrl = backend.url()
        me = backend.store.newUser()
        // Logs in the new user through a shared helper before any screen is built.
        logInAs(backend, me)
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, app)
    }

    @After
    fun stopBackend() {
        if (ChatRoomManager.isInRoom()) {
            ChatRoomManager.leaveRoom()
            settle()
        }
        backend.stop()
    }

    /** The main screen, started from the launcher. */
    private val main by lazy {
        // Runs on first access, so each test gets a main screen built after its own login.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get().also { settle() }
    }

    /** The main screen's tab [index] (0 home, 1 party), shown. */
    private fun tab(index: Int): Fragment {
        val pager = main.findViewById<NoScrollViewPager>(R.id.main_vp)
        // The page is made current and settled before its fragment is returned.
        pager.currentItem = index
        settle()
        return (pager.adapter as FragmentPagerAdapter).getItem(index)
    }

    /** Where a tap on the home page led: the room the join entered, its screen started. */
    private fun joined(): String {
        // The tap must have started the party room screen from the application.
        assertEquals(NewPartyRoomActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        val roomId = ChatRoomManager.getRoomId()
        // The store must list me as a member of the room ChatRoomManager reports.
        assertTrue(backend.store.room(roomId).members.contains(me.user_id))
        // Leaving resets the room state, so the next tap can join again.
        ChatRoomManager.leaveRoom()
        settle()
        return roomId
    }

    /**
     * Depth first, so texts come out in view tree order. Views that are neither TextViews nor
     * groups add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun View.rv(id: Int) = findViewById<RecyclerView>(id)

    /** Lays the list out tall enough to bind every row. */
    private fun RecyclerView.allRows() = apply {
        // Exact specs of 1080 by 20000 px leave room for every row to bind.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 20000)
    }

    @Test
    fun homeShowsTheHotRoomsAndTheUsersInRooms() {
        val view = tab(0).requireView()
        val rooms = view.rv(R.id.recommend_room_rv)
        // Six hot rooms come from the seed. texts() reads only rows that are bound.
        assertEquals(6, rooms.adapter!!.itemCount)
        assertTrue(texts(rooms).containsAll(listOf("晴天交友", "小鹿的歌房")))
        // the header plus one row per user sitting in a room
        assertEquals(1 + 7, view.rv(R.id.user_rv).adapter!!.itemCount)
        assertTrue(texts(view.rv(R.id.user_rv).allRows()).containsAll(listOf("晴天", "小鹿", "木木")))
    }

    @Test
    fun quickMatchAndRoomTapsReachTheJoin() {
        // Both rooms' hosts go live before the taps, so the join can reach them.
        listOf("500003", "500001").forEach { TIMManager.newSession().goLive(backend.store.room(it).host.user_id, it) }
        val view = tab(0).requireView()
        view.findViewById<View>(R.id.match_girl_iv).performClick()
        settle()
        // the busiest room hosted by a girl
        assertEquals("500003", joined())

        // The second laid-out row of the hot room list is tapped, and it enters room 500001.
        view.rv(R.id.recommend_room_rv).getChildAt(1).performClick()
        settle()
        assertEquals("500001", joined())
    }

    @Test
    fun partyTabShowsLabelTabsAndTheHotList() {
        val view = tab(1).requireView()
        // The tab labels are read in their order in the view tree.
        assertEquals(listOf("关注", "热门", "女生", "电台", "点唱", "交友"), texts(view.findViewById(R.id.title_tab)))
        // The second page is shown. Each pager child is searched, and a page without hot_rv gives
        // null.
        view.findViewById<ViewPager>(R.id.content_vp).currentItem = 1
        settle()
        val lists = view.findViewById<ViewPager>(R.id.content_vp).let { pager ->
            (0 until pager.childCount).map { pager.getChildAt(it).rv(R.id.hot_rv) }
        }
        // At least one laid-out page must show 7 rooms.
        assertTrue(lists.any { (it?.adapter?.itemCount ?: 0) == 7 })
    }

    @Test
    fun followedRoomShowsInTheFollowList() {
        // The room is followed on the store before the party tab first loads.
        me.followRooms.add("500004")
        val view = tab(1).requireView()
        val pager = view.findViewById<ViewPager>(R.id.content_vp)
        pager.currentItem = 0 // 关注
        settle()
        // getItem(0) is read as the fragment shown on the follow page.
        val list = (pager.adapter as FragmentPagerAdapter).getItem(0).requireView().rv(R.id.hot_rv)
        // The follow list holds only the one followed room.
        assertEquals(1, list.adapter!!.itemCount)
        assertTrue(texts(list).contains("深夜电台"))
    }

    @Test
    fun userCardsTabSaysHiWithAFollowAndOpensThePrivateChat() {
        val party = tab(1)
        val pager = party.requireView().findViewById<ViewPager>(R.id.content_vp)
        // The user card page is the last page of the pager.
        pager.currentItem = pager.adapter!!.count - 1
        settle()
        val cards = party.childFragmentManager.fragments.filterIsInstance<UserCardFragment>().single()
            .requireView().rv(R.id.user_card_rv)
        val adapter = cards.adapter as HomeUserCardAdapter
        // The adapter holds 7 cards.
        assertEquals(7, adapter.itemCount)
        assertTrue(adapter.data.map { it.nickname }.containsAll(listOf("小鹿", "阿杰", "晴天")))

        val first = adapter.data[0]
        // findViewHolderForAdapterPosition(0) needs row 0 bound, and the !! throws if it is not.
        cards.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.say_hi_iv).performClick()
        settle()
        // The tap follows the first card's user on the store.
        assertTrue(me.following.contains(first.user_id))
        // The chat is started from the main activity, with the chat id as a String extra.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(PrivateChatActivity::class.java.name, intent.component!!.className)
        assertEquals(first.user_id.toString(), intent.getStringExtra(PrivateChatActivity.EXTRA_CHAT_ID))

        // the chat screen opens on the follow message just sent
        val chat = Robolectric.buildActivity(PrivateChatActivity::class.java, intent).setup().get()
        // The chat is built from that intent, and its laid-out rows must include the follow
        // message.
        settle()
        assertTrue(texts(chat.findViewById<RecyclerView>(R.id.rv_chat).allRows()).contains("我关注了你"))
    }
}
