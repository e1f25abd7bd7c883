/*
 * Single-method callback that delivers an updated delay value as an Int.
 */
package com.renvania.room.callback

interface ChatRoomOnNetDelayCallBack {
    /**
     * 跟新延迟
     */
    fun onUpdateDelay(delay: Int)
}
