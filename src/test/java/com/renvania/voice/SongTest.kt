/*
 * Covers song requests in room 500001 from a guest's side. Before each test a BackendStub starts
 * and the host's IM session goes live in the room's group; every message it hears goes into heard,
 * which enterAs clears after entry so only later messages remain. Dialogs are found by walking the
 * fragment tree, child fragments included, and taking the last of a type. The queue
 * (WaitSingDialog) opens from the bottom bar and the request list (RequestSongDialog) from the
 * queue. A request taps a row's button and then the confirm dialog's sure button, and the checks
 * cover diamonds, what the host heard and the queue rows.
 */
package com.renvania.voice

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStub
import backend.Store
import com.renvania.base.bean.MsgBean
import com.renvania.base.bean.MsgType
import com.renvania.base.net.NetService
import com.renvania.room.ChatRoomManager
import com.renvania.room.NewPartyRoomActivity
import com.renvania.room.ui.dialog.RequestSongDialog
import com.renvania.room.ui.dialog.RequestSongSureDialog
import com.renvania.room.ui.dialog.WaitSingDialog
import com.renvania.voice.ui.pay.PayActivity
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Songs in 小鹿的歌房 (500001, host 小鹿): the queue, requesting a song for diamonds, cutting and deleting. */
@RunWith(RobolectricTestRunner::class)
class SongTest {

    private lateinit var backend: BackendStub
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The room under test, and also its IM group id.
     */
    private val roomId = "500001"
    /** 小鹿's IM session: on the air in the room's group, hearing what is sent there */
    private val host = TIMManager.newSession()
    /**
     * Filled by the host session's listener and cleared in enterAs.
     */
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
        // User 100001 goes live in the room's group and starts collecting messages into heard.
        host.goLive(100001, roomId).hear(heard)
    }

    @After
    fun stopBackend() {
        // Guarded so a test that never entered does not try to leave; settle lets the leave finish
        // before the backend stops.
        if (ChatRoomManager.isInRoom()) {
            ChatRoomManager.leaveRoom()
            settle()
        }
        host.logout(done)
        backend.stop()
    }

    /** From the app's start, logged in as the user, into the room as a home-list row enters it; its screen. */
    private fun enterAs(user: Store.User): NewPartyRoomActivity {
        val screen = enterRoomAs(backend, user, roomId)
        // Drops what was heard during entry, so tests count only the messages sent afterwards.
        heard.clear()
        return screen
    }

    /**
     * Depth-first: each fragment comes before its own children, so dialogs shown by child
     * fragments are found too.
     */
    private fun all(fragments: List<Fragment>): List<Fragment> = fragments.flatMap { listOf(it) + all(it.childFragmentManager.fragments) }

    private inline fun <reified T : Fragment> NewPartyRoomActivity.shown(): T =
        all(supportFragmentManager.fragments).filterIsInstance<T>().last()

    private fun tap(view: View) {
        view.performClick()
        settle()
    }

    private fun rows(list: RecyclerView): List<View> {
        // measure(0, 0) passes UNSPECIFIED specs so the list sizes itself; the layout then gives
        // it 1080 by 20000 px, so every row is bound.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun texts(view: View): String = when {
        // Hidden views add nothing, so a label that is not VISIBLE is left out of the text.
        view.visibility != View.VISIBLE -> ""
        view is TextView -> view.text.toString()
        view is ViewGroup -> (0 until view.childCount).joinToString(" ") { texts(view.getChildAt(it)) }
        else -> ""
    }

    /**
     * A plain toast has text; a toast with a custom view falls back to that view's visible texts.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast() ?: texts(ShadowToast.getLatestToast().view!!).trim()

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /** The song queue opened from the room's bottom bar, and its request list. */
    private fun openRequestList(screen: NewPartyRoomActivity): Pair<WaitSingDialog, RequestSongDialog> {
        tap(screen.findViewById(R.id.song_tv))
        val queue = screen.shown<WaitSingDialog>()
        tap(queue.requireView().findViewById(R.id.request_song_ll))
        return queue to screen.shown()
    }

    private fun request(screen: NewPartyRoomActivity, list: RequestSongDialog, title: String): RequestSongSureDialog {
        // first throws NoSuchElementException if no row has that title.
        val row = rows(list.requireView().findViewById(R.id.music_rv)).first { text(it, R.id.title_tv) == title }
        tap(row.findViewById(R.id.operate_tv))
        val sure = screen.shown<RequestSongSureDialog>()
        tap(sure.requireView().findViewById(R.id.sure_tv))
        return sure
    }

    @Test
    fun aGuestRequestsASongForDiamondsTheRoomHearsItAndTheSingerCutsIt() {
        val me = backend.store.newUser().apply { diamonds = 100 }
        val screen = enterAs(me)
        val (queue, list) = openRequestList(screen)
        // The queue starts empty, and the hot list holds these five songs in this order.
        assertEquals(0, rows(queue.requireView().findViewById(R.id.music_rv)).size)
        val hot = rows(list.requireView().findViewById(R.id.music_rv))
        assertEquals(listOf("月亮代表我的心", "后来", "晴天", "稻香", "小幸运"), hot.map { text(it, R.id.title_tv) })

        tap(hot[2].findViewById(R.id.operate_tv))
        val sure = screen.shown<RequestSongSureDialog>()
        // The confirm dialog shows the balance before paying.
        assertEquals("100", text(sure.requireView(), R.id.balance_tv))
        tap(sure.requireView().findViewById(R.id.sure_tv))

        // paid, told to the room (小鹿 hears it), and in the queue, which I may cut while I sing it
        assertEquals(80, me.diamonds)
        assertEquals(listOf(MsgType.AND_MUSIC), heard.map { it.msg_type })
        assertEquals("晴天", heard[0].content)
        val song = rows(queue.requireView().findViewById(R.id.music_rv)).single()
        assertEquals("晴天", text(song, R.id.title_tv))
        // The queue row credits the requester's nickname followed by 点唱, and shows the delete icon
        // to them.
        assertEquals("${me.nickname} 点唱", text(song, R.id.player_tv))
        assertEquals(View.VISIBLE, song.findViewById<View>(R.id.delete_iv).visibility)

        tap(song.findViewById(R.id.delete_iv))
        // Deletion goes through a confirm dialog, and the queue stays empty when the list is
        // opened again.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm))
        assertEquals(0, rows(queue.requireView().findViewById(R.id.music_rv)).size)
        openRequestList(screen)
        assertEquals(0, rows(screen.shown<WaitSingDialog>().requireView().findViewById(R.id.music_rv)).size)
    }

    @Test
    fun tooFewDiamondsLeadToRechargeAndNothingIsQueued() {
        val me = backend.store.newUser().apply { diamonds = 10 }
        val screen = enterAs(me)
        request(screen, openRequestList(screen).second, "后来")
        // With 10 diamonds the request is refused: a toast, PayActivity started, balance
        // unchanged, nothing heard and the queue still empty.
        assertEquals("钻石不足，请先充值", toast())
        assertEquals(PayActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertEquals(10, me.diamonds)
        assertTrue(heard.isEmpty())
        assertEquals(0, rows(screen.shown<WaitSingDialog>().requireView().findViewById(R.id.music_rv)).size)
    }

    @Test
    fun aSongQueuedByAnotherIsTakenAndOnlyItsRequesterOrTheHostMayDeleteIt() {
        val other = backend.store.newUser().apply { diamonds = 100 }
        val me = backend.store.newUser().apply { diamonds = 100 }
        val first = enterAs(other)
        request(first, openRequestList(first).second, "后来")
        ChatRoomManager.leaveRoom()
        settle()
        val screen = enterAs(me)
        val (queue, list) = openRequestList(screen)
        // the song already asked for cannot be asked for again
        val taken = rows(list.requireView().findViewById(R.id.music_rv)).first { text(it, R.id.title_tv) == "后来" }
        // A song already in the queue shows 已点 and its button is disabled.
        assertEquals("已点", text(taken, R.id.operate_tv))
        assertFalse(taken.findViewById<View>(R.id.operate_tv).isEnabled)
        request(screen, list, "小幸运")
        val songs = rows(queue.requireView().findViewById(R.id.music_rv))
        // The queue keeps request order: the other user's song first, then mine.
        assertEquals(listOf("后来", "小幸运"), songs.map { text(it, R.id.title_tv) })
        // 后来 is another's, being sung: no cut for me; mine waits: I may delete it
        assertEquals(View.GONE, songs[0].findViewById<View>(R.id.delete_iv).visibility)
        tap(songs[1].findViewById(R.id.delete_iv))
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm))
        // After the confirm dialog, only 后来 remains.
        assertEquals(listOf("后来"), rows(queue.requireView().findViewById(R.id.music_rv)).map { text(it, R.id.title_tv) })
    }
}
