package com.renvania.room

import com.google.gson.Gson
import com.renvania.base.bean.MsgBean
import com.renvania.base.core.msg.MsgManager

/**
 * 游戏结果消息发送回调
 * 
 * 发送失败时重新发送游戏结果消息
 */
internal class SendGameResultCallback(
    private val roomId: String,
    private val bean: MsgBean
) : MsgManager.MsgCallBack {
    @Volatile
    private var resent = false

    override fun onSendFail(code: Int, s: String) {
        // The same bean is sent once more after the first failure only.
        if (resent) return
        resent = true
        MsgManager.sendMessage(roomId, Gson().toJson(bean), this)
    }

    override fun onSendSuc() {

    }
}
