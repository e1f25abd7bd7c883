/*
 * Handles the server reply to a host mic action. On success it dismisses the listener and
 * broadcasts a room message picked by the action code. On error it passes the message to the
 * listener and shows it as a toast.
 */
package com.renvania.room

import android.content.Context
import com.renvania.base.bean.MicStatusBean
import com.renvania.base.bean.MsgType
import com.renvania.base.bean.UserInfo
import com.renvania.base.net.Callback
import com.renvania.base.util.ToastHelper
import com.renvania.room.callback.RoomActionListener

/**
 * The callback to execute actions like "lock the mic" or "remove from mic" or
 * "invite to the mic" when the host did these actions.
 */
class MicHostActionCallback(
        private val listener: RoomActionListener?,
        private val action: Int,
        private val user: UserInfo,
        private val context: Context
) : Callback<MicStatusBean>() {

    override fun onSuccess(nextPage: Int, bean: MicStatusBean, code: Int) {
        listener?.onCancel()
        // Action -2 sends LOCK_MIC with the type from the reply, -1 sends INVITE_TO_MIC, and 0
        // resets the user type to 0 and sends REMOVE_MIC; any other code sends nothing.
        when (action) {
            -2 -> {
                user.type = bean.type
                ChatRoomManager.sendMsgToUser(MsgType.LOCK_MIC, "", ChatRoomManager.roomIdStatic, userInfo = user)
            }
            -1 -> ChatRoomManager.sendMsgToUser(MsgType.INVITE_TO_MIC, "", ChatRoomManager.roomIdStatic, userInfo = user)
            0 -> {
                user.type = 0
                ChatRoomManager.sendMsgToUser(MsgType.REMOVE_MIC, "", ChatRoomManager.roomIdStatic, userInfo = user)
            }
        }
    }

    override fun onError(msg: String, throwable: Throwable, code: Int) {
        listener?.onSubmit(msg)
        ToastHelper.show(context, msg)
    }

    override fun isAlive() = true
}
