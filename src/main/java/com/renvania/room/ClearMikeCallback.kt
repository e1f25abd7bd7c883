/*
 * After the server clears a mic slot, this broadcasts CLEAR_MIKE to the room with a UserInfo that
 * carries the slot index, then shows a confirmation toast.
 */
package com.renvania.room

import android.content.Context
import com.blankj.utilcode.util.ToastUtils
import com.renvania.base.bean.BaseBean
import com.renvania.base.bean.MsgType
import com.renvania.base.bean.UserInfo
import com.renvania.base.net.Callback
import com.renvania.base.util.ToastHelper

class ClearMikeCallback(private val micIndex: Int, private val context: Context) : Callback<BaseBean>() {
    override fun onSuccess(nextPage: Int, bean: BaseBean, code: Int) {
        // The message identifies a slot, not a user: apart from micIndex, the UserInfo keeps its
        // constructor defaults.
        ChatRoomManager.sendMsgToUser(
            MsgType.CLEAR_MIKE, "", ChatRoomManager.roomIdStatic,
            userInfo = UserInfo(micIndex = micIndex)
        )
        ToastUtils.showShort("已清除")
    }

    override fun onError(msg: String, throwable: Throwable, code: Int) {
        ToastHelper.showError(context, msg)
    }

    override fun isAlive() = true
}
