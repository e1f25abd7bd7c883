package com.renvania.room

import com.renvania.base.core.msg.MsgManager

/**
 * The callback with empty methods.
 */
class EmptyMsgCallback : MsgManager.MsgCallBack {

    /**
     * Used where the send result needs no handling. Both success and failure are ignored.
     */
    override fun onSendSuc() {}
    
    override fun onSendFail(i: Int, s: String?) {}
}
