package com.renvania.voice

import com.google.gson.Gson
import com.renvania.base.bean.LocalUserBean
import com.renvania.base.bean.MsgBean
import com.renvania.base.bean.MsgType
import com.renvania.base.bean.UserInfo
import com.renvania.base.core.msg.AppManager
import com.renvania.base.core.msg.MsgListener
import com.renvania.base.core.msg.MsgManager
import com.renvania.base.util.LoginHelper
import com.renvania.room.ChatRoomManager
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RoomMsgTest {

    private val done = object : TIMCallBack {
        override fun onError(code: Int, desc: String) = fail("$code $desc")
        override fun onSuccess() {}
    }

    private val sent = object : MsgManager.MsgCallBack {
        override fun onSendSuc() {}
        override fun onSendFail(code: Int, msg: String?) = fail("$code $msg")
    }

    @Test
    fun roomMessagesPassBetweenTwoUsersUntilOneLeaves() {
        val roomId = "700001"
        LoginHelper.loginOut()
        LoginHelper.loginSuc(700001, "token", "sig", Gson().fromJson("""{"user_id":700001,"nickname":"房主"}""", LocalUserBean::class.java))
        TIMManager.getInstance().login("700001", "sig", done)
        MsgManager.sendToRoom(roomId, sent)
        val toA = ArrayList<String>()
        val listener = object : MsgListener {
            override fun onNewMsg(text: String) = toA.add(text)
        }
        AppManager.addMsgListener(listener)

        // a second user's IM session joins the room's group
        val b = TIMManager.newSession()
        b.login("700002", "sig", done)
        b.groupManager.applyJoinGroup(roomId, "", done)
        val toB = ArrayList<MsgBean>()
        b.addMessageListener { messages ->
            messages.forEach { toB += Gson().fromJson(String((it.getElement(0) as TIMCustomElem).data), MsgBean::class.java) }
            false
        }
        val bSends = { json: String ->
            b.getConversation(TIMConversationType.Group, roomId).sendMessage(
                TIMMessage().apply { addElement(TIMCustomElem().apply { data = json.toByteArray() }) },
                object : TIMValueCallBack<TIMMessage> {
                    override fun onError(code: Int, desc: String) = fail("$code $desc")
                    override fun onSuccess(value: TIMMessage) {}
                })
        }

        ChatRoomManager.sendMsgToUser(MsgType.TEXT_MSG, "hi", roomId)
        assertEquals(listOf("hi" to 700001), toB.map { it.content to it.from_obj.user_id })
        // the sender's own room page gets it from the app, not back from IM
        assertEquals(listOf("hi"), toA.map { Gson().fromJson(it, MsgBean::class.java).content })
        toA.clear()

        val reply = Gson().toJson(MsgBean(MsgType.TEXT_MSG, "你好", UserInfo(700002, "听众"), UserInfo()))
        bSends(reply)
        assertEquals(listOf(reply), toA)

        AppManager.leaveChatRoom(roomId, sent)
        bSends(reply)
        assertEquals(listOf(reply), toA)
        AppManager.removeMsgListener(listener)
        b.logout(done)
    }
}
