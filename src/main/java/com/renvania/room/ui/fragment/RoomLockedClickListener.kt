/*
 * Handles the password dialog's buttons. Refusing only dismisses it; agreeing passes the entered
 * password unchecked to the fragment's setRoomPwd, then dismisses.
 */
package com.renvania.room.ui.fragment

import com.renvania.base.RoomSetPwdDialog

class RoomLockedClickListener(private val dialog: RoomSetPwdDialog, private val fragment: ChatRoomFragment) : RoomSetPwdDialog.OnClickListener {
    override fun onRefuseClick() {
        dialog.dismiss()
    }

    override fun onAgreeClick(password: String) {
        fragment.setRoomPwd(password)
        dialog.dismiss()
    }
}
