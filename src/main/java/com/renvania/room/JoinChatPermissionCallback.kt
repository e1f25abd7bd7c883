/*
 * Bridges the permission request to the join: a refusal reports an error through the join
 * callback, and a grant, whole or partial, runs joinChatInternal with the held room, host flag and
 * password.
 */
package com.renvania.room

import android.content.Context
import com.hjq.permissions.OnPermission
import com.renvania.base.core.RoomJoinCallback

class JoinChatPermissionCallback(
    private val callback: RoomJoinCallback,
    private val context: Context,
    private val chatId: String,
    private val isHostJoin: Boolean,
    private val password: String
) : OnPermission {
    override fun noPermission(denied: List<String>, quick: Boolean) {
        callback.onError("权限获取失败，无法进入直播间哦~")
    }

    override fun hasPermission(granted: List<String>, isAll: Boolean) {
        ChatRoomManager.joinChatInternal(context, chatId, isHostJoin, password, callback)
    }
}
