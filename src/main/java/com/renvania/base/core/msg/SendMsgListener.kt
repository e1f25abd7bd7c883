/*
 * Reports a private message send: the sent TIMMessage on success, or an error code and
 * description.
 */
package com.renvania.base.core.msg

import com.tencent.imsdk.TIMMessage

/**
 * 私聊消息发送结果
 */
interface SendMsgListener {
    fun onSendSuc(timMessage: TIMMessage)
    fun onSendFail(code: Int, desc: String)
}
