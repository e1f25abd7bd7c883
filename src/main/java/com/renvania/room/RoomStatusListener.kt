/*
 * Callbacks for a room being minimized, left or returned to.
 */
package com.renvania.room

/**
 * 房间状态：最小化、离开、回到房间
 */
interface RoomStatusListener {
    fun onMin()
    fun onLeave()
    fun inRoom()
}
