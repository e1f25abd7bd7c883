/*
 * Leave-room callback whose success and failure handlers both do nothing.
 */
package com.renvania.room.ui.fragment

import com.renvania.room.callback.ChatRoomLeaveRoomCallBack

//退出房间
class RoomExitCallback : ChatRoomLeaveRoomCallBack {
    override fun leaveSucceed() {}

    override fun leaveFail() {}
}
