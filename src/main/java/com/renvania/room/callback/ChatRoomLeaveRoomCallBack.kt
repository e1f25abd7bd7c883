/*
 * Reports whether leaving a room succeeded or failed.
 */
package com.renvania.room.callback

/**
 * 离开房间结果
 */
interface ChatRoomLeaveRoomCallBack {
    fun leaveSucceed()
    fun leaveFail()
}
