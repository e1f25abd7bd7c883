/*
 * Handles the server reply when the host kicks a user from the mic. Success dismisses the
 * listener, resets the user's type to 0 and broadcasts REMOVE_MIC; failure hands the error text to
 * the listener and toasts it.
 */
package com.renvania.room

import android.content.Context
import com.renvania.base.bean.MicStatusBean
import com.renvania.base.bean.MsgType
import com.renvania.base.bean.UserInfo
import com.renvania.base.net.Callback
import com.renvania.base.util.ToastHelper
import com.renvania.room.callback.RoomActionListener

class MicHostKickCallback(
        private val listener: RoomActionListener?,
        private val user: UserInfo,
        private val context: Context
) : Callback<MicStatusBean>() {

    override fun onSuccess(nextPage: Int, bean: MicStatusBean, code: Int) {
        listener?.onCancel()
        // Set before sending so the broadcast user carries type 0.
        user.type = 0
        ChatRoomManager.sendMsgToUser(MsgType.REMOVE_MIC, "", ChatRoomManager.roomIdStatic, userInfo = user)
    }

    override fun onError(msg: String, throwable: Throwable, code: Int) {
        listener?.onSubmit(msg)
        ToastHelper.show(context, msg)
    }

    override fun isAlive() = true
}
