package com.renvania.voice

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.BackendStub
import com.renvania.base.bean.FollowResultBean
import com.renvania.base.bean.LocalUserBean
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.LoginHelper
import com.renvania.base.util.UserManager
import com.renvania.imkit.ui.PrivateChatActivity
import com.renvania.voice.ui.main.adapter.HomeUserCardAdapter
import com.renvania.voice.ui.main.fragment.MessageFragment
import com.renvania.voice.ui.main.fragment.NewRoomFragment
import com.renvania.voice.ui.main.fragment.home.AllOtherTypeRoomFragment
import com.renvania.voice.ui.main.fragment.home.UserCardFragment
import com.tencent.imsdk.TIMCallBack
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
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    private lateinit var backend: BackendStub
    private val app get() = RuntimeEnvironment.getApplication()
    /** room ids of the song-status requests, the first step of ChatRoomManager's join */
    private val joinRequests: MutableList<String> = Collections.synchronizedList(ArrayList())

    @Before
    fun startBackend() {
        backend = BackendStub(0).start()
        backend.route("api/room/song_status") { request ->
            joinRequests.add(request.get("room_id"))
            mapOf("song_status" to 0)
        }
        NetService.baseUrl = backend.url()
        val user = backend.store.newUser()
        LoginHelper.loginSuc(user.user_id, backend.store.openSession(user), "", LocalUserBean())
    }

    @After
    fun stopBackend() {
        backend.stop()
        LoginHelper.loginOut()
    }


    private fun <T : Fragment> show(fragment: T): T {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        settle()
        return fragment
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun View.rv(id: Int) = findViewById<RecyclerView>(id)

    /** Lays the list out tall enough to bind every row. */
    private fun RecyclerView.allRows() = apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 20000)
    }

    @Test
    fun homeShowsTheHotRoomsAndTheUsersInRooms() {
        val view = show(NewRoomFragment()).requireView()
        val rooms = view.rv(R.id.recommend_room_rv)
        assertEquals(6, rooms.adapter!!.itemCount)
        assertTrue(texts(rooms).containsAll(listOf("晴天交友", "小鹿的歌房")))
        // the header plus one row per user sitting in a room
        assertEquals(1 + 7, view.rv(R.id.user_rv).adapter!!.itemCount)
        assertTrue(texts(view.rv(R.id.user_rv).allRows()).containsAll(listOf("晴天", "小鹿", "木木")))
    }

    @Test
    fun quickMatchAndRoomTapsReachTheJoin() {
        val view = show(NewRoomFragment()).requireView()
        view.findViewById<View>(R.id.match_girl_iv).performClick()
        settle()
        // the busiest room hosted by a girl
        assertEquals(listOf("500003"), joinRequests.toList())

        view.rv(R.id.recommend_room_rv).getChildAt(1).performClick()
        settle()
        assertEquals("500001", joinRequests.last())
    }

    @Test
    fun partyTabShowsLabelTabsAndTheHotList() {
        val view = show(MessageFragment()).requireView()
        assertEquals(listOf("关注", "热门", "女生", "电台", "点唱", "交友"), texts(view.findViewById(R.id.title_tab)))
        view.findViewById<ViewPager>(R.id.content_vp).currentItem = 1
        settle()
        val lists = view.findViewById<ViewPager>(R.id.content_vp).let { pager ->
            (0 until pager.childCount).map { pager.getChildAt(it).rv(R.id.hot_rv) }
        }
        assertTrue(lists.any { (it?.adapter?.itemCount ?: 0) == 7 })
    }

    @Test
    fun followedRoomShowsInTheFollowList() {
        NetService.getInstance(app).followChat("500004", object : Callback<FollowResultBean>() {
            override fun onSuccess(code: Int, bean: FollowResultBean, page: Int) {}
            override fun onError(msg: String, throwable: Throwable, code: Int) {}
            override fun isAlive() = true
        })
        settle()
        val view = show(AllOtherTypeRoomFragment.newInstance(AllOtherTypeRoomFragment.ROOM_TYPE_MY_FOLLOW)).requireView()
        assertEquals(1, view.rv(R.id.hot_rv).adapter!!.itemCount)
        assertTrue(texts(view.rv(R.id.hot_rv)).contains("深夜电台"))
    }

    @Test
    fun userCardsTabSaysHiWithAFollowAndOpensThePrivateChat() {
        TIMManager.getInstance().login(UserManager.uid.toString(), "sig", object : TIMCallBack {
            override fun onError(code: Int, desc: String) {}
            override fun onSuccess() {}
        })
        val party = show(MessageFragment())
        val pager = party.requireView().findViewById<ViewPager>(R.id.content_vp)
        pager.currentItem = pager.adapter!!.count - 1
        settle()
        val cards = party.childFragmentManager.fragments.filterIsInstance<UserCardFragment>().single()
            .requireView().rv(R.id.user_card_rv)
        val adapter = cards.adapter as HomeUserCardAdapter
        assertEquals(7, adapter.itemCount)
        assertTrue(adapter.data.map { it.nickname }.containsAll(listOf("小鹿", "阿杰", "晴天")))

        val first = adapter.data[0]
        cards.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.say_hi_iv).performClick()
        settle()
        assertTrue(backend.store.user(UserManager.uid.toString()).following.contains(first.user_id))
        val intent = shadowOf(party.requireActivity()).nextStartedActivity
        assertEquals(PrivateChatActivity::class.java.name, intent.component!!.className)
        assertEquals(first.user_id.toString(), intent.getStringExtra(PrivateChatActivity.EXTRA_CHAT_ID))

        // the chat screen opens on the follow message just sent
        val chat = Robolectric.buildActivity(PrivateChatActivity::class.java, intent).setup().get()
        settle()
        assertTrue(texts(chat.findViewById<RecyclerView>(R.id.rv_chat).allRows()).contains("我关注了你"))
    }
}
