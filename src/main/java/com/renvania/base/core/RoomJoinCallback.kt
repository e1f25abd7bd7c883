/*
 * Two-outcome callback: onSuccess, or onError with a message.
 */
package com.renvania.base.core

/**
 * 进入房间结果
 */
interface RoomJoinCallback {
    fun onSuccess()
    fun onError(msg: String)
}
