/*
 * Handles the server's reply to a mic application. An error is shown as a toast. On success it
 * shows a success toast, marks the application as pending in ChatRoomManager and sends APPLY_MIC
 * to the room.
 */
package com.renvania.room

import android.content.Context
import com.renvania.base.bean.MicStatusBean
import com.renvania.base.bean.MsgType
import com.renvania.base.net.Callback
import com.renvania.base.util.ToastHelper

internal class ApplyMicCallback constructor(private val context: Context): Callback<MicStatusBean>() {

    override fun onSuccess(nextPage: Int, bean: MicStatusBean, code: Int) {
        handleApplyMic(nextPage, bean, code)
    }

    override fun isAlive(): Boolean {
        return true
    }

    override fun onError(msg: String, throwable: Throwable, code: Int) {
        ToastHelper.showError(context,msg)
    }

    private fun handleApplyMic(nextPage: Int, bean: MicStatusBean, code: Int) {
        ToastHelper.showSuccess(context,"申请成功")
        ChatRoomManager.setMicApplyPending(true)
        // The message body is the response's apply_number as text.
        ChatRoomManager.sendMsgToUser(MsgType.APPLY_MIC,bean.apply_number.toString(),ChatRoomManager.roomIdStatic)
    }
}
