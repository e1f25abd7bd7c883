/*
 * Finishes a guest join on its resend: success marks the holder joined and starts the network join
 * with the join data's token, and failure leaves the room and reports the failure's message.
 */
package com.renvania.room

import android.content.Context
import com.renvania.base.bean.JoinChatBean
import com.renvania.base.core.ActivityHolder
import com.renvania.base.core.RoomJoinCallback
import com.renvania.base.core.msg.MsgManager
import com.renvania.base.net.NetService

class JoinRetryMsgCallback(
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

    /**
     * No further resend happens here, so the guest's retry chain ends at this failure.
     */
    override fun onSendFail(code: Int, msg: String) {
        // The server counts me in the room already: I leave it there as a leave does.
        NetService.getInstance(context).leaveRoom(chatId, ChatRoomManager.UniqueIdCallback())
        callback.onError(msg)
    }
}
