package com.renvania.room

import android.content.Context
import android.text.TextUtils
import com.renvania.base.VerifyPwdDialog
import com.renvania.base.core.RoomJoinCallback

class ShowPwdCallback constructor(private val roomJoinCallback: RoomJoinCallback,private val dialog: VerifyPwdDialog,private val context: Context,private val roomId :String):VerifyPwdDialog.OnClickListener {
    override fun onRefuseClick() {
        roomJoinCallback.onError("")
        dialog.dismiss()
    }

    override fun onAgreeClick(str: String) {
        // An empty password reports failure without dismissing the dialog, unlike the refuse path.
        if(TextUtils.isEmpty(str))
        {
            roomJoinCallback.onError("")
            return
        }
        // The join is requested again with the typed password; the dialog closes once the request
        // is issued.
        ChatRoomManager.joinChatInternal(context, roomId, false, str, roomJoinCallback)
        dialog.dismiss()
    }
}
