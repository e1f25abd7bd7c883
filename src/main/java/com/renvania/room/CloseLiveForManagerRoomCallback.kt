/*
 * Finishes closing a regular room: the given icon is stamped onto the returned LiveFinishBean, the
 * saved room_status is set to 1 when the current room is the local user's own room_id, and then
 * ChatRoomManager.setRemoteMuted is called.
 */
package com.renvania.room

import com.blankj.utilcode.util.ToastUtils
import com.renvania.base.bean.LiveFinishBean
import com.renvania.base.net.Callback
import com.renvania.base.util.UserManager

class CloseLiveForManagerRoomCallback(private val icon: String) :
    Callback<LiveFinishBean>() {
    override fun onSuccess(nextPage: Int, bean: LiveFinishBean, code: Int) {
        bean.apply {
            this.icon = this@CloseLiveForManagerRoomCallback.icon
        }
        val localUser = UserManager.getLocalUser()
        // The match is on room_id rather than radio_room_id, so a radio room never updates
        // room_status here.
        if (ChatRoomManager.getRoomId() == localUser!!.room_id) {
            localUser.room_status = 1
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
