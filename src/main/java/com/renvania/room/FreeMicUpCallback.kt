/*
 * After a successful free-mic toggle, announces a chat info update to the room, shows a toast and
 * flips the stored room way between 0 and 1; errors are ignored.
 */
package com.renvania.room

import com.blankj.utilcode.util.ToastUtils
import com.renvania.base.bean.BaseBean
import com.renvania.base.bean.MsgType
import com.renvania.base.net.Callback

/**
 * A callback for toggling free mic mode; it announces the chat room info update.
 */
class FreeMicUpCallback : Callback<BaseBean>() {

    override fun onSuccess(nextPage: Int, bean: BaseBean, code: Int) {
        ChatRoomManager.sendMsgToUser(MsgType.UPDATE_CHAT_INFO, "", ChatRoomManager.getRoomId())
        ToastUtils.showShort(if (ChatRoomManager.getRoomWay() == 0) "已关闭自由上麦" else "已开启自由上麦")
        // The flip comes last, so the toast still reads the old way.
        ChatRoomManager.setRoomWay(if (ChatRoomManager.getRoomWay() == 0) 1 else 0)
    }

    override fun onError(msg: String, throwable: Throwable, code: Int) {}

    override fun isAlive() = true
}
