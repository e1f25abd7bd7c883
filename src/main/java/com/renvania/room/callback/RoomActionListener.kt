/*
 * Result callback for a room action; only onSubmit carries a message.
 */
package com.renvania.room.callback

/**
 * 麦位等房间操作的结果：onCancel 操作完成，onSubmit 操作失败
 */
interface RoomActionListener {
    fun onCancel()
    fun onSubmit(msg: String)
}
