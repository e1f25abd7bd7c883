/*
 * Wraps the IM SDK's group API, where each room maps to one group with the same id. The init block
 * installs one global listener that takes the text of each group message's first element and
 * passes it to every entry in msgListener. Hosts join through sendToRoom, which creates the group
 * when the join reports it missing. Guests join through sendToGuest, which reports a closed room
 * instead. sendMessage wraps JSON in a custom element, and quitChatRoom and quitAllChatRooms leave
 * groups.
 */
package com.renvania.base.core.msg

import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMGroupBaseInfo
import com.tencent.imsdk.TIMGroupManager
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem
import com.tencent.imsdk.TIMValueCallBack

/**
 * 房间群消息：每个房间一个IM群（群id即房间id），消息是MsgBean的JSON
 */
object MsgManager {

    /** onSendFail的msg不为null */
    interface MsgCallBack : BaseMsgCallBack

    /**
     * join sends 10010 to its onMissing action and treats 10013 as success.
     * registerChatRoomCallback treats 10025 as success.
     */
    private const val ERR_GROUP_NOT_FOUND = 10010
    private const val ERR_ALREADY_MEMBER = 10013
    private const val ERR_GROUP_ID_OWNED = 10025

    /** 收到的每条群消息的JSON都交给它们，自己发出的不会收到 */
    val msgListener = ArrayList<MsgListener>()

    init {
        // Registered once, when the object is first accessed, so no message is dispatched until
        // some code touches MsgManager. Dispatch goes over a snapshot of msgListener, so a
        // listener may add or remove itself while being called.
        TIMManager.getInstance().addMessageListener { messages ->
            messages.filter { it.conversation?.type == TIMConversationType.Group }
                .forEach { message -> text(message)?.let { json -> msgListener.toList().forEach { it.onNewMsg(json) } } }
            // Returning false lets other SDK message listeners receive the same messages too.
            false
        }
    }

    /** 房主创建房间的群 */
    fun registerChatRoomCallback(roomId: String, callback: MsgCallBack) {
        // Uses group type "ChatRoom" with the room id as both the name and the explicit group id,
        // so others can join by room id alone.
        val param = TIMGroupManager.CreateGroupParam("ChatRoom", roomId)
        param.setGroupId(roomId)
        TIMGroupManager.getInstance().createGroup(param, object : TIMValueCallBack<String> {
            override fun onSuccess(groupId: String) = callback.onSendSuc()

            override fun onError(code: Int, desc: String) {
                // 群已由自己建好
                if (code == ERR_GROUP_ID_OWNED) callback.onSendSuc() else callback.onSendFail(code, desc)
            }
        })
    }

    /** 房主进房：群不存在时先建群 */
    fun sendToRoom(roomId: String, callback: MsgCallBack) {
        // Join first; only a 10010 leads to creating the group, and the create callback then alone
        // decides the result reported to callback.
        join(roomId, callback) { registerChatRoomCallback(roomId, callback) }
    }

    /** 观众进房：群不存在（房间已关闭）时 onSendFail(10010) */
    fun sendToGuest(roomId: String, callback: MsgCallBack) {
        // Guests never create the group, so a missing group ends in onSendFail with 10010 and the
        // text "room <id> closed".
        join(roomId, callback) { callback.onSendFail(ERR_GROUP_NOT_FOUND, "room $roomId closed") }
    }

    private fun join(roomId: String, callback: MsgCallBack, onMissing: () -> Unit) {
        // Each outcome calls exactly one path: onSendSuc, onMissing or onSendFail.
        TIMGroupManager.getInstance().applyJoinGroup(roomId, "", object : TIMCallBack {
            override fun onSuccess() = callback.onSendSuc()

            override fun onError(code: Int, desc: String) = when (code) {
                // Already being a member, as when re-entering the same room, counts as success.
                ERR_ALREADY_MEMBER -> callback.onSendSuc()
                ERR_GROUP_NOT_FOUND -> onMissing()
                else -> callback.onSendFail(code, desc)
            }
        })
    }

    /** 发到房间的群，不在群里时失败 */
    fun sendMessage(roomId: String, json: String, callback: MsgCallBack) {
        val message = TIMMessage()
        // Kotlin's toByteArray encodes as UTF-8, and text() decodes with String(bytes), also
        // UTF-8, so JSON round-trips.
        message.addElement(TIMCustomElem().apply { data = json.toByteArray() })
        TIMManager.getInstance().getConversation(TIMConversationType.Group, roomId)
            .sendMessage(message, object : TIMValueCallBack<TIMMessage> {
                override fun onSuccess(value: TIMMessage) = callback.onSendSuc()

                override fun onError(code: Int, desc: String) = callback.onSendFail(code, desc)
            })
    }

    @JvmOverloads
    fun quitChatRoom(roomId: String, callback: MsgCallBack? = null) {
        TIMGroupManager.getInstance().quitGroup(roomId, object : TIMCallBack {
            override fun onSuccess() {
                callback?.onSendSuc()
            }

            override fun onError(code: Int, desc: String) {
                callback?.onSendFail(code, desc)
            }
        })
    }

    /** 退出当前账号所在的全部群 */
    fun quitAllChatRooms() {
        TIMGroupManager.getInstance().getGroupList(object : TIMValueCallBack<List<TIMGroupBaseInfo>> {
            // Quits each listed group with no callback. An empty list quits nothing.
            override fun onSuccess(groups: List<TIMGroupBaseInfo>) = groups.forEach { quitChatRoom(it.groupId) }

            // A failed list fetch quits nothing and reports nothing.
            override fun onError(code: Int, desc: String) {}
        })
    }

    /**
     * Reads only element 0. Custom elements decode their bytes and text elements return their
     * text; anything else returns null, and the listener in init then drops that message.
     */
    private fun text(message: TIMMessage): String? = when (val elem = message.getElement(0)) {
        is TIMCustomElem -> String(elem.data)
        is TIMTextElem -> elem.text
        else -> null
    }
}
