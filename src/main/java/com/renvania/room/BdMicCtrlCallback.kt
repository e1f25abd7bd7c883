/*
 * Checks the user's singing status before a mic change; the server's song status decides whether
 * ChatRoomManager.doBdMicCtrl runs at once or only after the user confirms in a dialog.
 */
package com.renvania.room

import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ActivityUtils
import com.renvania.base.bean.UserSongStatusBean
import com.renvania.base.core.dialog.CommonDialog
import com.renvania.base.net.Callback
import com.renvania.room.callback.RoomActionListener

class BdMicCtrlCallback(
    private val micIndex: Int,
    private val enabled: Boolean,
    private val forced: Boolean,
    private val listener: RoomActionListener
) :
    Callback<UserSongStatusBean>() {
    override fun onSuccess(nextPage: Int, bean: UserSongStatusBean, code: Int) {
        // For song_status 1, a dialog warns that leaving cancels the singing role, and the mic
        // change runs only from the positive button with the same parameters. The negative button
        // has no action, and any other status calls it directly.
        if (bean.song_status == 1) {
            CommonDialog(ActivityUtils.getTopActivity())
                .setMessage("下麦/退出房间后将取消演唱身份")
                .setPositiveButton("我要离开") {
                    ChatRoomManager.doBdMicCtrl(micIndex, enabled, forced, listener)
                }
                .setNegativeButton("继续演唱", null).show()

        } else {
            ChatRoomManager.doBdMicCtrl(micIndex, enabled, forced, listener)
        }
    }

    override fun onError(msg: String, throwable: Throwable, code: Int) {
        ToastUtils.showShort(msg)
    }

    override fun isAlive(): Boolean = true
}
