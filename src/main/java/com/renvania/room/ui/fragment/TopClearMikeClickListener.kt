/*
 * Shows a confirmation dialog when a mic slot's clear button is clicked in the radio dialog.
 * Confirming calls ChatRoomManager.clearMike2 for that position, while cancelling only closes the
 * dialog.
 */
package com.renvania.room.ui.fragment

import com.renvania.base.core.dialog.CommonDialog
import com.renvania.room.ChatRoomManager
import com.renvania.room.ui.dialog.RadioClearMikeDialog

class TopClearMikeClickListener(private val radioDialog: RadioClearMikeDialog) : RadioClearMikeDialog.OnClearMikeClickListener {
    override fun clearMikeClick(position: Int) {
        val dialog = CommonDialog(radioDialog.requireContext())
        dialog.apply {
            setTitle("友情提示")
            setMessage("是否清除麦序魅力值？")
            setNegativeButton("取消") {
                dialog.dismiss()
            }
            setPositiveButton("清除") {
                // Throws if radioDialog has detached before confirmation.
                ChatRoomManager.clearMike2(radioDialog.requireContext(), position)
                dialog.dismiss()
            }
            show()
        }
    }
}
