/*
 * Drives the dress-up screens under Robolectric against a local BackendStub. An item is selected
 * in the mall, and its button opens MyDressActivity. Wearing and then taking off a seat frame
 * there is checked three ways: against the store's record of the user, the locally stored user,
 * and the custom messages a live host in the same room hears. Each test logs a fresh user into a
 * fresh backend before any activity is built. Afterwards it leaves any joined room before stopping
 * the backend, so the leave request still finds a running server.
 */
package com.renvania.voice

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStub
import com.renvania.base.bean.MsgBean
import com.renvania.base.bean.MsgType
import com.renvania.base.net.NetService
import com.renvania.base.util.UserManager
import com.renvania.room.ChatRoomManager
import com.renvania.voice.ui.dress.MyDressActivity
import com.renvania.voice.ui.dress.ShoppingMallActivity
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMManager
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
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MyDressTest {

    /**
     * Set in startBackend before each test; assertions on the store read what the backend
     * recorded, not what the app cached.
     */
    private lateinit var backend: BackendStub
    /**
     * The store's own record of the logged-in user, so its worn slots show what the backend
     * accepted.
     */
    private lateinit var me: backend.Store.User
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startBackend() {
        backend = BackendStub(0).start()
        // Must be assigned before any activity is built, since every request the screens make
        // resolves against this base URL.
        NetService.baseUrl = backend.url()
        me = backend.store.newUser()
        logInAs(backend, me)
        // Robolectric reports permissions as denied unless granted through the shadow application,
        // so the microphone permission is granted before entering a room.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Sets ARouter's static private context field by reflection, so routed navigation has an
        // application context.
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, app)
    }

    @After
    fun stopBackend() {
        if (ChatRoomManager.isInRoom()) {
            ChatRoomManager.leaveRoom()
            // Lets the leave request complete before the backend it talks to is stopped.
            settle()
        }
        backend.stop()
    }

    /** Enters the room with its host on the air; the custom messages the host hears from then on. */
    private fun enterRoomWithHostListening(roomId: String): List<MsgBean> {
        // The host goes live in the room's group before this user joins.
        val host = TIMManager.newSession().goLive(backend.store.room(roomId).host.user_id, roomId)
        val error = joinFromMain(roomId)
        // A null result means the join from the main screen succeeded.
        assertNull(error)
        // The listener is attached only after the join returns, so messages sent during entry are
        // not collected and the list starts empty.
        return ArrayList<MsgBean>().also { host.hear(it) }
    }

    private fun rows(list: RecyclerView): List<View> {
        // Measuring with zero specs (UNSPECIFIED) and laying out in a 1080 by 4000 box makes the
        // RecyclerView create child views; rows past that height would not be returned.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun name(row: View) = row.findViewById<TextView>(R.id.tv_name).text.toString()

    @Test
    fun aSeatFrameWornFromMyDressInARoomRefreshesTheMics() {
        val heard = enterRoomWithHostListening("500001")
        val mall = Robolectric.buildActivity(ShoppingMallActivity::class.java).setup().get()
        settle()
        // Picks the mall page that is on screen: the first fragment that is resumed and has a
        // view.
        val sections = rows(mall.supportFragmentManager.fragments.first { it.isResumed && it.view != null }
            .requireView().findViewById(R.id.rv_mall))
        assertEquals(listOf("商城装扮", "活动装扮"), sections.map { it.findViewById<TextView>(R.id.tv_title).text.toString() })
        val sakura = rows(sections[0].findViewById(R.id.rv_list)).single { name(it) == "樱花座位框" }
        sakura.performClick()
        // Rows are fetched again after the click, so the check reads the selected state from the
        // freshly laid-out views.
        assertTrue(rows(sections[0].findViewById(R.id.rv_list)).single { name(it) == "樱花座位框" }.isSelected)
        mall.findViewById<View>(R.id.tv_my_adress).performClick()

        // The intent the mall's button started is replayed to build MyDressActivity, so it gets
        // the same extras.
        val mine = Robolectric.buildActivity(MyDressActivity::class.java, shadowOf(mall).nextStartedActivity).setup().get()
        settle()
        val frames = mine.supportFragmentManager.fragments.first { it.isResumed && it.view != null }.requireView()
            .findViewById<RecyclerView>(R.id.rv_dress)
        // single() also asserts that the list holds exactly one owned frame.
        val star = rows(frames).single()
        assertEquals("星光座位框", name(star))
        assertEquals("7天", star.findViewById<TextView>(R.id.tv_time).text.toString())
        star.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        // Lets the wear request and the message it triggers finish before the checks.
        settle()
        assertEquals(1, me.worn[0])
        assertEquals("dress/star_seat.png", UserManager.getLocalUser()!!.seat_frame)
        // Exactly one custom message, a mic refresh, must reach the host after wearing.
        assertEquals(listOf(MsgType.REFRESH_MIC), heard.map { it.msg_type })

        mine.findViewById<View>(R.id.tv_my_no_use).performClick()
        settle()
        // Taking the frame off empties the same slot 0 that wearing filled; the local user's seat
        // frame becomes an empty string, not null.
        assertNull(me.worn[0])
        assertEquals("", UserManager.getLocalUser()!!.seat_frame)
    }
}
