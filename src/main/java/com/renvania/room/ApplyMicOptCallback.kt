/*
 * Handles the server's reply when an operator answers a user's mic application: it tells the room
 * by message, then closes the action through RoomActionListener. On error the message is toasted
 * and passed to listener.onSubmit, and no room message is sent.
 */
package com.renvania.room

import android.content.Context
import com.renvania.base.bean.MicStatusBean
import com.renvania.base.bean.MsgType
import com.renvania.base.bean.UserInfo
import com.renvania.base.net.Callback
import com.renvania.base.util.ToastHelper
import com.renvania.room.callback.RoomActionListener

internal class ApplyMicOptCallback constructor(private val opType: Int,private val userInfo: UserInfo,private val micIndex: Int,private val listener: RoomActionListener,private val context: Context): Callback<MicStatusBean>() {
    override fun isAlive(): Boolean {
        return true
    }

    override fun onError(msg: String, throwable: Throwable, code: Int) {
        ToastHelper.showError(context,msg)
        listener.onSubmit(msg)
    }

    override fun onSuccess(nextPage: Int, bean: MicStatusBean, code: Int) {
        handleApplyMicOpt(nextPage, bean, code)
    }

    private fun handleApplyMicOpt(nextPage: Int, bean: MicStatusBean, code: Int) {
        // opType 0 agrees and 1 denies; any other value sends nothing, but listener.onCancel still
        // runs.
        when (opType) {
            0 -> {
                // The response's way and status go into the passed UserInfo, so APPLY_MIC_AGREE
                // carries the server's values; micIndex is the message body.
                userInfo.type = bean.way
                userInfo.status = bean.status
                ChatRoomManager.sendMsgToUser(
                    MsgType.APPLY_MIC_AGREE,
                    micIndex.toString(),
                    ChatRoomManager.roomIdStatic,
                    userInfo = userInfo
                )
            }
            1 -> ChatRoomManager.sendMsgToUser(
                MsgType.APPLY_MIC_DENY,
                micIndex.toString(),
                ChatRoomManager.roomIdStatic,
                userInfo = userInfo
            )
        }
        listener.onCancel()
    }
}
