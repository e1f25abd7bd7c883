package com.renvania.room

import com.renvania.base.bean.PKDetailBean
import com.renvania.base.core.msg.MsgManager

/**
 * A message send callback that hands the PK detail to the room manager once sent.
 */
class PKDetailSendCallback(
        private val bean: PKDetailBean
) : MsgManager.MsgCallBack {

    /**
     * The media relay starts only after the PK detail message was sent, so peers get the detail
     * first.
     */
    override fun onSendSuc() {
        ChatRoomManager.startChannelMediaRelay(bean)
    }

    /**
     * A failed send never starts the relay.
     */
    override fun onSendFail(i: Int, s: String?) {}
}
