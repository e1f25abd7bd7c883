/*
 * Applies the server's reply to a host ban on one user: the returned state is written into the
 * passed UserInfo in place, then broadcast to the room.
 */
package com.renvania.room

import android.content.Context
import com.renvania.base.bean.BanUserStatusBean
import com.renvania.base.bean.MsgType
import com.renvania.base.bean.UserInfo
import com.renvania.base.net.Callback
import com.renvania.base.util.ToastHelper
import com.renvania.base.util.UserManager

class BanUser4HostCallback(private val banType: Int, private val userInfo: UserInfo, private val context: Context) :
    Callback<BanUserStatusBean>() {
    override fun onSuccess(nextPage: Int, bean: BanUserStatusBean, code: Int) {
        // A banType of 0 is a mic ban, which is sent with no text; any other value is treated as a
        // speech ban.
        if (banType == 0) {
            userInfo.status = bean.status
            ChatRoomManager.sendMsgToUser(
                MsgType.BAN_USER_MIC, "", ChatRoomManager.roomIdStatic,
                userInfo = userInfo
            )
        } else {
            // Any nonzero bean.type counts as banned, so type 2 still gives speak 1 and the ban
            // announcement below.
            userInfo.speak = if (bean.type == 0) 0 else 1
            val msg =
                if (userInfo.speak == 0) "${userInfo.nickname}禁言解除了" else "${UserManager.getLocalUser()!!.nickname}禁言了${userInfo.nickname}"
            ChatRoomManager.sendMsgToUser(
                MsgType.BAN_USER_WORD, msg, ChatRoomManager.roomIdStatic,
                userInfo = userInfo
            )
        }
    }

    override fun onError(msg: String, throwable: Throwable, code: Int) {
        ToastHelper.showError(context, msg)
    }

    override fun isAlive() = true
}
