/*
 * Contract for joining a chat room by id, given a Context and a JoinChatCallBack.
 */
package com.renvania.base.core

import android.content.Context

interface BaseChatRoomManager {
    fun joinChat(context: Context, chatId: String, joinCallBack: JoinChatCallBack);
}
