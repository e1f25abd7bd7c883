/*
 * Checks background music in the party room. Before each test, two silent 8-bit WAV files are
 * written into the public music folder. A user enters the room, and pick goes through
 * MusicActivity for a result to choose a song. Assertions read the RTC engine's mixing file and
 * pause flag and the visibility of the music bar and button. The tests cover pause, next, stop, a
 * song playing to its end, a song request taking over and being taken off the mic.
 */
package com.renvania.voice

import android.Manifest
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStub
import backend.Store
import com.google.gson.Gson
import com.renvania.base.RtcEngineManager
import com.renvania.base.bean.MsgBean
import com.renvania.base.bean.MsgType
import com.renvania.base.bean.UserInfo
import com.renvania.base.net.NetService
import com.renvania.room.ChatRoomManager
import com.renvania.room.NewPartyRoomActivity
import com.renvania.room.ui.dialog.RequestSongDialog
import com.renvania.room.ui.dialog.RequestSongSureDialog
import com.renvania.room.ui.dialog.WaitSingDialog
import com.renvania.voice.ui.room.music.MusicActivity
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Background music in 小鹿的歌房 (500001, host 小鹿; 星星 sits on mic 1), from the songs in the device's music folder. */
@RunWith(RobolectricTestRunner::class)
class MusicTest {

    private lateinit var backend: BackendStub
    private val app get() = RuntimeEnvironment.getApplication()
    private val roomId = "500001"
    private val room get() = backend.store.room(roomId)
    private val star get() = backend.store.users[100005]!!
    /** 小鹿's IM session, on the air in the room's group */
    private val host = TIMManager.newSession()
    private val done = object : TIMCallBack {
        override fun onError(code: Int, desc: String) {}
        override fun onSuccess() {}
    }
    private val rtc get() = RtcEngineManager.mRtcEngine
    /**
     * The Environment public Music directory; wav() creates it if it is missing.
     */
    private val folder get() = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)

    @Before
    fun startBackend() {
        backend = BackendStub(0).start()
        NetService.baseUrl = backend.url()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, app)
        // No hear() here: no test in this class inspects group messages.
        host.goLive(100001, roomId)
        // two songs of 20 and 4 seconds, 8000 bytes a second
        wav("晚风", 20)
        // pick expects the library to list 晚风 before 海边, and next from 晚风 moves to 海边.
        wav("海边", 4)
    }

    @After
    fun stopBackend() {
        // The same teardown as the room tests: leave if inside, settle, log the host out, stop the
        // stub.
        if (ChatRoomManager.isInRoom()) {
            ChatRoomManager.leaveRoom()
            settle()
        }
        host.logout(done)
        backend.stop()
    }

    private fun wav(name: String, seconds: Int): File {
        // 8000 samples a second, one channel and one byte a sample give 8000 bytes a second, so 4
        // seconds are 32000 bytes.
        val data = 8000 * seconds
        // The standard 44-byte little-endian RIFF/WAVE header: RIFF size 36 + data (32036 for 4
        // s), a 16-byte fmt chunk, PCM (1), mono, 8000 Hz, byte rate 8000, block align 1 and 8
        // bits, then the data chunk's length.
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".toByteArray()).putInt(36 + data)
            .put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000).putInt(8000).putShort(1).putShort(8)
            .put("data".toByteArray()).putInt(data)
        // Every data byte is 0x80, the midpoint of unsigned 8-bit PCM and so silence; the file
        // holds 44 + data bytes.
        return File(folder.apply { mkdirs() }, "$name.wav").apply { writeBytes(header.array() + ByteArray(data) { 0x80.toByte() }) }
    }

    /** From the app's start, logged in as the user, into the room as a home-list row enters it; its screen. */
    private fun enterAs(user: Store.User) = enterRoomAs(backend, user, roomId)

    private fun tap(view: View) {
        view.performClick()
        settle()
    }

    private fun rows(list: RecyclerView): List<View> {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun texts(view: View): String = when {
        view.visibility != View.VISIBLE -> ""
        view is TextView -> view.text.toString()
        view is ViewGroup -> (0 until view.childCount).joinToString(" ") { texts(view.getChildAt(it)) }
        else -> ""
    }

    private fun toast() = ShadowToast.getTextOfLatestToast() ?: texts(ShadowToast.getLatestToast().view!!).trim()

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /**
     * Checks a view by id; the reified extension shown<T>() below instead finds a fragment.
     */
    private fun shown(screen: NewPartyRoomActivity, id: Int) = screen.findViewById<View>(id).visibility == View.VISIBLE

    /** 音乐 in the bottom bar opens my music; the song picked there goes back to the room. */
    private fun pick(screen: NewPartyRoomActivity, name: String) {
        tap(screen.findViewById(R.id.music_tv))
        // The room starts MusicActivity for a result, and that intent is reused to build the
        // library screen by hand.
        val started = shadowOf(screen).nextStartedActivityForResult
        val library = Robolectric.buildActivity(MusicActivity::class.java, started.intent).setup().get()
        val songs = rows(library.findViewById(R.id.music_rv))
        assertEquals(listOf("晚风", "海边"), songs.map { text(it, R.id.name_tv) })
        tap(songs.first { text(it, R.id.name_tv) == name })
        assertTrue(library.isFinishing)
        // The library's result code and intent are handed back to the room as its activity result.
        shadowOf(screen).receiveResult(started.intent, shadowOf(library).resultCode, shadowOf(library).resultIntent)
        settle()
    }

    /**
     * Depth-first with each fragment ahead of its children, so last() in shown<T>() takes the
     * final match at any depth and throws if there is none.
     */
    private fun all(fragments: List<Fragment>): List<Fragment> = fragments.flatMap { listOf(it) + all(it.childFragmentManager.fragments) }

    private inline fun <reified T : Fragment> NewPartyRoomActivity.shown(): T =
        all(supportFragmentManager.fragments).filterIsInstance<T>().last()

    @Test
    fun aSongFromMyMusicPlaysInTheRoomPausesGoesOnAndStops() {
        val screen = enterAs(star)
        assertTrue(shown(screen, R.id.music_tv))
        assertTrue(!shown(screen, R.id.music_ll))

        pick(screen, "海边")
        // The mixing file is the absolute path of the picked WAV.
        assertEquals(File(folder, "海边.wav").absolutePath, rtc.audioMixingFile)
        assertTrue(shown(screen, R.id.music_ll))
        assertEquals("海边", text(screen.window.decorView, R.id.music_name_tv))

        tap(screen.findViewById(R.id.music_pause_tv))
        assertTrue(rtc.isAudioMixingPaused)
        assertEquals("继续", text(screen.window.decorView, R.id.music_pause_tv))
        // paused, the song's 4 seconds do not run out
        repeat(4) { settle() }
        // Four settles make 4.8 s at 1.2 s each, past the 4 s song, yet the bar stays while
        // paused.
        assertTrue(shown(screen, R.id.music_ll))
        tap(screen.findViewById(R.id.music_pause_tv))
        assertTrue(!rtc.isAudioMixingPaused)
        assertEquals("暂停", text(screen.window.decorView, R.id.music_pause_tv))
        // the last song: no next
        tap(screen.findViewById(R.id.music_next_tv))
        // 海边 is last in the list, so next keeps it playing.
        assertEquals(File(folder, "海边.wav").absolutePath, rtc.audioMixingFile)

        tap(screen.findViewById(R.id.music_stop_tv))
        // Stop clears the mixing file and hides the bar.
        assertNull(rtc.audioMixingFile)
        assertTrue(!shown(screen, R.id.music_ll))

        pick(screen, "晚风")
        // From 晚风, next moves to 海边, the following song.
        tap(screen.findViewById(R.id.music_next_tv))
        assertEquals(File(folder, "海边.wav").absolutePath, rtc.audioMixingFile)
        assertEquals("海边", text(screen.window.decorView, R.id.music_name_tv))
    }

    @Test
    fun aSongPlayedToItsEndLeavesTheMusicBar() {
        val screen = enterAs(star)
        pick(screen, "海边")
        assertTrue(shown(screen, R.id.music_ll))
        // 4 seconds of song: a settle() is 1.2 seconds
        repeat(3) { settle() }
        // Counting the settle() that ends pick after the result starts the song, four have run: 4
        // × 1.2 = 4.8 s, past 海边's 4 s.
        assertNull(rtc.audioMixingFile)
        assertTrue(!shown(screen, R.id.music_ll))
    }

    @Test
    fun requestingASongStopsTheMusicAndWhileISingNoneStarts() {
        // 100 diamonds; the request below leaves 80, so it costs 20.
        val me = backend.store.newUser().apply { diamonds = 100 }
        room.members.add(me.user_id)
        // Seated on mic 2 before entering, as 星星 is on mic 1 in the other tests.
        room.mics[2] = me.user_id
        val screen = enterAs(me)
        pick(screen, "晚风")
        assertTrue(shown(screen, R.id.music_ll))

        tap(screen.findViewById(R.id.song_tv))
        tap(screen.shown<WaitSingDialog>().requireView().findViewById(R.id.request_song_ll))
        val list = screen.shown<RequestSongDialog>()
        // Taps operate_tv on the row titled 晴天 in the request dialog's list.
        tap(rows(list.requireView().findViewById(R.id.music_rv)).first { text(it, R.id.title_tv) == "晴天" }.findViewById(R.id.operate_tv))
        tap(screen.shown<RequestSongSureDialog>().requireView().findViewById(R.id.sure_tv))
        assertEquals(80, me.diamonds)
        // The accepted request stops the playing music and hides the bar.
        assertNull(rtc.audioMixingFile)
        assertTrue(!shown(screen, R.id.music_ll))

        // my song heads the queue: I am singing
        pick(screen, "海边")
        // With my song at the head of the queue, a new pick only toasts and starts nothing.
        assertEquals("演唱过程中无法播放背景音乐", toast())
        assertNull(rtc.audioMixingFile)
        assertTrue(!shown(screen, R.id.music_ll))
    }

    @Test
    fun takenOffTheMicTheMusicStops() {
        val screen = enterAs(star)
        pick(screen, "晚风")
        // The store drops 星星 from every seat before the message, so the backend agrees with the
        // removal.
        room.mics.values.remove(star.user_id)
        // The same message shape as MicStateTest's hostSends, with a send error failing the test.
        host.getConversation(TIMConversationType.Group, roomId).sendMessage(
            TIMMessage().apply {
                addElement(TIMCustomElem().apply {
                    data = Gson().toJson(MsgBean(MsgType.REMOVE_MIC, "", UserInfo(100001, "小鹿"), UserInfo(star.user_id, star.nickname), roomId))
                        .toByteArray()
                })
            },
            object : TIMValueCallBack<TIMMessage> {
                override fun onError(code: Int, desc: String) = throw AssertionError(desc)
                override fun onSuccess(value: TIMMessage) {}
            })
        settle()
        settle()
        assertNull(rtc.audioMixingFile)
        assertTrue(!shown(screen, R.id.music_ll))
        // Off the mic, the music button itself is hidden as well.
        assertTrue(!shown(screen, R.id.music_tv))
    }
}
