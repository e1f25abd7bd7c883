package com.renvania.voice

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import backend.BackendStub
import backend.Store
import com.google.gson.Gson
import com.renvania.base.bean.LocalUserBean
import com.renvania.base.bean.MsgBean
import com.renvania.base.bean.MsgType
import com.renvania.base.core.RoomJoinCallback
import com.renvania.base.net.NetService
import com.renvania.base.util.LoginHelper
import com.renvania.room.ChatRoomManager
import com.renvania.room.NewPartyRoomActivity
import com.renvania.room.ui.catchstar.BuyCatchNumberDialog
import com.renvania.room.ui.catchstar.CatchStarAwardDialog
import com.renvania.room.ui.catchstar.CatchStarDialog
import com.renvania.room.ui.catchstar.CatchStarRewardGiftAdapter
import com.renvania.room.ui.catchstar.CjRankingAdapter
import com.renvania.room.ui.fragment.ChatRoomFragment
import com.renvania.voice.ui.SplashActivity
import com.renvania.voice.ui.main.MainActivity
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMGroupManager
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMValueCallBack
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

/** Catch star in 小鹿的歌房 (500001), drawn on the backend stand-in from the pool of games.json. */
@RunWith(RobolectricTestRunner::class)
class CatchStarTest {

    private lateinit var backend: BackendStub
    private val app get() = RuntimeEnvironment.getApplication()
    private val roomId = "500001"
    private val pool = listOf("星星", "月亮", "流星", "银河", "星辰大海")
    /** 小鹿's IM session, in the room's group, hearing what is sent there */
    private val host = TIMManager.newSession()
    private val heard = ArrayList<MsgBean>()
    private val done = object : TIMCallBack {
        override fun onError(code: Int, desc: String) {}
        override fun onSuccess() {}
    }

    @Before
    fun startBackend() {
        backend = BackendStub(0).start()
        NetService.baseUrl = backend.url()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, app)
        host.login("100001", "sig", done)
        host.groupManager.createGroup(TIMGroupManager.CreateGroupParam("ChatRoom", roomId).apply { setGroupId(roomId) },
            object : TIMValueCallBack<String> {
                override fun onError(code: Int, desc: String) {}
                override fun onSuccess(value: String) {}
            })
        host.addMessageListener { messages ->
            messages.forEach { heard += Gson().fromJson(String((it.getElement(0) as TIMCustomElem).data), MsgBean::class.java) }
            false
        }
    }

    @After
    fun stopBackend() {
        if (ChatRoomManager.isInRoom()) {
            ChatRoomManager.leaveRoom()
            settle()
        }
        host.logout(done)
        backend.stop()
    }

    /** From the app's start, logged in as a new user with these diamonds, in the room; its screen. */
    private fun enter(diamonds: Int): Pair<Store.User, NewPartyRoomActivity> {
        val user = backend.store.newUser().also { it.diamonds = diamonds }
        LoginHelper.loginOut()
        LoginHelper.loginSuc(user.user_id, backend.store.openSession(user), "sig", Gson().fromJson(
            """{"user_id":${user.user_id},"nickname":"${user.nickname}","room_id":""}""", LocalUserBean::class.java))
        LoginHelper.loginTim(user.user_id, "sig", object : LoginHelper.Callback {
            override fun onSuc() {}
            override fun onFail(msg: String) {}
        })
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        ChatRoomManager.joinChatWithPassword(main, roomId, "", object : RoomJoinCallback {
            override fun onSuccess() {}
            override fun onError(msg: String) = throw AssertionError(msg)
        })
        settle()
        settle()
        val screen = Robolectric.buildActivity(NewPartyRoomActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        settle()
        heard.clear()
        return user to screen
    }

    private fun NewPartyRoomActivity.room() = supportFragmentManager.fragments.filterIsInstance<ChatRoomFragment>().single()

    /** The game as the room's 摘星 button opens it. */
    private fun openStar(screen: NewPartyRoomActivity): CatchStarDialog {
        screen.room().requireView().findViewById<View>(R.id.star_iv).performClick()
        settle()
        return screen.room().childFragmentManager.fragments.filterIsInstance<CatchStarDialog>().single()
    }

    private fun tap(page: Fragment, id: Int) {
        page.requireView().findViewById<View>(id).performClick()
        settle()
    }

    private inline fun <reified T : Fragment> NewPartyRoomActivity.shown(): T? =
        supportFragmentManager.fragments.filterIsInstance<T>().lastOrNull { it.isAdded && !it.isRemoving }

    private fun CatchStarDialog.page(name: String) = childFragmentManager.fragments.single { it.javaClass.simpleName == name }

    @Test
    fun tenCatchesTakeTheirPriceWinFromThePoolAndRankTheCatcher() {
        val (me, screen) = enter(1000)
        val star = openStar(screen)
        tap(star.page("CatchStarHomeFragment"), R.id.smash_ten_bt)
        tap(screen.shown<BuyCatchNumberDialog>()!!, R.id.buy_ll)

        assertEquals(500, me.diamonds)
        val award = screen.shown<CatchStarAwardDialog>()!!
        val won = (award.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.gv_gift).adapter as CatchStarRewardGiftAdapter).data
        assertEquals(10, won.sumOf { it.number })
        assertTrue(won.all { it.name in pool })
        assertEquals(won.count { it.send == 1 }, heard.count { it.msg_type == MsgType.BIG_WINNING_MSG })

        // today's rank holds me with what I caught
        val again = openStar(screen)
        tap(again.page("CatchStarHomeFragment"), R.id.rank_tv)
        val today = again.page("CatchStarRankingFragment").childFragmentManager.fragments[0]
        val rows = (today.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.ranking_rv).adapter as CjRankingAdapter).data
        assertEquals(listOf(me.nickname), rows.map { it.nickname })
        assertTrue(rows[0].total >= 50)
    }
}
