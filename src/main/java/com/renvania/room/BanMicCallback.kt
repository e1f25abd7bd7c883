/*
 * Handles the server's reply to banning a user's mic. On success it updates the given UserInfo and
 * sends BAN_MIC to the room; on error it only shows the message as a toast.
 */
package com.renvania.room

import android.content.Context
import com.renvania.base.bean.MicStatusBean
import com.renvania.base.bean.MsgType
import com.renvania.base.bean.UserInfo
import com.renvania.base.net.Callback
import com.renvania.base.util.ToastHelper

internal class BanMicCallback constructor(private val userInfo: UserInfo,private val context: Context): Callback<MicStatusBean>() {
    override fun onSuccess(nextPage: Int, bean: MicStatusBean, code: Int) {
        handleBanMic(nextPage, bean, code)
    }

    override fun isAlive(): Boolean {
        return true
    }
    override fun onError(msg: String, throwable: Throwable, code: Int) {
        ToastHelper.showError(context,msg)
    }

    private fun handleBanMic(nextPage: Int, bean: MicStatusBean, code: Int) {
        // Copies the response's status into userInfo.status, then sends BAN_MIC with an empty
        // body.
        userInfo.status =bean.status
        // The room id is read from ChatRoomManager.roomIdStatic at send time, so the message goes
        // to whatever room it holds then.
        ChatRoomManager.sendMsgToUser(
            MsgType.BAN_MIC, "",
            ChatRoomManager.roomIdStatic, userInfo = userInfo
        )
    }
}
