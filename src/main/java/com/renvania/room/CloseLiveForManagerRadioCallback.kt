/*
 * Finishes closing a radio room: the given icon is stamped onto the returned LiveFinishBean, the
 * saved radio_room_status becomes 1 when this is the local user's own radio room, and
 * ChatRoomManager.setRemoteMuted runs.
 */
package com.renvania.room

import com.blankj.utilcode.util.ToastUtils
import com.renvania.base.bean.LiveFinishBean
import com.renvania.base.net.Callback
import com.renvania.base.util.UserManager

/**
 * 管理员关闭电台
 */
class CloseLiveForManagerRadioCallback(private val icon: String) : Callback<LiveFinishBean>() {
    override fun onSuccess(nextPage: Int, bean: LiveFinishBean, code: Int) {
        bean.apply {
            this.icon = this@CloseLiveForManagerRadioCallback.icon
        }
        val localUser = UserManager.getLocalUser()
        // When the current room is another user's room, the saved profile is left untouched.
        if (ChatRoomManager.getRoomId() == localUser!!.radio_room_id) {
            localUser.radio_room_status = 1
            UserManager.saveLocalUser(localUser)
        }
        ChatRoomManager.setRemoteMuted()
    }

    override fun onError(msg: String, throwable: Throwable, code: Int) {
        ChatRoomManager.setSelfCloseLive(false)
        ToastUtils.showShort(msg)
    }

    override fun isAlive() = true
}
