/*
 * Handles a leave-room response: success is ignored, and an error shows its message as a toast.
 */
package com.renvania.room

import com.renvania.base.bean.UniqueIdBean
import com.renvania.base.net.Callback
import com.renvania.base.util.ToastHelper

class LeaveChatCallback : Callback<UniqueIdBean>() {
    override fun isAlive(): Boolean = true

    override fun onSuccess(code: Int, data: UniqueIdBean, nextPage: Int) {
    }

    override fun onError(msg: String, throwable: Throwable, code: Int) {
        // The toast uses the manager's context, since no context is held here.
        ToastHelper.showToast(ChatRoomManager.mContext, msg)
    }
}
