package com.renvania.voice

import backend.BackendStub
import backend.Store
import com.google.gson.Gson
import com.renvania.base.bean.LocalUserBean
import com.renvania.base.bean.MsgBean
import com.renvania.base.core.RoomJoinCallback
import com.renvania.base.util.LoginHelper
import com.renvania.room.ChatRoomManager
import com.renvania.room.NewPartyRoomActivity
import com.renvania.voice.ui.SplashActivity
import com.renvania.voice.ui.main.MainActivity
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMGroupManager
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

private val ignored = object : TIMCallBack {
    override fun onError(code: Int, desc: String) {}
    override fun onSuccess() {}
}

/** Logs the app in as [user], owning the room [ownRoom], as a login does. */
fun logInAs(backend: BackendStub, user: Store.User, ownRoom: String = "") {
    LoginHelper.loginOut()
    LoginHelper.loginSuc(user.user_id, backend.store.openSession(user), "sig", Gson().fromJson(
        """{"user_id":${user.user_id},"nickname":"${user.nickname}","room_id":"$ownRoom"}""", LocalUserBean::class.java))
    LoginHelper.loginTim(user.user_id, "sig", object : LoginHelper.Callback {
        override fun onSuc() {}
        override fun onFail(msg: String) {}
    })
}

/** From the app's start, joins [roomId] from the main screen as a home-list row does ([beforeJoin] run once the main screen is up); the error the join reports, or null. */
fun joinFromMain(roomId: String, beforeJoin: () -> Unit = {}): String? {
    val app = RuntimeEnvironment.getApplication()
    Robolectric.buildActivity(SplashActivity::class.java).setup()
    val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    beforeJoin()
    var error: String? = null
    ChatRoomManager.joinChatWithPassword(main, roomId, "", object : RoomJoinCallback {
        override fun onSuccess() {}
        override fun onError(msg: String) {
            error = msg
        }
    })
    settle()
    settle()
    return error
}

/** Joins [roomId] as [joinFromMain] does; the room's screen the join starts, settled. */
fun enterRoom(roomId: String, beforeJoin: () -> Unit = {}): NewPartyRoomActivity {
    joinFromMain(roomId, beforeJoin)?.let { throw AssertionError(it) }
    val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    assertEquals(NewPartyRoomActivity::class.java.name, intent.component!!.className)
    val room = Robolectric.buildActivity(NewPartyRoomActivity::class.java, intent).setup().get()
    settle()
    return room
}

/** Enters [first] as [enterRoom] does, then joins [next] from the main screen while the room screen stands; the screen the second join reaches. */
fun enterRoomThen(first: String, next: String): NewPartyRoomActivity {
    joinFromMain(first)?.let { throw AssertionError(it) }
    val app = RuntimeEnvironment.getApplication()
    val screen = Robolectric.buildActivity(NewPartyRoomActivity::class.java, shadowOf(app).nextStartedActivity).setup()
    settle()
    joinFromMain(next)?.let { throw AssertionError(it) }
    screen.newIntent(shadowOf(app).nextStartedActivity.also { assertEquals(NewPartyRoomActivity::class.java.name, it.component!!.className) })
    settle()
    return screen.get()
}

/** Logs the app in as [user] (owning [ownRoom]) and enters [roomId] as [enterRoom] does. */
fun enterRoomAs(backend: BackendStub, user: Store.User, roomId: String, ownRoom: String = ""): NewPartyRoomActivity {
    logInAs(backend, user, ownRoom)
    return enterRoom(roomId)
}

/** This IM session as the host [hostId] on the air: it makes [roomId]'s group, or joins it when the group stands already. */
fun TIMManager.goLive(hostId: Int, roomId: String): TIMManager {
    login("$hostId", "sig", ignored)
    groupManager.createGroup(TIMGroupManager.CreateGroupParam("ChatRoom", roomId).apply { setGroupId(roomId) },
        object : TIMValueCallBack<String> {
            override fun onError(code: Int, desc: String) = groupManager.applyJoinGroup(roomId, "", ignored)
            override fun onSuccess(value: String) {}
        })
    return this
}

/** This session sends [bean] to its room's group, as ChatRoomManager sends a room message, and lets it arrive. */
fun TIMManager.tellRoom(bean: MsgBean) {
    getConversation(TIMConversationType.Group, bean.chatId).sendMessage(
        TIMMessage().apply { addElement(TIMCustomElem().apply { data = Gson().toJson(bean).toByteArray() }) },
        object : TIMValueCallBack<TIMMessage> {
            override fun onError(code: Int, desc: String) = throw AssertionError(desc)
            override fun onSuccess(value: TIMMessage) {}
        })
    settle()
}

/** What this session hears from now on goes to [heard]. */
fun TIMManager.hear(heard: MutableList<MsgBean>): TIMManager {
    addMessageListener { messages ->
        messages.forEach { heard += Gson().fromJson(String((it.getElement(0) as TIMCustomElem).data), MsgBean::class.java) }
        false
    }
    return this
}
