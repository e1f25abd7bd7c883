/*
 * Does the same steps as ApplyMicOptCallback for an operator's agree or deny on a mic application,
 * but is public. Errors are toasted and handed to listener.onSubmit. Success sends the room
 * message and then calls listener.onCancel.
 */
package com.renvania.room

import android.content.Context
import com.renvania.base.bean.MicStatusBean
import com.renvania.base.bean.MsgType
import com.renvania.base.bean.UserInfo
import com.renvania.base.net.Callback
import com.renvania.base.util.ToastHelper
import com.renvania.room.callback.RoomActionListener

class ApplyMicOptRetryCallback(private val opType: Int,private val userInfo: UserInfo,private val micIndex: Int,private val listener: RoomActionListener,private val context: Context):Callback<MicStatusBean>(){

    override fun onSuccess(nextPage: Int, bean: MicStatusBean, code: Int) {
        handleApplyMicOptRetry(nextPage, bean, code)
    }

    override fun isAlive(): Boolean {
       return true
    }

    override fun onError(msg: String, throwable: Throwable, code: Int) {
        ToastHelper.showError(context,msg)
        listener.onSubmit(msg)
    }

    private fun handleApplyMicOptRetry(nextPage: Int, bean: MicStatusBean, code: Int) {
        // For opType 0 the message is APPLY_MIC_AGREE and for 1 it is APPLY_MIC_DENY; other values
        // send nothing yet still reach onCancel.
        when (opType) {
            0 -> {
                // way and status overwrite the passed UserInfo object in place, so the caller
                // holding the same object also sees the change.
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
