/*
 * After a message is sent successfully, it is handed as JSON to every registered message listener.
 * When sending fails, a toast is shown that depends on the error code.
 */
package com.renvania.room

import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.renvania.base.bean.MsgBean
import com.renvania.base.core.msg.MsgManager

/**
 * 消息发送广播回调
 * 
 * 发送成功后把消息分发给所有消息监听器
 */
internal class SendMsgBroadcastCallback(
    private val bean: MsgBean
) : MsgManager.MsgCallBack {
    override fun onSendSuc() {
        // toList() copies the listener collection first, so listeners that are added or removed
        // during onNewMsg do not change this loop.
        MsgManager.msgListener.toList().forEach {
            it.onNewMsg(Gson().toJson(bean))
        }
    }

    override fun onSendFail(code: Int, s: String?) {
        // Codes 10016, 20006 and 80001 show the sensitive-wording toast. Every other code shows
        // the poor-network toast.
        if (code == 10016 || code == 20006 || code == 80001) {
            ToastUtils.showShort("发送失败，文本中可能包含敏感词汇")
        } else {
            ToastUtils.showShort("网络太差啦 换个网络试试")
        }
    }
}
