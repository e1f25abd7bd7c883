/*
 * Forwards stop and mixing-end events to the music object of ChatRoomManager.
 */
package com.renvania.room

/**
 * 房间伴奏播放状态
 */
object RtcAudioHelper {

    fun stop() = ChatRoomManager.music.stop()

    fun onMixingFinished() = ChatRoomManager.music.onMixingFinished()

    /** 点了歌：正放着的伴奏停下 */
    fun onChooseSong() = stop()
}
