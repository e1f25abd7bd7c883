/*
 * Implements the leave-room callback, and both its handlers do nothing.
 */
package com.renvania.room.ui.fragment

import com.renvania.room.callback.ChatRoomLeaveRoomCallBack

/**
 * 离开房间回调
 */
class LeaveRoomCallbackImpl : ChatRoomLeaveRoomCallBack {
    override fun leaveSucceed() {
    }

    override fun leaveFail() {
    }
}
