/*
 * Ignores both the success and the failure of a message send.
 */
package com.renvania.room

import com.renvania.base.core.msg.MsgManager

class LeaveChatMsgCallback : MsgManager.MsgCallBack {
    override fun onSendSuc() {
    }

    override fun onSendFail(code: Int, msg: String?) {
    }
}
