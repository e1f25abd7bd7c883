/*
 * Handles the server's reply to setting a mic countdown. The returned string-to-long map is sent
 * to the room as SET_MIC_COUNT_DOWN, and errors show a short toast.
 */
package com.renvania.room

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.renvania.base.bean.MsgType
import com.renvania.base.net.Callback

internal class SetWheatDownTimeCallback : Callback<HashMap<String, Long>>() {
    override fun isAlive(): Boolean {
        return true
    }

    override fun onError(msg: String, throwable: Throwable, code: Int) {
        ToastUtils.showShort(msg)

    }

    override fun onSuccess(nextPage: Int, bean: HashMap<String, Long>, code: Int) {
        sendSetMicCountDown(nextPage, bean, code)
    }

    private fun sendSetMicCountDown(nextPage: Int, bean: HashMap<String, Long>, code: Int) {
        // The map becomes the JSON body; for example, a map of "a" to 5 gives {"a":5}.
        var s=GsonUtils.toJson(bean)
        // Unlike the other callbacks, this one takes the room id from getRoomId().
        ChatRoomManager.sendMsgToUser(MsgType.SET_MIC_COUNT_DOWN,s,ChatRoomManager.getRoomId())
    }
}
