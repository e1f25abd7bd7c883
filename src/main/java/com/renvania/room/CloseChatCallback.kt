/*
 * Once the server confirms, this announces to the room that public chat was turned off or on,
 * naming the local user in the text.
 */
package com.renvania.room

import com.renvania.base.bean.BaseBean
import com.renvania.base.bean.MsgType
import com.renvania.base.net.Callback
import com.renvania.base.util.ToastHelper
import com.renvania.base.util.UserManager

class CloseChatCallback(private val state: Int) : Callback<BaseBean>() {
    override fun onSuccess(nextPage: Int, bean: BaseBean, code: Int) {
        // Only state 1 sends CLOSE_CHAT; every other value, including 0 or an unexpected one, is
        // announced as OPEN_CHAT.
        if (state == 1) {
            ChatRoomManager.sendMsgToUser(
                MsgType.CLOSE_CHAT, "${UserManager.getLocalUser()!!.nickname}关闭了公屏聊天",
                ChatRoomManager.getRoomId()
            )

        } else {
            ChatRoomManager.sendMsgToUser(
                MsgType.OPEN_CHAT, "${UserManager.getLocalUser()!!.nickname}开启了公屏聊天",
                ChatRoomManager.getRoomId()
            )
        }
    }

    override fun onError(msg: String, throwable: Throwable, code: Int) {
        ToastHelper.showToast(ChatRoomManager.mContext, msg)
    }

    override fun isAlive() = true
}
