/*
 * Handles the password dialog's buttons and checks the length before passing the password to the
 * fragment's setRoomPwd.
 */
package com.renvania.room.ui.fragment

import com.blankj.utilcode.util.ToastUtils
import com.renvania.base.RoomSetPwdDialog

class TopRoomLockedClickListener(private val dialog: RoomSetPwdDialog, private val fragment: ChatRoomFragment) : RoomSetPwdDialog.OnClickListener {
    override fun onRefuseClick() {
        dialog.dismiss()
    }

    override fun onAgreeClick(password: String) {
        // An empty password passes through to unlock the room; anything else must be exactly 4
        // characters, so "123" is rejected and the dialog stays open.
        if (password.isNotEmpty() && password.length != 4) {
            ToastUtils.showShort("房间密码必须为4位数哦~")
            return
        }
        fragment.setRoomPwd(password)
        dialog.dismiss()
    }


}
