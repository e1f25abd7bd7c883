/*
 * Finishes a guest's join once the join message has gone out: on success it marks the holder
 * joined and starts the network join with the token from the join data. On failure code 10010 or
 * 10015, when the local user's stored room_id equals this room, it resends once through the room
 * channel with a retry callback; every other failure leaves the room and reports an error.
 */
package com.renvania.room

import android.content.Context
import com.renvania.base.bean.JoinChatBean
import com.renvania.base.bean.UniqueIdBean
import com.renvania.base.core.ActivityHolder
import com.renvania.base.core.RoomJoinCallback
import com.renvania.base.core.msg.MsgManager
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.UserManager

class GuestJoinMsgCallback(
    private val context: Context,
    private val chatId: String,
    private val joinBean: JoinChatBean,
    private val isHostJoin: Boolean,
    private val callback: RoomJoinCallback
) : MsgManager.MsgCallBack {
    override fun onSendSuc() {
        ActivityHolder.holder.setJoined(true)
        ChatRoomManager.joinRoomNetwork(
            context,
            chatId,
            joinBean.agora_token,
            isHostJoin,
            callback
        )
    }

    override fun onSendFail(code: Int, msg: String?) {
        if (code == 10010 || code == 10015) {
            val user = UserManager.AppConfigHolder.getLocalUser()
            // A user with no local record, or whose room_id names another room, gets no resend.
            if (user?.room_id == chatId) {
                MsgManager.sendToRoom(
                    chatId,
                    JoinRetryMsgCallback(
                        context,
                        chatId,
                        joinBean,
                        isHostJoin,
                        callback
                    )
                )
                // The retry callback never resends again, so a guest gets at most one resend.
                return
            }
        }
        // Any other failure, including a retry not taken, reports the room-closed message and
        // drops msg. The server counts me in the room already: I leave it there as a leave does.
        NetService.getInstance(context).leaveRoom(chatId, object : Callback<UniqueIdBean>() {
            override fun onSuccess(nextPage: Int, bean: UniqueIdBean, code: Int) {}
            override fun onError(msg: String, throwable: Throwable, code: Int) {}
            override fun isAlive() = true
        })
        callback.onError("房间已关闭，再看看其他房间吧")
    }
}
