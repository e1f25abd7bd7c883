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
     * Every field comes from UserManager.localUser via !!, so this throws when no local user is
     * set.
     */
    override fun onSuc() {
        // 入场消息只做序列化，结果未被使用
        Gson().toJson(
            MsgBean(
                MsgType.JOIN_CHAT, "", roomId, "", "", 0, 0L, null, null, null,
                to_user_info = UserInfo(),
                user_info = UserInfo(
                    nickname = UserManager.localUser!!.nickname,
                    user_id = UserManager.localUser!!.user_id,
                    wealth_level = UserManager.localUser!!.wealth_level,
                    charm_level = UserManager.localUser!!.charm_level,
                    seat_frame = UserManager.localUser!!.seat_frame,
                    effects = UserManager.localUser!!.effects,
                    head_img = UserManager.localUser!!.head_img,
                    body_img = UserManager.localUser!!.body_img
                )
            )
        )
        // Success reports through onCancel and failure through onSubmit with the join error
        // message.
        listener.onCancel()
    }

    override fun onFail(msg: String) {
        listener.onSubmit(msg)
    }
}
