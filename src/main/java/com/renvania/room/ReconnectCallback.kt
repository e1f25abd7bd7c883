/*
 * Drives the next step after a reconnection query. A response type of 1 rejoins the Agora channel
 * for roomId with the returned password and hands the join result to ReconnectJoinCallback. Any
 * other type ends the flow through the listener's onCancel.
 */
package com.renvania.room

import android.app.Activity
import com.renvania.base.bean.ReconnectionBean
import com.renvania.base.net.Callback
import com.renvania.base.util.ToastHelper
import com.renvania.room.callback.RoomActionListener

/**
 * 重连回调
 * 
 * type 为 1 时用返回的密码重新加入聊天室，否则回调 [listener]
 */
class ReconnectCallback(
    private val activity: Activity,
    private val roomId: String,
    private val listener: RoomActionListener
) : Callback<ReconnectionBean>() {
    override fun onSuccess(
        nextPage: Int,
        bean: ReconnectionBean,
        code: Int
    ) {
        if (bean.type == 1){
            // The same listener is passed down, so the outcome of the join reaches the caller that
            // started the reconnect.
            ChatRoomManager.joinAgoraChannel(
                activity,
                roomId,
                bean.password,
                false,
                ReconnectJoinCallback(
                    roomId,
                    listener
                )
            )
        }else{
            listener.onCancel()
        }
    }

    override fun onError(
        msg: String,
        throwable: Throwable,
        code: Int
    ) {
        // On a request error only a toast is shown, so the listener gets neither onCancel nor
        // onSubmit.
        ToastHelper.show(activity, "重连失败")
    }

    override fun isAlive(): Boolean {
        return true
    }
}
