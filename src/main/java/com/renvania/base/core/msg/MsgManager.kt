package com.renvania.base.core.msg

/**
 * 房间群消息：注册房间群、发送消息并分发给监听者
 */
object MsgManager {

    interface MsgCallBack {
        fun onSendSuc()
        fun onSendFail(code: Int, msg: String?)
    }

    val msgListener = ArrayList<MsgListener>()

    private val rooms = HashSet<String>()

    fun registerChatRoomCallback(roomId: String, callback: MsgCallBack) {
        rooms.add(roomId)
        callback.onSendSuc()
    }

    fun quitAllChatRooms() {
        rooms.clear()
    }

    fun quitChatRoom(roomId: String) {
        rooms.remove(roomId)
    }

    fun sendMessage(roomId: String, json: String, callback: MsgCallBack) {
        if (!rooms.contains(roomId)) {
            callback.onSendFail(10007, "not in room $roomId")
            return
        }
        msgListener.toList().forEach { it.onNewMsg(json) }
        callback.onSendSuc()
    }
}
