/*
 * Handles the server's answer to a join request and sends the join message that the msg callbacks
 * finish. On success it sets the mystery mode and the entry time, leaves any other room first,
 * stores the new room type, and then sends a room message for a host or a guest message otherwise.
 * On error, code 10000 retries the join without the password after a toast, code 1008 reports the
 * room-closed message, and any other code reports its own message.
 */
package com.renvania.room

import android.content.Context
import android.text.TextUtils
import com.blankj.utilcode.util.TimeUtils
import com.renvania.base.bean.JoinChatBean
import com.renvania.base.core.RoomJoinCallback
import com.renvania.base.core.msg.MsgManager
import com.renvania.base.net.Callback
import com.renvania.base.util.ToastHelper
import com.renvania.base.util.UserManager
import com.renvania.room.callback.ChatRoomLeaveRoomCallBack

class JoinChatCallback(
    private val chatId: String,
    private val context: Context,
    private val isHostJoin: Boolean,
    private val callback: RoomJoinCallback,
    private val password: String
) : Callback<JoinChatBean>() {

    override fun isAlive(): Boolean = true

    override fun onSuccess(code: Int, data: JoinChatBean, nextPage: Int) {
        ChatRoomManager.setMysteryMode(data.hide)
        // 记录进入该房间的时间
        val chatTimes = UserManager.AppConfigHolder.getChatTimes()
        // An existing entry is overwritten only when it is not from today; a room without an
        // entry always gets the current time.
        if (chatTimes.containsKey(chatId)) {
            // For example, an entry from yesterday is replaced by the current time, while one from
            // earlier today stays.
            val join = chatTimes[chatId]!!
            if (!TimeUtils.isToday(join)) {
                chatTimes[chatId] = System.currentTimeMillis()
            }
        } else {
            chatTimes[chatId] = System.currentTimeMillis()
        }
        if (ChatRoomManager.roomIdStatic.isNotEmpty()) {
            // The current room's type is recorded as the real type before setRoomType below
            // replaces it with the new room's type.
            ChatRoomManager.setRealRoomType(ChatRoomManager.getRoomType())
        }
        // In another room: it is left first as a leave does; the room page stays and moves here.
        if (ChatRoomManager.isInRoom() && ChatRoomManager.roomIdStatic != chatId) {
            ChatRoomManager.setStaticRoomLoading(true)
            ChatRoomManager.leaveChat(object : ChatRoomLeaveRoomCallBack {
                override fun leaveSucceed() {
                    ChatRoomManager.setStaticRoomLoading(false)
                    // The whole onSuccess runs again with the same data, so the mystery mode, the
                    // entry time and the in-another-room check are all applied a second time.
                    onSuccess(code, data, nextPage)
                }

                override fun leaveFail() {
                    ChatRoomManager.setStaticRoomLoading(false)
                    // An empty message is reported, and the room type is left unchanged.
                    callback.onError("")
                }
            })
            return
        }
        ChatRoomManager.setRoomType(data.room_type)
        if (data.is_host == 1) {
            MsgManager.sendToRoom(
                chatId,
                HostJoinMsgCallback(
                    context,
                    chatId,
                    data,
                    isHostJoin,
                    callback
                )
            )
        } else {
            MsgManager.sendToGuest(
                chatId,
                GuestJoinMsgCallback(
                    context,
                    chatId,
                    data,
                    isHostJoin,
                    callback
                )
            )
        }
    }

    override fun onError(msg: String, throwable: Throwable, code: Int) {
        when (code) {
            10000 -> {
                if (!TextUtils.isEmpty(password)) {
                    ToastHelper.showToast(context, "密码不正确")
                }
                // The toast shows only when a password was given; the retry passes no password
                // either way.
                ChatRoomManager.joinChat(context, chatId, callback)
            }
            1008 -> {
                callback.onError("房间已关闭，再看看其他房间吧")
            }
            else -> {
                callback.onError(msg)
            }
        }
    }
}
