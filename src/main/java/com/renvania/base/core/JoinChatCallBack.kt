/*
 * Reports a channel join result. onVolumeIndication has an empty default, so implementers may skip
 * it.
 */
package com.renvania.base.core

/**
 * 加入房间频道结果
 */
interface JoinChatCallBack {
    fun onSuc()
    fun onFail(msg: String)
    fun onVolumeIndication(volumes: Map<Int, Int>) {}
}
