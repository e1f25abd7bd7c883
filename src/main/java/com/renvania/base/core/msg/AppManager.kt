package com.renvania.base.core.msg

import android.content.Context
import com.renvania.base.core.ActivityHolder

/**
 * 应用的Activity栈与IM消息管理
 */
object AppManager {

    private lateinit var context: Context

    fun init(ctx: Context) {
        context = ctx.applicationContext
    }

    fun finishAll() {
        ActivityHolder.getActivities().toList().forEach { it.finish() }
    }

    /**
     * 退出房间的消息群
     */
    fun leaveChatRoom(roomId: String, callback: MsgManager.MsgCallBack) {
        MsgManager.quitChatRoom(roomId)
        callback.onSendSuc()
    }
}
