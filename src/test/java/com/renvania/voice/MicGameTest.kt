/*
 * Runs a game room under Robolectric with the app logged in as a new user, while other users are
 * played by separate IM sessions that record every message they hear. enterRoom puts the room's
 * host on the air before it creates and enters as the new user. Tests drive the app's apply list
 * and invitation dialogs. They then read the stub's store to check queues and seats, and the heard
 * lists to check which messages went out. Teardown leaves the room if still in one, logs out every
 * session, stops the stub and logs the app out, in that order.
 */
package com.renvania.voice

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStub
import backend.Store
import com.google.gson.Gson
import com.renvania.base.bean.MsgBean
import com.renvania.base.bean.MsgType
import com.renvania.base.net.NetService
import com.renvania.base.util.LoginHelper
import com.renvania.room.ChatRoomManager
import com.renvania.room.R
import com.renvania.base.bean.UserInfo
import com.renvania.room.ui.adapter.GameInviteListAdapter
import com.renvania.room.ui.dialog.GameApplyListDialog
import com.renvania.room.ui.dialog.InviteGameDialog
import com.renvania.room.ui.fragment.ChatRoomFragment
import com.renvania.room.ui.fragment.GameApplyListFragment
import com.renvania.room.ui.fragment.GameInviteListFragment
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMMessage
import androidx.fragment.app.Fragment
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMValueCallBack
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The mic games of a game room: who is off the mic is invited to the game, who joins waits for a seat. */
@RunWith(RobolectricTestRunner::class)
class MicGameTest {

    private lateinit var backend: BackendStub
    private lateinit var me: Store.User
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Every session made by session() is added here, so teardown can log each one out. The
     * invitation lambda sends from sessions[0], the host session that enterRoom always creates
     * first.
     */
    private val sessions = ArrayList<TIMManager>()
    /**
     * Ignores both outcomes. It is used wherever a login, join or logout result is not checked.
     */
    private val done = object : TIMCallBack {
        override fun onError(code: Int, desc: String) {}
        override fun onSuccess() {}
    }
    /** 星星's room, a game room */
    private val game = "500002"
    /**
     * A getter, so each read goes to the current test's store, not to one captured before setup
     * ran.
     */
    private val room get() = backend.store.room(game)

    @Before
    fun startBackend() {
        backend = BackendStub(0).start()
        NetService.baseUrl = backend.url()
        // Microphone permission is granted before any room is entered.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Writes this test's application into ARouter's static context, so navigation() without a
        // context works in every test.
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, app)
    }

    @After
    fun stopBackend() {
        // leaveRoom is called only when still in a room, so tests that never entered one skip it.
        if (ChatRoomManager.isInRoom()) {
            ChatRoomManager.leaveRoom()
            settle()
        }
        sessions.forEach { it.logout(done) }
        backend.stop()
        LoginHelper.loginOut()
    }

    /** [user]'s IM session in the room's group (made by it when [hosts]); what it hears goes to the list. */
    private fun session(user: Store.User, hosts: Boolean = false): Pair<TIMManager, ArrayList<MsgBean>> {
        val session = TIMManager.newSession().also { sessions += it }
        if (hosts) {
            // A host session goes live in the group itself. Any other session logs in, applies to
            // join, and is added to the room's members under the store lock, the same lock the
            // tests take when changing room state.
            session.goLive(user.user_id, game)
        } else {
            session.login("${user.user_id}", "sig", done)
            session.groupManager.applyJoinGroup(game, "", done)
            synchronized(backend.store) { room.members.add(user.user_id) }
        }
        // The list fills as the session hears messages, so tests read it after settle() to see
        // what was sent.
        val heard = ArrayList<MsgBean>().also { session.hear(it) }
        return session to heard
    }

    /** A new user logged in on the app (a manager of the room when [manager]), in the game room with its host on the air. */
    private fun enterRoom(manager: Boolean): ChatRoomFragment {
        session(room.host, hosts = true)
        me = backend.store.newUser()
        // Manager rights are granted in the store before entering, so the app sees them from the
        // first room load.
        if (manager) backend.store.managersOf(game).add(me.user_id)
        val activity = enterRoomAs(backend, me, game)
        return activity.supportFragmentManager.fragments.filterIsInstance<ChatRoomFragment>().single()
    }

    /**
     * single() fails unless exactly one child fragment of type T is shown.
     */
    private inline fun <reified T : Fragment> Fragment.shown(): T = childFragmentManager.fragments.filterIsInstance<T>().single()

    /** The list's row [index], laid out. */
    private fun Fragment.row(index: Int): View {
        val list = requireView().findViewById<RecyclerView>(R.id.apply_rv)
        // Exact 1080 by 1920 specs make the list lay out and bind its rows. getChildAt returns
        // null for an index past the rows that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.getChildAt(index)
    }

    /**
     * Counts the adapter's items, not the laid-out children, so rows that do not fit on screen are
     * included.
     */
    private fun Fragment.rows() = requireView().findViewById<RecyclerView>(R.id.apply_rv).adapter!!.itemCount

    private fun openApplyList(screen: ChatRoomFragment): GameApplyListDialog {
        // The apply-mic button opens the apply list dialog. shown() then fails unless exactly one
        // such dialog is open.
        screen.requireView().findViewById<View>(R.id.apply_mic_tv).performClick()
        settle()
        return screen.shown()
    }

    @Test
    fun aManagerInvitesAUserOffTheMicWhoJoinsTheGameAndIsSeated() {
        val screen = enterRoom(manager = true)
        val guest = backend.store.users[100005]!!
        val (_, heard) = session(guest)

        var dialog = openApplyList(screen)
        val invite = dialog.shown<GameInviteListFragment>()
        // The invite list's size before the invitation; it must drop by one once the guest is
        // invited.
        val offMic = invite.rows()
        // The guest's position in the adapter data is used as the child index for row(). This
        // holds while every row fits in the 1920 height.
        val index = (invite.requireView().findViewById<RecyclerView>(R.id.apply_rv).adapter as GameInviteListAdapter)
            .data.indexOfFirst { it.user_id == guest.user_id }
        invite.row(index).findViewById<View>(R.id.invite_tv).performClick()
        settle()
        assertEquals("已发送邀请~", toastText())
        assertEquals(offMic - 1, invite.rows())
        // Exactly one invitation must reach the guest's session, addressed to the guest and sent
        // from me.
        val invitation = heard.single { it.msg_type == MsgType.INVITE_TO_GAME }
        assertEquals(guest.user_id, invitation.to_obj.user_id)
        assertEquals(me.user_id, invitation.from_obj.user_id)

        // the guest's app answers the invitation: they wait for a seat, and the manager seats them
        call(guest, "api/game/join_bomb")
        // The dialog is closed and reopened so the apply list loads after the guest's join
        // request.
        dialog.dismiss()
        settle()
        dialog = openApplyList(screen)
        val apply = dialog.shown<GameApplyListFragment>()
        assertEquals(1, apply.rows())
        apply.row(0).findViewById<View>(R.id.agree_tv).performClick()
        settle()
        // The guest must now hold a seat number greater than 0 in the store.
        assertTrue(backend.store.seatOf(room, guest.user_id) > 0)
        assertTrue(heard.any { it.msg_type == MsgType.APPLY_MIC_AGREE && it.to_obj.user_id == guest.user_id })
    }

    @Test
    fun anInvitationJoinsTheGameQueueUnlessAlreadyOnTheMic() {
        val screen = enterRoom(manager = false)
        val host = room.host
        // Each call sends an invitation from the host session as a custom IM element holding the
        // bean's JSON, then returns the one InviteGameDialog it opened. onError throws, so a
        // failed send fails the test.
        val invite = {
            val bean = MsgBean(MsgType.INVITE_TO_GAME, "邀请你一起加入游戏", UserInfo(host.user_id, host.nickname, host.face),
                UserInfo().apply { user_id = me.user_id }, game)
            sessions[0].getConversation(TIMConversationType.Group, game).sendMessage(
                TIMMessage().apply { addElement(TIMCustomElem().apply { data = Gson().toJson(bean).toByteArray() }) },
                object : TIMValueCallBack<TIMMessage> {
                    override fun onError(code: Int, desc: String) = throw AssertionError(desc)
                    override fun onSuccess(value: TIMMessage) {}
                })
            settle()
            screen.shown<InviteGameDialog>()
        }
        var dialog = invite()
        assertEquals(host.nickname, dialog.requireView().findViewById<TextView>(R.id.nick_tv).text.toString())
        // The right button accepts the invitation.
        dialog.requireView().findViewById<View>(R.id.right_tv).performClick()
        settle()
        // Accepting adds me to the room's apply queue and closes the dialog.
        assertTrue(room.micApplies.containsKey(me.user_id))
        assertTrue(screen.childFragmentManager.fragments.none { it is InviteGameDialog })

        // on a seat already: the server refuses and the invitation closes
        synchronized(backend.store) {
            // Under the store lock, me is taken out of the queue and put on seat 3, so the second
            // acceptance finds me already seated.
            room.micApplies.remove(me.user_id)
            room.mics[3] = me.user_id
        }
        dialog = invite()
        dialog.requireView().findViewById<View>(R.id.right_tv).performClick()
        settle()
        assertEquals("你已在麦上", toastText())
        // The refused acceptance leaves me out of the queue.
        assertTrue(!room.micApplies.containsKey(me.user_id))
    }

    /** The text of the latest toast, plain or with a custom view (blankj ToastUtils). */
    private fun toastText(): String {
        // Returns an empty string when no toast was shown. Otherwise it prefers the plain toast
        // text and falls back to the text of the custom view.
        val toast = ShadowToast.getLatestToast() ?: return ""
        return (ShadowToast.getTextOfLatestToast() ?: texts(toast.view!!)).trim()
    }

    /**
     * Walks the view tree depth first, joining the TextViews' text with spaces. Views that are
     * neither TextViews nor groups add empty strings, which is why callers trim.
     */
    private fun texts(view: View): String = when (view) {
        is TextView -> view.text.toString()
        is android.view.ViewGroup -> (0 until view.childCount).joinToString(" ") { texts(view.getChildAt(it)) }
        else -> ""
    }

    /**
     * Posts room_id as a form field, with the user's store session in the token header. It blocks
     * on execute() and returns the response body as a string.
     */
    private fun call(user: Store.User, path: String): String = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder()
        .url(backend.url() + path).header("token", backend.store.openSession(user))
        .post(okhttp3.FormBody.Builder().add("room_id", game).build()).build()).execute().body!!.string()
}
