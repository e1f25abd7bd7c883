/*
 * Reports the result of the channel join started by ReconnectCallback back to RoomActionListener.
 * A successful join builds a JOIN_CHAT MsgBean from the local user's profile and then calls
 * onCancel. A failed join passes its message to onSubmit.
 */
package com.renvania.room

import com.google.gson.Gson
import com.renvania.base.bean.MsgBean
import com.renvania.base.bean.MsgType
import com.renvania.base.bean.UserInfo
import com.renvania.base.core.JoinChatCallBack
import com.renvania.base.util.UserManager
import com.renvania.room.callback.RoomActionListener

/**
 * 加入聊天室回调（用于重连流程）
 * 
 * 加入成功/失败时通知 [listener]
 */
class ReconnectJoinCallback(
    private val roomId: String,
    private val listener: RoomActionListener
) : JoinChatCallBack {

    /**
     * Each profile field calls getLocalUser() again with !!, so a null local user throws
     * NullPointerException before the listener is told anything.
     */
    override fun onSuc() {
        // 入场消息只做序列化，结果未被使用
        Gson().toJson(
            MsgBean(
                MsgType.JOIN_CHAT, "", chatId = roomId,
                to_obj = UserInfo(),
                from_obj = UserInfo(
                    nickname = UserManager.getLocalUser()!!.nickname,
                    user_id = UserManager.getLocalUser()!!.user_id,
                    wealth_level = UserManager.getLocalUser()!!.wealth_level.grade,
                    charm_level = UserManager.getLocalUser()!!.charm_level.grade,
                    seat_frame = UserManager.getLocalUser()!!.seat_frame,
                    effects = UserManager.getLocalUser()!!.effects,
                    head_img = UserManager.getLocalUser()!!.head_img,
                    body_img = UserManager.getLocalUser()!!.body_img
                )
            )
        )
        // A successful rejoin goes through onCancel, the same method ReconnectCallback calls when
        // no rejoin is needed.
        listener.onCancel()
    }

    override fun onFail(msg: String) {
        // The failure text from the join is passed through to onSubmit unchanged.
        listener.onSubmit(msg)
    }
}
