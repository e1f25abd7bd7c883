/*
 * Receives the result of a message send and ignores both success and failure.
 */
package com.renvania.room

import com.renvania.base.core.msg.MsgManager

class LeaveChatAfterMsgCallback : MsgManager.MsgCallBack {
    override fun onSendSuc() {
    }

    override fun onSendFail(code: Int, msg: String?) {
    }
}
