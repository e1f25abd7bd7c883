/*
 * Checks what the app does when the voice engine loses its connection while the user sits in room
 * 500001. Before each test the stub starts, recording permission is granted, the router's context
 * is set, and the host's IM session goes live in the room, adding what it hears to heard. After
 * each test the app leaves the room if it is still in one, the host session logs out and the stub
 * stops. enter brings a fresh user into the room. Each test then changes the stub's room state and
 * calls loseConnection, and checks whether the app rejoined.
 */
package com.renvania.voice

import android.Manifest
import android.view.View
import backend.BackendStub
import com.renvania.base.bean.MsgBean
import com.renvania.base.bean.MsgType
import com.renvania.base.bean.UserInfo
import com.renvania.base.net.NetService
import com.renvania.room.ChatRoomManager
import com.renvania.room.R
import com.renvania.room.ui.fragment.ChatRoomFragment
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.renvania.base.RtcEngineManager
import io.agora.rtc.IRtcEngineEventHandler
import org.junit.Assert.assertNull
import org.robolectric.shadows.ShadowToast
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Back into the room after the voice connection was lost for good. */
@RunWith(RobolectricTestRunner::class)
class ReconnectTest {

    private lateinit var backend: BackendStub
    private lateinit var me: backend.Store.User
    private val app get() = RuntimeEnvironment.getApplication()
    private val roomId = "500001"
    /**
     * A getter, so every use reads the room from the stub's store again.
     */
    private val room get() = backend.store.room(roomId)
    /** 小鹿's IM session: on the air in the room's group, hearing what is sent there */
    private val host = TIMManager.newSession()
    /**
     * Cleared once the user has entered, so it holds only messages sent after entry.
     */
    private val heard = ArrayList<MsgBean>()
    /**
     * Callback for the host's logout; both outcomes are ignored.
     */
    private val done = object : TIMCallBack {
        override fun onError(code: Int, desc: String) {}
        override fun onSuccess() {}
    }

    @Before
    fun startBackend() {
        backend = BackendStub(0).start()
        NetService.baseUrl = backend.url()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Writes the application into _ARouter's private static mContext field by reflection.
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, app)
        host.goLive(100001, roomId).hear(heard)
    }

    @After
    fun stopBackend() {
        // leaveRoom runs only while ChatRoomManager still reports the app in a room.
        if (ChatRoomManager.isInRoom()) {
            ChatRoomManager.leaveRoom()
            settle()
        }
        host.logout(done)
        backend.stop()
    }

    /** A new user, from the app's start into the room as a home-list row enters it; the room's page. */
    private fun enter(): ChatRoomFragment {
        // me is set here for tests that look the user up in the room's member list.
        val user = backend.store.newUser().also { me = it }
        val screen = enterRoomAs(backend, user, roomId)
        heard.clear()
        // single throws unless the room screen holds exactly one ChatRoomFragment.
        return screen.supportFragmentManager.fragments.filterIsInstance<ChatRoomFragment>().single()
    }

    private fun rtcChannel() = RtcEngineManager.mRtcEngine.currentChannel

    private fun loseConnection() {
        RtcEngineManager.mRtcEngine.loseConnection()
        settle()
        settle()
    }

    @Test
    fun aLostConnectionRejoinsTheLockedRoom() {
        val screen = enter()
        // The password is set after entry, so the rejoin has to succeed on a room that is now
        // locked.
        room.password = "1234"
        var joins = 0
        // Registered after entry, so the first join is not counted and joins counts only rejoins;
        // exactly one is expected.
        RtcEngineManager.register(object : IRtcEngineEventHandler() {
            override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
                joins++
            }
        })
        loseConnection()
        assertEquals(1, joins)
        assertEquals(roomId, rtcChannel())
        assertTrue(ChatRoomManager.isInRoom())
        assertTrue(screen.isAdded)
    }

    @Test
    fun noWayBackWhenTheServerDroppedTheUser() {
        enter()
        // Changed while holding the store's lock, so the app's requests to the stub do not touch
        // the member list mid-change.
        synchronized(backend.store) { room.members.remove(Integer.valueOf(me.user_id)) }
        loseConnection()
        // A null current channel means the engine did not rejoin.
        assertNull(rtcChannel())
    }

    @Test
    fun aRoomClosedMeanwhileFailsTheReconnect() {
        enter()
        synchronized(backend.store) { backend.store.rooms.remove(roomId) }
        loseConnection()
        assertNull(rtcChannel())
        // The toast text is compared exactly as the app shows it.
        assertEquals("重连失败", ShadowToast.getTextOfLatestToast())
    }
}
