/*
 * Starts the app from its splash screen under Robolectric against a BackendStub and checks three
 * parts of the messages tab. The first is a private IM message arriving live, updating both the
 * conversation list and the tab badge. The second is the system-message list and where each row
 * leads. The third is the paged official-notice list and its load-more. Setup logs out first, then
 * logs a non-new user in through LoginHelper with a token issued by the backend store. IM sessions
 * opened for other users are kept in sessions and logged out in @After, after any room is left and
 * before the backend stops.
 */
package com.renvania.voice

import android.Manifest
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStub
import com.google.gson.Gson
import com.renvania.base.bean.LocalUserBean
import com.renvania.base.net.NetService
import com.renvania.base.util.LoginHelper
import com.renvania.base.web.WebActivity
import com.renvania.imkit.ui.OfficialNoticeActivity
import com.renvania.room.ChatRoomManager
import com.renvania.room.NewPartyRoomActivity
import com.renvania.voice.ui.SplashActivity
import com.renvania.voice.ui.main.MainActivity
import com.renvania.voice.ui.mine.message.SystemMessageActivity
import com.renvania.voice.ui.noble.NobleCenterActivity
import com.renvania.base.widget.NoScrollViewPager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMGroupManager
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem
import com.tencent.imsdk.TIMValueCallBack
import me.majiajie.pagerbottomtabstrip.PageNavigationView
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

@RunWith(RobolectricTestRunner::class)
class NoticeTest {

    private lateinit var backend: BackendStub
    private lateinit var me: backend.Store.User
    private val app get() = RuntimeEnvironment.getApplication()
    private val sessions = ArrayList<TIMManager>()

    @Before
    fun startBackend() {
        backend = BackendStub(0).start()
        NetService.baseUrl = backend.url()
        // Clears any login state left in static helpers by an earlier test before logging in
        // again.
        LoginHelper.loginOut()
        // The fields are set on the store's user first, so the local user JSON built from them
        // below matches the backend's record.
        me = backend.store.newUser().apply { isNew = false; mobile = "13900000011" }
        // The token comes from the store's openSession, so the app's requests are accepted as this
        // user.
        LoginHelper.loginSuc(me.user_id, backend.store.openSession(me), "sig", Gson().fromJson(
            """{"user_id":${me.user_id},"nickname":"${me.nickname}","mobile":"${me.mobile}","room_id":""}""", LocalUserBean::class.java))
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
        // Each other user's session is logged out so it does not linger into the next test.
        sessions.forEach { it.logout(callback) }
        backend.stop()
    }

    /**
     * Ignores both outcomes; shared by session logins and logouts.
     */
    private val callback = object : TIMCallBack {
        override fun onError(code: Int, desc: String) {}
        override fun onSuccess() {}
    }

    /** Another user's IM session, logged in. */
    private fun session(userId: Int) = TIMManager.newSession().apply {
        login(userId.toString(), "sig", callback)
        sessions.add(this)
    }

    private fun startApp(): MainActivity {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // The splash screen's next started intent is used to build MainActivity, as the app would
        // launch it.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        settle()
        return main
    }

    /**
     * Concatenates the text of every visible TextView in depth-first order, each followed by a
     * space. A view that is not VISIBLE contributes nothing, including all its children. For
     * example, a tab whose label is "消息" and whose badge shows "1" yields "消息 1 ", while a hidden
     * badge leaves just "消息 ".
     */
    private fun texts(view: View): String = when {
        view.visibility != View.VISIBLE -> ""
        view is TextView -> view.text.toString() + " "
        view is ViewGroup -> (0 until view.childCount).joinToString("") { texts(view.getChildAt(it)) }
        else -> ""
    }

    /** The messages tab's page. */
    private fun messagesTab(main: MainActivity): View {
        val pager = main.findViewById<NoScrollViewPager>(R.id.main_vp)
        // Page index 2 is the messages tab; the settle lets its page start before its view is
        // read.
        pager.currentItem = 2
        settle()
        return (pager.adapter as FragmentPagerAdapter).getItem(2).requireView()
    }

    private fun <T : android.app.Activity> open(type: Class<T>, intent: Intent): T {
        // Checks that the intent targets the expected class before building the activity from it,
        // so a wrong destination fails here.
        assertEquals(type.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        settle()
        return activity
    }

    private fun rows(list: RecyclerView): List<View> {
        list.measure(0, 0)
        // A 6000-pixel height leaves room for every row of these lists to be laid out and
        // returned.
        list.layout(0, 0, 1080, 6000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun aPrivateMessageArrivingWhileTheAppIsOpenShowsInTheConversationListAndTheBadge() {
        val main = startApp()
        val tab = messagesTab(main)
        // The third item of the bottom navigation's tab row, holding the messages label and its
        // badge.
        val badge = (main.findViewById<PageNavigationView>(R.id.main_bottom).getChildAt(0) as ViewGroup).getChildAt(2)
        // Before any message arrives, only the label is visible.
        assertEquals("消息 ", texts(badge))

        val message = TIMMessage().apply { addElement(TIMTextElem().apply { text = "今晚一起唱歌吗" }) }
        // User 100003 sends a plain text message to this user; the send callbacks ignore the
        // result, and the assertions below carry the check.
        session(100003).getConversation(TIMConversationType.C2C, me.user_id.toString()).sendMessage(message,
            object : TIMValueCallBack<TIMMessage> {
                override fun onError(code: Int, desc: String) {}
                override fun onSuccess(value: TIMMessage) {}
            })
        settle()

        assertTrue(texts(tab).contains("今晚一起唱歌吗"))
        // One unread message makes the badge show 1 after the label.
        assertEquals("消息 1 ", texts(badge))
    }

    @Test
    fun systemMessagesOpenFromTheMessagesTabAndGoToTheirPageWebPageOrRoom() {
        // The follow is recorded in the store before the app starts and loads its data.
        me.following.add(100001) // 小鹿, on the air in 500001
        val host = session(100001)
        // Creates the IM group with id 500001 from its host's session, so a later entry into that
        // room has a group to join.
        host.groupManager.createGroup(TIMGroupManager.CreateGroupParam("ChatRoom", "500001").apply { setGroupId("500001") },
            object : TIMValueCallBack<String> {
                override fun onError(code: Int, desc: String) {}
                override fun onSuccess(value: String) {}
            })
        val main = startApp()
        messagesTab(main).findViewById<View>(R.id.system_cl).performClick()
        val messages = open(SystemMessageActivity::class.java, shadowOf(app).nextStartedActivity)

        val rows = rows(messages.findViewById(R.id.message_rv))
        // For each row, exactly one of the four labels must appear in its text. The resulting list
        // must equal the expected order, which checks both which rows exist and their order.
        assertEquals(listOf("欢迎来到语音派对", "贵族特权上线", "周年庆活动", "小鹿"),
            rows.map { row -> listOf("欢迎来到语音派对", "贵族特权上线", "周年庆活动", "小鹿").single { texts(row).contains(it) } })

        rows[1].performClick()
        // Row 1 leads to the noble center page.
        assertEquals(NobleCenterActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        rows[2].performClick()
        val web = shadowOf(app).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        // The web page's address is passed in the url extra.
        assertEquals("https://voice.example/anniversary", web.getStringExtra("url"))
        rows[3].performClick()
        settle()
        // A second settle before checking, since entering the room follows from the click only
        // after further asynchronous work.
        settle()
        assertEquals(NewPartyRoomActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // The backend recorded this user as a member of room 500001.
        assertTrue(me.user_id in backend.store.room("500001").members)
    }

    @Test
    fun officialNoticesOpenFromTheMessagesTabAndLoadTheirNextPage() {
        // Adds nine notices numbered 4 to 12 with no image and jump type 0. The count checks below
        // show the store then holds 12 notices.
        repeat(9) { backend.store.notices.add(mapOf("title" to "公告${it + 4}", "img_url" to "", "jump_type" to 0, "start_date" to "2024-04-0${it + 1}")) }
        val main = startApp()
        messagesTab(main).findViewById<View>(R.id.customer_cl).performClick()
        val notices = open(OfficialNoticeActivity::class.java, shadowOf(app).nextStartedActivity)
        val list = notices.findViewById<RecyclerView>(R.id.notice_rv)
        // The first page holds 10 of the 12 notices.
        assertEquals(10, list.adapter!!.itemCount)

        rows(list)[0].findViewById<View>(R.id.detail_tv).performClick()
        val web = shadowOf(app).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertEquals("https://voice.example/anniversary", web.getStringExtra("url"))
        // The time line joins the notice's start and end dates with a hyphen.
        assertEquals("2024-06-01-2024-06-07", rows(list)[0].findViewById<TextView>(R.id.time_tv).text.toString())

        val refresh = notices.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        refresh.autoLoadMore()
        settle()
        assertEquals(12, list.adapter!!.itemCount) // page 2 holds the last two, not page 1 again
        // Row 11 is the twelfth and last notice; trimming and taking text before the first space
        // reads its first visible text, the title.
        assertEquals("公告12", texts(rows(list)[11]).trim().substringBefore(" "))
        assertFalse(refresh.autoLoadMore()) // the last page came: no more to load
    }
}
