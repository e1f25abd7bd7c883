/*
 * Single-method callback signalling that the live broadcast has finished.
 */
package com.renvania.room.callback

interface ChatRoomOnLiveFinishCallBack {
    /**
     * 直播结束
     */
    fun onLiveFinish()
}
