/*
 * Shows a toast when a message fails to send and ignores success. The text depends on whether the
 * code is one of three listed values.
 */
package com.renvania.room

import com.blankj.utilcode.util.ToastUtils
import com.renvania.base.core.msg.MsgManager

/**
 * 发送消息失败回调
 * 
 * 1. 处理消息发送失败的错误码
 * 2. 显示对应的错误提示
 */
internal class SendMsgFailCallback : MsgManager.MsgCallBack {
    override fun onSendFail(code: Int, s: String) {
        // A code such as 10016 gets the sensitive-wording toast, and a code outside the three,
        // such as 500, gets the network toast.
        if (code == 10016 || code == 20006 || code == 80001) {
            ToastUtils.showShort("发送失败，文本中可能包含敏感词汇")
        } else {
            ToastUtils.showShort("网络太差啦 换个网络试试")
        }

    }

    override fun onSendSuc() {
    }
}
