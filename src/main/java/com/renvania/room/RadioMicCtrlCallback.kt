/*
 * Checks the user's song status before a mic control. If song_status is 1, a confirmation dialog
 * opens on the top activity, and the mic control runs only after the positive button. Otherwise it
 * runs at once with the same constructor arguments. Errors are shown as a toast.
 */
package com.renvania.room

import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ActivityUtils
import com.renvania.base.bean.UserSongStatusBean
import com.renvania.base.core.dialog.CommonDialog
import com.renvania.base.net.Callback
import com.renvania.room.callback.RoomActionListener

/**
 * Checks whether the user is singing before going on with the mic control;
 * a singer has to confirm first.
 */
class RadioMicCtrlCallback(
        private val micIndex: Int,
        private val enable: Boolean,
        private val type: Int,
        private val mode: Int,
        private val status: Int,
        private val listener: RoomActionListener?,
        private val showFansGroup: () -> Unit
) : Callback<UserSongStatusBean>() {

    override fun onSuccess(nextPage: Int, bean: UserSongStatusBean, code: Int) {
        // With song_status 1 the radioMicCtrl call waits on the positive button; the negative
        // button has a null handler, so nothing runs.
        if (bean.song_status == 1) {
            CommonDialog(ActivityUtils.getTopActivity()).setMessage("下麦/退出房间后将取消演唱身份")
                    .setPositiveButton("我要离开") {
                        ChatRoomManager.radioMicCtrl(micIndex, enable, type, mode, status, listener, showFansGroup)
                    }.setNegativeButton("继续演唱", null).show()
        } else {
            ChatRoomManager.radioMicCtrl(micIndex, enable, type, mode, status, listener, showFansGroup)
        }
    }

    override fun onError(msg: String, throwable: Throwable, code: Int) {
        ToastUtils.showShort(msg)
    }

    override fun isAlive() = true
}
