/*
 * Decides, from the user's singing status, whether joining a room needs a confirmation first. A
 * singing user (song_status 1) is asked on the top activity, and a host of a type 0 room who is
 * moving to a different room is asked on the given context. Anyone else joins at once. Every path
 * that goes ahead calls joinChat with an empty third argument.
 */
package com.renvania.room

import android.content.Context
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ActivityUtils
import com.renvania.base.bean.UserSongStatusBean
import com.renvania.base.core.RoomJoinCallback
import com.renvania.base.core.dialog.CommonDialog
import com.renvania.base.net.Callback

class JoinChatBeforeCallback(
    private val chatId: String,
    private val context: Context,
    private val chatIcon: String,
    private val isHostJoin: Boolean,
    private val callback: RoomJoinCallback
) : Callback<UserSongStatusBean>() {
    override fun isAlive(): Boolean = true

    override fun onSuccess(code: Int, data: UserSongStatusBean, nextPage: Int) {
        if (data.song_status == 1) {
            // 正在演唱，询问确定离开
            val dialog = CommonDialog(ActivityUtils.getTopActivity() as Context)
                .setMessage("下麦/退出房间后将取消演唱身份")
                .setNegativeButton("我要离开") {
                    // Only this button joins; the other button gets no action.
                    ChatRoomManager.joinChat(context, chatId, "", chatIcon, isHostJoin, callback)
                }.setPositiveButton("继续演唱", null)
            dialog.show()
        } else {
            // 没有演唱中
            if (chatId != "" && ChatRoomManager.roomIdStatic != "" && chatId != ChatRoomManager.roomIdStatic
                && ChatRoomManager.isRoomHost() && ChatRoomManager.getRoomType() == 0
            ) {
                //房主离开
                val dialog = CommonDialog(context)
                // For example, with roomIdStatic "A", chatId "B" and a host of a type 0 room, this
                // dialog shows; with chatId "A", or with an empty roomIdStatic, the join happens
                // directly.
                dialog.setTitle("友情提示")
                dialog.setMessage("切换房间，将会关闭当前房间，且房间内用户将会被踢出房间，是否切换？")
                dialog.setNegativeButton("取消", null)
                dialog.setPositiveButton("切换") {
                    ChatRoomManager.joinChat(context, chatId, "", chatIcon, isHostJoin, callback)
                }
                dialog.show()
            } else {
                ChatRoomManager.joinChat(context, chatId, "", chatIcon, isHostJoin, callback)
            }
        }
    }

    override fun onError(msg: String, throwable: Throwable, code: Int) {
        ToastUtils.showShort(msg)
    }
}
