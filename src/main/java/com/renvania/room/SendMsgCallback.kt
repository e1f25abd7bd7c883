/*
 * Does nothing when sending succeeds. On failure, it shows one of two toasts chosen by the error
 * code.
 */
package com.renvania.room

import com.blankj.utilcode.util.ToastUtils
import com.renvania.base.core.msg.MsgManager

/**
 * 消息发送回调
 * 
 * 处理聊天室消息发送失败的提示
 */
internal class SendMsgCallback : MsgManager.MsgCallBack {
    override fun onSendSuc() {
    }

    override fun onSendFail(code: Int, s: String) {
        // Only these three codes get the sensitive-wording text, and all other codes fall back to
        // the network text.
        if (code == 10016 || code == 20006 || code == 80001) {
            ToastUtils.showShort("发送失败，文本中可能包含敏感词汇")
        } else {
            ToastUtils.showShort("网络太差啦 换个网络试试")
        }
    }
}
