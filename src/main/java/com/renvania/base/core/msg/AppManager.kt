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

    /** 结束除栈顶外的所有Activity */
    fun finishOthers() {
        ActivityHolder.getActivities().dropLast(1).forEach { it.finish() }
    }

    /** 登录成功后重新开始IM会话：清掉上一个账号的房间群 */
    fun onLogin() {
        MsgManager.quitAllChatRooms()
    }

    fun addMsgListener(listener: MsgListener) {
        MsgManager.msgListener.add(listener)
    }

    fun removeMsgListener(listener: MsgListener) {
        MsgManager.msgListener.remove(listener)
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
