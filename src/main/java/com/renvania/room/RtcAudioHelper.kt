package com.renvania.room

/**
 * 房间伴奏播放状态
 */
object RtcAudioHelper {
    private var mixing = false

    fun stop() {
        if (mixing) {
            ChatRoomManager.rtcEngine.stopAudioMixing()
            mixing = false
        }
    }

    fun onMixingFinished() {
        mixing = false
    }

    /** 点了歌：正放着的伴奏停下 */
    fun onChooseSong() = stop()
}
