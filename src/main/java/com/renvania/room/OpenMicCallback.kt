/*
 * After a successful mic switch request, flips the local mic status and tells the room via
 * MIC_CTRL; errors just show a toast.
 */
package com.renvania.room

import android.content.Context
import com.renvania.base.bean.BaseBean
import com.renvania.base.bean.MsgType
import com.renvania.base.net.Callback
import com.renvania.base.util.ToastHelper

class OpenMicCallback(private val context: Context) : Callback<BaseBean>() {

    override fun onSuccess(nextPage: Int, bean: BaseBean, code: Int) {
        // flip the mic status and announce it to the room
        val status = if (ChatRoomManager.isMicStatusDown) 1 else 0
        // The status is 1 when the mic was down, else 0; both local stores get it before MIC_CTRL
        // goes out.
        ChatRoomManager.updateMicStatus(status)
        ChatRoomManager.setStaticUserStatus(status)
        ChatRoomManager.sendMsgToUser(MsgType.MIC_CTRL, "", ChatRoomManager.roomIdStatic)
    }

    override fun onError(msg: String, throwable: Throwable, code: Int) {
        ToastHelper.show(context, msg)
    }

    override fun isAlive() = true

}
