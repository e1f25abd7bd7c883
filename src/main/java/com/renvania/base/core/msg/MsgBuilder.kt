/*
 * Builds the local copy of an outgoing private message, shown while the IM send is still pending.
 * The current user is stamped as sender, the current time in whole seconds as time, and the status
 * as sending.
 */
package com.renvania.base.core.msg

import com.google.gson.Gson
import com.renvania.base.bean.C2CCustomBean
import com.renvania.base.bean.event.C2CMsgBean
import com.renvania.base.util.UserManager

object MsgBuilder {

    /**
     * 自己发出、尚在发送中的一条消息：1 文本，2 图片路径，3 语音路径，4 表情，5 自定义JSON
     */
    @JvmStatic
    fun build(msgType: Int, content: String): C2CMsgBean = C2CMsgBean().apply {
        this.msgType = msgType
        txtContent = content
        // Type 4 keeps the same string in both txtContent and emojiUrl.
        if (msgType == 4) {
            emojiUrl = content
        }
        if (msgType == 5) {
            // 解析不了的自定义消息没有 customBean，按不支持的消息显示
            customBean = runCatching { Gson().fromJson(content, C2CCustomBean::class.java) }.getOrNull()
        }
        sender = UserManager.getUserId().toString()
        time = System.currentTimeMillis() / 1000
        send_status = 1
    }
}
