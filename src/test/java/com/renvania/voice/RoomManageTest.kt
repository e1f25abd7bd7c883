/*
 * Robolectric tests of managing the seeded room 500001: its host kicks a guest with a duration,
 * cause and screenshot and then lifts the kick, makes the guest a manager, seats him and reads the
 * room's record pages; a kicked guest is thrown out of the room and refused on return. Users log
 * in by id through LoginHelper with a session the store opens, while the other party's app is
 * played through raw HTTP posts and a second IM session whose room messages collect in heard.
 * hostManages walks from the room screen through its settings to the management screen, and each
 * screen is taken by started, which consumes the next started intent, so calls must follow the
 * order of navigation.
 */
package com.renvania.voice

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.BackendStub
import backend.Store
import com.google.gson.Gson
import com.renvania.base.bean.LocalUserBean
import com.renvania.base.bean.MsgBean
import com.renvania.base.bean.MsgType
import com.renvania.base.bean.UserInfo
import com.renvania.base.net.NetService
import com.renvania.base.util.LoginHelper
import com.renvania.room.ChatRoomManager
import com.renvania.room.NewPartyRoomActivity
import com.renvania.room.ui.activity.RoomIncomeForHourActivity
import com.renvania.room.ui.activity.RoomKickSettingActivity
import com.renvania.room.ui.dialog.UserCardDialog
import com.renvania.room.ui.dialog.UserOperateDialog
import com.renvania.voice.ui.ChatManagerActivity
import com.renvania.voice.ui.RoomSettingActivity
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** The seeded room 小鹿的歌房 (500001): its host 小鹿 (100001), its manager 星星 (100005), the guest 阿杰 (100002). */
@RunWith(RobolectricTestRunner::class)
class RoomManageTest {

    /**
     * Recreated for every test in startBackend.
     */
    private lateinit var backend: BackendStub
    private val app get() = RuntimeEnvironment.getApplication()
    private val roomId = "500001"
    /** 阿杰's IM session and the room messages it gets */
    private val guest = TIMManager.newSession()
    /**
     * Filled once guestEnters has the guest's session hear the room.
     */
    private val heard = ArrayList<MsgBean>()
    /**
     * One shared callback that ignores both outcomes, for IM calls whose result the tests check in
     * other ways.
     */
    private val done = object : TIMCallBack {
        override fun onError(code: Int, desc: String) {}
        override fun onSuccess() {}
    }

    @Before
    fun startBackend() {
        backend = BackendStub(0).start()
        NetService.baseUrl = backend.url()
        // Any login left over from an earlier test is cleared; each test logs in as the user it
        // needs through login.
        LoginHelper.loginOut()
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
        // Logged out even in tests where the guest never entered.
        guest.logout(done)
        backend.stop()
    }

    private fun login(uid: Int, roomOfMine: String) {
        // The uid must be a seeded user or the non-null assertion throws.
        val user = backend.store.users[uid]!!
        // The local user is built from JSON holding id, nickname and the room the user owns; an
        // empty roomOfMine gives a user with no room of their own.
        LoginHelper.loginSuc(uid, backend.store.openSession(user), "sig", Gson().fromJson(
            """{"user_id":$uid,"nickname":"${user.nickname}","room_id":"$roomOfMine"}""", LocalUserBean::class.java))
        LoginHelper.loginTim(uid, "sig", object : LoginHelper.Callback {
            override fun onSuc() {}
            override fun onFail(msg: String) {}
        })
    }

    /** A request to the backend as the user's own app makes it. */
    private fun post(uid: Int, path: String, vararg fields: Pair<String, Any>) {
        // Values are URL-encoded as UTF-8 text and joined with ampersands into a form body; the
        // token header comes from a session the store opens for that user.
        val connection = URL(backend.url() + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("token", backend.store.openSession(backend.store.users[uid]!!))
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        connection.outputStream.use { out ->
            out.write(fields.joinToString("&") { it.first + "=" + URLEncoder.encode(it.second.toString(), "UTF-8") }.toByteArray())
        }
        // Reading the response is what sends the request, and HttpURLConnection throws on an error
        // status, so a refused request fails the test.
        connection.inputStream.close()
    }

    /** 阿杰 enters the room from his own app: on the server and in the room's IM group. */
    private fun guestEnters() {
        // Server join first, then IM login and group join, then the listener, so heard misses
        // messages sent before this point.
        post(100002, "api/room/join", "room_id" to roomId)
        guest.login("100002", "sig", done)
        guest.groupManager.applyJoinGroup(roomId, "", done)
        guest.hear(heard)
    }

    /** Enters the room as a home-list row does; the error the join reports, or null. */
    private fun enter() = joinFromMain(roomId)

    /** The screen the last navigation started. */
    private fun <T : Activity> started(type: Class<T>): T {
        // Consumes the next started intent and checks it opens the expected screen before building
        // it.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(type, intent).setup().get()
        settle()
        return screen
    }

    /** 小鹿 in her room, and its management screen opened from the room's settings. */
    private fun hostManages(): ChatManagerActivity {
        // The host logs in owning the room, so the join enters it as its host.
        login(100001, roomId)
        assertNull(enter())
        val room = started(NewPartyRoomActivity::class.java)
        // The guest enters after the room screen is open, so he is present in the users page.
        guestEnters()
        room.findViewById<View>(R.id.setting_iv).performClick()
        started(RoomSettingActivity::class.java).findViewById<View>(R.id.manager_tv).performClick()
        return started(ChatManagerActivity::class.java)
    }

    /** The page at index of the management screen, shown. */
    private fun page(screen: ChatManagerActivity, index: Int): Fragment {
        val pager = screen.findViewById<ViewPager>(R.id.manage_vp)
        // Switching to the page before settling lets the pager create its fragment;
        // instantiateItem then returns the fragment held for that index, and the cast fails if the
        // adapter holds anything else.
        pager.currentItem = index
        settle()
        return pager.adapter!!.instantiateItem(pager, index) as Fragment
    }

    private fun rows(fragment: Fragment, list: Int) = rows(fragment.requireView(), list)

    private fun rows(root: View, list: Int): List<View> {
        val rv = root.findViewById<RecyclerView>(list)
        rv.measure(0, 0)
        // Laid out 4000 pixels tall; only rows that fit are created, so rows below that height are
        // missing from the result.
        rv.layout(0, 0, 1080, 4000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    private fun texts(view: View): String = when (view) {
        is TextView -> view.text.toString()
        is android.view.ViewGroup -> (0 until view.childCount).joinToString(" ") { texts(view.getChildAt(it)) }
        else -> ""
    }

    private fun toastText(): String {
        val toast = ShadowToast.getLatestToast() ?: return ""
        return ShadowToast.getTextOfLatestToast() ?: texts(toast.view!!)
    }

    /** Taps a user in the users page and one row of the action sheet it opens. */
    private fun operate(users: Fragment, nickname: String, button: Int) {
        // Taps the first row whose text contains the nickname; the action sheet it opens is the
        // last UserOperateDialog among the page's child fragments.
        rows(users, R.id.user_rv).first { texts(it).contains(nickname) }.performClick()
        users.childFragmentManager.fragments.filterIsInstance<UserOperateDialog>().last().requireView().findViewById<View>(button).performClick()
        settle()
    }

    @Test
    fun theHostKicksAUserOutWithAReasonAndAScreenshotAndLiftsItFromTheKickLog() {
        val manage = hostManages()
        // Page 0 is the users page.
        operate(page(manage, 0), "阿杰", R.id.kick_btn)
        val kick = started(RoomKickSettingActivity::class.java)
        kick.findViewById<View>(R.id.kick_time_tv).performClick()
        // The second duration option; the assertion below shows it spans 86400 seconds between
        // time and until.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        kick.findViewById<EditText>(R.id.kick_cause_et).setText("刷屏骂人")
        val shot = File(app.cacheDir, "shot.jpg").apply {
            outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        kick.findViewById<View>(R.id.kick_cause_iv).performClick()
        // The picker the screen started is answered with the file's Uri, as a gallery would.
        shadowOf(kick).receiveResult(shadowOf(kick).nextStartedActivity, Activity.RESULT_OK, Intent().setData(Uri.fromFile(shot)))
        settle()
        settle()
        kick.findViewById<View>(R.id.submit_tv).performClick()
        settle()

        assertTrue(kick.isFinishing)
        val record = backend.store.kicks.single()
        assertEquals(listOf(100002, "刷屏骂人"), listOf(record.user_id, record.cause))
        assertEquals(86400L, record.until - record.time)
        // The screenshot was uploaded: some stored object key ends with the recorded cause_pic,
        // which has the xuanlv/img/ prefix.
        assertTrue(backend.store.objects.keys.any { it.endsWith(record.cause_pic) && record.cause_pic.startsWith("xuanlv/img/") })
        assertFalse(backend.store.room(roomId).members.contains(100002))
        // The guest's IM session received a KICK_OUT naming him as its target.
        assertTrue(heard.any { it.msg_type == MsgType.KICK_OUT && it.to_obj.user_id == 100002 })

        // Page 4 is the kick log; tapping the guest's row asks for confirmation, and confirming
        // removes the kick from the store and the row from the list.
        val log = page(manage, 4)
        rows(log, R.id.kick_log_rv).single { texts(it).contains("阿杰") }.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        settle()
        assertTrue(backend.store.kicks.isEmpty())
        assertTrue(rows(log, R.id.kick_log_rv).none { texts(it).contains("阿杰") })
    }

    @Test
    fun theHostMakesAUserAManagerPutsHimOnAMicAndReadsTheRoomsRecords() {
        val manage = hostManages()
        val users = page(manage, 0)
        operate(users, "阿杰", R.id.manager_btn)
        assertTrue(backend.store.managersOf(roomId).contains(100002))
        // Making a manager is announced to the room as a text message.
        assertTrue(heard.any { it.msg_type == MsgType.TEXT_MSG && it.content == "将阿杰设为管理" })
        operate(users, "阿杰", R.id.up_btn)
        // A seat above zero means the guest is now on a mic.
        assertTrue(backend.store.seatOf(backend.store.room(roomId), 100002) > 0)
        operate(users, "阿杰", R.id.look_btn)
        assertTrue(users.childFragmentManager.fragments.any { it is UserCardDialog })

        // The managers page lists the seeded manager before the new one.
        assertEquals(listOf("星星", "阿杰"), rows(page(manage, 1), R.id.user_rv).map { it.findViewById<TextView>(R.id.nick_tv).text.toString() })
        // Page 2 shows the room's seeded gift history, three entries.
        assertEquals(3, rows(page(manage, 2), R.id.gift_history_rv).size)
        assertTrue(texts(rows(page(manage, 3), R.id.operate_log_rv).first()).contains("将阿杰设为管理"))
        val income = page(manage, 5)
        // Page 5 totals the seeded income; tapping its first row opens the hourly breakdown.
        assertEquals("总收益：1790钻石", income.requireView().findViewById<TextView>(R.id.total_tv).text.toString())
        rows(income, R.id.income_rv).first().performClick()
        val hours = started(RoomIncomeForHourActivity::class.java)
        assertTrue(rows(hours.window.decorView, R.id.hour_rv).isNotEmpty())
    }

    @Test
    fun aKickedUserLeavesTheRoomAndIsRefusedUntilTheKickIsOver() {
        // The host's own session is live in the room so it can send the kick message below.
        val host = TIMManager.newSession().goLive(100001, roomId)
        // The guest logs in with no room of his own.
        login(100002, "")
        assertNull(enter())
        val room = started(NewPartyRoomActivity::class.java)

        // 小鹿 kicks 阿杰 out for an hour from her app: the server, then the room's message
        post(100001, "api/room/kick_out", "room_id" to roomId, "user_id" to 100002, "kick_time" to 1, "cause" to "刷屏", "cause_pic" to "")
        // The kick message is built by hand as the host's app would send it, and goes to the group
        // as a custom element carrying its JSON.
        val message = MsgBean(MsgType.KICK_OUT, "小鹿阿杰", UserInfo(100001, "小鹿"), UserInfo(100002, "阿杰"), roomId)
        host.getConversation(TIMConversationType.Group, roomId).sendMessage(
            TIMMessage().apply { addElement(TIMCustomElem().apply { data = Gson().toJson(message).toByteArray() }) },
            object : TIMValueCallBack<TIMMessage> {
                override fun onError(code: Int, desc: String) {}
                override fun onSuccess(value: TIMMessage) {}
            })
        settle()
        // The guest's app reacts to the message alone: the room screen finishes, the room is left
        // and a toast explains.
        assertTrue(room.isFinishing)
        assertFalse(ChatRoomManager.isInRoom())
        assertEquals("你已被踢出房间", toastText().trim())

        // The server refuses the rejoin through onError; the message is passed to assertTrue so a
        // failure shows its full text.
        val refused = enter()!!
        assertTrue(refused, refused.startsWith("你已被踢出该房间"))
        assertFalse(ChatRoomManager.isInRoom())
        assertFalse(backend.store.room(roomId).members.contains(100002))
        host.logout(done)
    }
}
