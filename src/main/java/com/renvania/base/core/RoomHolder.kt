/*
 * Holds a static room id. isInRoom is false for both a null and an empty id.
 */
package com.renvania.base.core

/**
 * 当前所在的房间
 */
class RoomHolder {
    companion object {
        /** 进房时设置，退房时置空 */
        var roomId: String? = null

        fun isInRoom(): Boolean = !roomId.isNullOrEmpty()
    }
}
