/*
 * Takes the same steps as MicHostKickCallback. Success dismisses the listener, sets the user's
 * type to 0 and broadcasts REMOVE_MIC for the current room. Failure passes the error text to the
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
 * A callback that will be called when the host removes a user from the mic.
 */
class MicHostRemoveCallback(
        private val listener: RoomActionListener?,
        private val user: UserInfo,
        private val context: Context
) : Callback<MicStatusBean>() {

    override fun onSuccess(nextPage: Int, bean: MicStatusBean, code: Int) {
        listener?.onCancel()
        // The type is changed on the passed-in UserInfo itself before it is sent.
        user.type = 0
        ChatRoomManager.sendMsgToUser(MsgType.REMOVE_MIC, "", ChatRoomManager.roomIdStatic, userInfo = user)
    }

    override fun onError(msg: String, throwable: Throwable, code: Int) {
        listener?.onSubmit(msg)
        ToastHelper.show(context, msg)
    }

    override fun isAlive() = true
}
